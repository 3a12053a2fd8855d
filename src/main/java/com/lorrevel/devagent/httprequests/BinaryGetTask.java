/*
 * Downloads a binary resource with an HTTP GET and hands the open response body to an
 * AAIHttpInputStream instead of reading it here. doInBackground checks the request, URI and
 * stream, builds a copy of the shared OkHttpClient with long timeouts and runs the call. On a 2xx
 * reply it passes the body's byte stream and length to the stream, then wakes threads waiting on
 * binaryGetResponseReceived. Progress is reported through publishProgress as the body is read.
 * Unless the input is invalid or the call is interrupted, the request's listener then receives the
 * status code and any caught exception.
 */
package com.lorrevel.devagent.httprequests;

import app.logging.Logger;

import com.albenex.devAgent.DevAgentHttpClient;

import io.github.lizhangqu.coreprogress.ProgressHelper;
import io.github.lizhangqu.coreprogress.ProgressListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.concurrent.TimeUnit;

public class BinaryGetTask extends AAIHttpsTask
    {
    private static final String TAG = "DOCKBinaryGetTask";
    /**
     * Receives the response input stream; it is required, and doInBackground returns at once when
     * it is null.
     */
    private AAIHttpInputStream stream;
    /**
     * 6*60*60*1000 = 21,600,000 ms, six hours, used for the connect, read and write timeouts; it
     * fits in an int.
     */
    private static final int BINARY_GET_REQUEST_TIMEOUT = (6*60*60*1000); // milliseconds. Timeout for binary GET requests
    /**
     * Created with new, so it is its own object rather than the shared Boolean.FALSE and can serve
     * as a private monitor; its value is never read here.
     */
    protected final Boolean binaryGetResponseReceived = new Boolean(false); // notified once the response input stream has been handed over


    public BinaryGetTask (boolean verbose_in, OkHttpClient httpClient_in, AAIHttpRequest request_in, AAIHttpInputStream stream_in)
        {
        super(verbose_in, httpClient_in, request_in);
        stream = stream_in;
        InitialiseExecutor();

        inactivityCheckTimeoutMs = (20*1000); // milliseconds
        }

    @Override
    protected String doInBackground (String... params)
        {
        // A missing request, URI or stream ends the task without calling the listener, so callers
        // get no completion in these cases.
        if (null == request)
            {
            Logger.error(TAG, "BinaryGetTask invalid params");
            return null;
            }

        URI uri = request.uri;
        DevAgentHttpClient.HttpRequestListener listener = request.listener;

        if (null == uri)
            {
            Logger.error(TAG, "BinaryGetTask invalid params");
            return null;
            }

        if (null == stream)
            {
            Logger.error(TAG, "BinaryGetTask no stream specified");
            return null;
            }

        // Starts at 400, so an exception other than a timeout is reported as 400 together with the
        // exception; a received response overwrites it with the real code.
        int httpResponseStatus = HttpURLConnection.HTTP_BAD_REQUEST;
        Exception caughtException = null;

        // newBuilder shares the pool and settings of httpClient but sets these timeouts only on
        // this copy.
        OkHttpClient client = httpClient.newBuilder()
                                 .connectTimeout(BINARY_GET_REQUEST_TIMEOUT, TimeUnit.MILLISECONDS)
                                 .readTimeout(BINARY_GET_REQUEST_TIMEOUT, TimeUnit.MILLISECONDS)
                                 .writeTimeout(BINARY_GET_REQUEST_TIMEOUT, TimeUnit.MILLISECONDS)
                                 .build();

        try
            {
            if (verbose)
                {
                Logger.debug(TAG, "BinaryGetTask Building request");
                }

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(uri.toURL());
            requestBuilder.get();
            requestBuilder.addHeader("Accept", "*");
            Request httpRequest = requestBuilder.build();

            if (verbose)
                {
                Logger.debug(TAG, "BinaryGetTask request built");
                }

            // Reports 0 before the request starts, so progress begins at zero while the connection
            // is being made.
            publishProgress(0);
            Response response = client.newCall(httpRequest).execute();

            if (verbose)
                {
                Logger.debug(TAG, "BinaryGetTask request executed");
                }

            // Check response
            httpResponseStatus = response.code();
            String message = response.message();
            String transferEncoding = null;

            transferEncoding = response.header("Transfer-Encoding");

            if (response.isSuccessful())
                {
                if (verbose)
                    {
                    Logger.debug(TAG, "BinaryGetTask request successful");
                    }

                // Wraps the body so that reading the returned stream fires onProgressChanged;
                // since the stream is read by whoever holds the AAIHttpInputStream, progress
                // follows that reader's pace.
                ResponseBody responseBody = ProgressHelper.withProgress(response.body(), new ProgressListener()
                    {
                    @Override
                    public void onProgressChanged (long numBytes, long totalBytes, float percent, float speed)
                        {
                        // The library's percent is scaled by 100 and truncated toward zero by the
                        // int cast.
                        publishProgress((int) (percent * 100));
                        }
                    });

                InputStream inputStream = responseBody.byteStream();

                // If the byte stream is null, waiters are never notified, yet the listener still
                // gets the success code with a null exception.
                if (null == inputStream)
                    {
                    Logger.error(TAG, "BinaryGetTask input stream is NULL!");
                    }
                else
                    {
                    // contentLength is -1 when the length is unknown, as with chunked transfer
                    // encoding, and that value is passed on unchanged.
                    long contentLength = responseBody.contentLength();

                    if (verbose)
                        {
                        Logger.debug(TAG, "BinaryGetTask setting input stream, file size = " + contentLength);

                        if (null != transferEncoding)
                            {
                            Logger.debug(TAG, "BinaryGetTask transfer encoding " + transferEncoding);
                            }
                        }

                    // The response is not closed in this method, because the stream keeps reading
                    // the body after doInBackground returns and closing it here would end the
                    // download.
                    stream.SetInputStream(inputStream);
                    stream.SetContentLength(contentLength);

                    // Both values are set before the notify, so a woken waiter finds the stream
                    // and length already in place.
                    synchronized (binaryGetResponseReceived)
                        {
                        binaryGetResponseReceived.notifyAll();
                        }
                    }
                }
            else
                {
                Logger.error(TAG, "BinaryGetTask HTTP response error: " + httpResponseStatus + " (" + message + ")");
                }

            if (verbose)
                {
                long requestMs = System.currentTimeMillis()-request.start;
                Logger.info(TAG, "Completed GET " + request.uri + " StatusCode = " + httpResponseStatus + " (" + message + ") Request took " + requestMs + "ms");

                // jsonResponse is not written in this method, so this prints whatever the request
                // held before.
                if (null != request.jsonResponse)
                    {
                    Logger.info(TAG, "JSON response:  " + request.jsonResponse);
                    }
                }
            }

        catch (MalformedURLException e)
            {
            Logger.error(TAG, "BinaryGetTask MalformedURLException: " + e.toString());
            caughtException = e;
            }

        catch (SocketTimeoutException e)
            {
            // SocketTimeoutException extends InterruptedIOException and so must be caught first; a
            // timeout then reaches the listener as 408 instead of falling into the silent handler
            // below.
            Logger.error(TAG, "BinaryGetTask SocketTimeoutException: " + e.toString());
            caughtException = e;
            httpResponseStatus = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
            }

        catch (InterruptedIOException e)
            {
            // Any other interruption ends the task with no listener call and no notify.
            Logger.error(TAG, "BinaryGetTask InterruptedIOException: " + e.toString());
            return null;
            }

        catch (IOException e)
            {
            Logger.error(TAG, "BinaryGetTask IOException: " + e.toString());
            caughtException = e;
            }

        catch (Exception e)
            {
            Logger.error(TAG, "BinaryGetTask unhandled exception: " + e.toString());
            caughtException = e;
            }

        // Notify the listener, if any, of the result
        if (null != listener)
            {
            if (verbose)
                {
                String failureStatus = "NOT NULL";
                if (null == caughtException)
                    {
                    failureStatus = "NULL";
                    }

                Logger.info(TAG, "BinaryGetTask - calling listener complete: status = " + httpResponseStatus + ", failure " + failureStatus);
                }

            // Reached once per run that passes validation and is not interrupted. The status is
            // the server's code, 408 after a timeout, or 400 after any other caught exception.
            listener.complete(request, httpResponseStatus, caughtException);
            }

        return null;
        }
    }
