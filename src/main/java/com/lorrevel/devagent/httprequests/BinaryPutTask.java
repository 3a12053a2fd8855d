/*
 * Uploads a file as the body of an HTTP PUT, from a given byte offset to its end, and stores any
 * JSON reply in the request. doInBackground checks the request, URI and file, computes the bytes
 * left after the offset and opens the file through DockFileHandlerFactory. It skips to the offset
 * and streams the rest through InputStreamRequestBody, wrapped for progress reporting. A 2xx reply
 * with the JSON content type is read into request.jsonResponse. The listener is told the status
 * and any caught exception in every outcome except a missing request, URI or file, or an
 * interruption.
 */
package com.lorrevel.devagent.httprequests;

import app.logging.Logger;

import com.lorrevel.devagent.AAIFile;
import com.lorrevel.dock.download.DockFileHandlerFactory;
import com.albenex.devAgent.DevAgentHttpClient;

import io.github.lizhangqu.coreprogress.ProgressHelper;
import io.github.lizhangqu.coreprogress.ProgressListener;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.concurrent.TimeUnit;

public class BinaryPutTask extends AAIHttpsTask
    {
    private static final String TAG = "DOCKBinaryPutTask";
    /**
     * The file to send: its name selects the handler and the stream, and its length bounds the
     * offset.
     */
    private AAIFile aaiFile;
    /**
     * Byte position to start sending from; it must be below aaiFile.length, or the task stops at
     * the check below.
     */
    private long offset;
    /**
     * 21,600,000 ms, six hours, used for all three client timeouts.
     */
    private static final int BINARY_PUT_REQUEST_TIMEOUT = (6*60*60*1000); // milliseconds. Timeout for binary PUT requests

    public BinaryPutTask (boolean verbose_in, OkHttpClient httpClient_in, AAIHttpRequest request_in, AAIFile aaiFile_in, long offset_in)
        {
        super(verbose_in, httpClient_in, request_in);
        aaiFile = aaiFile_in;
        offset = offset_in;

        InitialiseExecutor();

        inactivityCheckTimeoutMs = (20*1000); // milliseconds
        }

    @Override
    protected String doInBackground (String... params)
        {
        // A missing request, URI or file returns without calling the listener.
        if (null == request)
            {
            Logger.error(TAG, "BinaryPutTask invalid params");
            return null;
            }

        URI uri = request.uri;
        DevAgentHttpClient.HttpRequestListener listener = request.listener;

        if (null == uri ||
                null == aaiFile)
            {
            Logger.error(TAG, "BinaryPutTask invalid params");
            return null;
            }

        // The default of 400 is what the listener receives for a bad offset, a null file stream or
        // any exception other than a timeout.
        int httpResponseStatus = HttpURLConnection.HTTP_BAD_REQUEST;
        Exception caughtException = null;

        // Both values are kept as long. A file of length 1000 with offset 200 gives 800, and
        // offset 1000 gives 0, which is rejected. Lengths above Integer.MAX_VALUE are accepted.
        long fileSize = aaiFile.length;
        long bytesToSend = aaiFile.length-offset;

        if (bytesToSend <= 0)
            {
            Logger.error(TAG, "BinaryPutTask - invalid offset of " + offset + " in file of length " + fileSize);

            // caughtException is still null here, so the listener sees 400 with no exception, the
            // same pair a server-sent 400 would give.
            if (null != listener)
                {
                String failureStatus = "NOT NULL";
                if (null == caughtException)
                    {
                    failureStatus = "NULL";
                    }

                // the status is only logged in verbose mode
                if (verbose)
                    {
                    Logger.info(TAG, "BinaryPutTask - invalid offset and length - calling listener complete: status = " + httpResponseStatus + ", failure " + failureStatus);
                    }

                listener.complete(request, httpResponseStatus, caughtException);
                }

            return null;
            }

        // The copy carries the long timeouts; the shared httpClient itself keeps its own settings.
        OkHttpClient client = httpClient.newBuilder()
                                 .connectTimeout(BINARY_PUT_REQUEST_TIMEOUT, TimeUnit.MILLISECONDS)
                                 .readTimeout(BINARY_PUT_REQUEST_TIMEOUT, TimeUnit.MILLISECONDS)
                                 .writeTimeout(BINARY_PUT_REQUEST_TIMEOUT, TimeUnit.MILLISECONDS)
                                 .build();

        try
            {
            // The handler looked up by file name also supplies the stream; a null result is
            // handled below rather than thrown.
            FileInputStream fin = DockFileHandlerFactory.getFileHandler(aaiFile.name).getDownloadFileInputStream(aaiFile.name);

            // Same reporting as the invalid-offset path: a null exception, and 400.
            if (null == fin)
                {
                if (null != listener)
                    {
                    String failureStatus = "NOT NULL";
                    if (null == caughtException)
                        {
                        failureStatus = "NULL";
                        }

                    // the status is only logged in verbose mode
                    if (verbose)
                        {
                        Logger.error(TAG, "BinaryPutTask - FileInputStream is NULL for file " + aaiFile.name + " - calling listener complete: status = " + httpResponseStatus + ", failure " + failureStatus);
                        }

                    listener.complete(request, httpResponseStatus, caughtException);
                    }

                return null;
                }

            // A resumed upload sends the file from offset on.
            fin.skip(offset);

            if (verbose)
                {
                Logger.debug(TAG, "BinaryPutTask Building request for " + aaiFile.name + " (" + bytesToSend + " bytes)");
                }

            // The body's length is taken from fin.available(), the bytesToSend left after the
            // offset. Its writeTo consumes and closes fin, so this body can be written only once.
            RequestBody inputStreamRequestBody = InputStreamRequestBody.create(CONTENT_TYPE_BINARY, fin);

            // Callbacks fire as the body is written out. Each one logs at debug level even when
            // verbose is off, and publishes percent times 100, truncated to an int.
            RequestBody requestBody = ProgressHelper.withProgress(inputStreamRequestBody, new ProgressListener()
                {
                @Override
                public void onProgressChanged (long numBytes, long totalBytes, float percent, float speed)
                    {
                    Logger.debug(TAG, "BinaryPutTask ProgressRequestBody: numBytes = " + numBytes + ", totalBytes = " + totalBytes + ", percent = " + percent + ", speed = " + speed);
                    publishProgress((int) (percent * 100));
                    }
                });

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(uri.toURL());
            requestBuilder.put(requestBody);
            // The server is expected to answer with JSON, which is captured below into
            // request.jsonResponse.
            requestBuilder.addHeader("Accept", "application/json");
            Request httpRequest = requestBuilder.build();

            if (verbose)
                {
                Logger.debug(TAG, "BinaryPutTask request built");
                }

            // Progress starts at 0 before the connection is made.
            publishProgress(0);
            Response response = client.newCall(httpRequest).execute();

            if (verbose)
                {
                Logger.debug(TAG, "BinaryPutTask request executed");
                }

            // By this point writeTo has already closed fin through its Okio source; this close is
            // reached only when execute returns without throwing.
            fin.close();

            // Check response
            httpResponseStatus = response.code();
            String message = response.message();
            String transferEncoding = null;

            transferEncoding = response.header("Transfer-Encoding");

            if (response.isSuccessful())
                {
                MediaType contentType = response.body().contentType();

                // MediaType.equals compares the whole media type string, parameters included, so a
                // reply such as application/json; charset=utf-8 matches only if CONTENT_TYPE_JSON
                // carries the same parameter.
                if (null != contentType && contentType.equals(CONTENT_TYPE_JSON))
                    {
                    Logger.debug(TAG, "BinaryPutTask response content length is " + response.body().contentLength());

                    if (null != transferEncoding)
                        {
                        Logger.debug(TAG, "BinaryPutTask transfer encoding " + transferEncoding);
                        }

                    // string() reads the whole reply into memory and closes the body.
                    request.jsonResponse = response.body().string();
                    }
                else
                    {
                    // The listener still receives the 2xx code with a null exception, and
                    // jsonResponse keeps its previous value.
                    Logger.error(TAG, "BinaryPutTask request succeeded but failed to extract JSON");
                    }
                }
            else
                {
                Logger.error(TAG, "BinaryPutTask HTTP response error: " + httpResponseStatus + " (" + message + ")");
                }
            // Releases the response and its connection once the body has been handled.
            response.close();

            if (verbose)
                {
                long requestMs = System.currentTimeMillis()-request.start;
                Logger.info(TAG, "Completed PUT " + request.uri + " StatusCode = " + httpResponseStatus + " (" + message + ") Request took " + requestMs + "ms");

                if (null != request.jsonResponse)
                    {
                    Logger.info(TAG, "JSON response:  " + request.jsonResponse);
                    }
                }
            }

        catch (MalformedURLException e)
            {
            Logger.error(TAG, "BinaryPutTask MalformedURLException: " + e.toString());
            caughtException = e;
            }

        catch (SocketTimeoutException e)
            {
            // Caught before InterruptedIOException, its superclass, so that timeouts reach the
            // listener as 408.
            Logger.error(TAG, "BinaryPutTask SocketTimeoutException: " + e.toString());
            caughtException = e;
            httpResponseStatus = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
            }

        catch (InterruptedIOException e)
            {
            // Other interruptions return without calling the listener.
            Logger.error(TAG, "BinaryPutTask InterruptedIOException: " + e.toString());
            return null;
            }

        catch (IOException e)
            {
            Logger.error(TAG, "BinaryPutTask IOException: " + e.toString());
            caughtException = e;
            }

        catch (Exception e)
            {
            Logger.error(TAG, "BinaryPutTask unhandled exception: " + e.toString());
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

                Logger.info(TAG, "BinaryPutTask - calling listener complete: status = " + httpResponseStatus + ", failure " + failureStatus);
                }

            // The status is the server's code, 408 after a timeout, or 400 after any other caught
            // exception.
            listener.complete(request, httpResponseStatus, caughtException);
            }

        return null;
        }
    }
