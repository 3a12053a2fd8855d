/*
 * Fetches a JSON document with an HTTP GET and stores the body text in request.jsonResponse.
 * doInBackground checks the request and URI and builds a client copy whose connect, read and write
 * timeouts all use request.timeout. It runs the call synchronously and reads the body only when
 * the reply is 2xx with the JSON content type. Any response obtained is closed in the finally
 * block, and then the listener gets the status code and any caught exception.
 */
package com.lorrevel.devagent.httprequests;

import app.logging.Logger;

import com.albenex.devAgent.DevAgentHttpClient;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.concurrent.TimeUnit;

public class JsonGetTask extends AAIHttpsTask
    {
    private static final String TAG = "DOCKJsonGetTask";

    /**
     * Unlike the binary tasks, this constructor calls no InitialiseExecutor and keeps whatever
     * inactivityCheckTimeoutMs the base class gives.
     */
    public JsonGetTask (boolean verbose_in, OkHttpClient httpClient_in, AAIHttpRequest request_in)
        {
        super(verbose_in, httpClient_in, request_in);
        }

    @Override
    protected String doInBackground (String... params)
        {
        // A missing request or URI returns null without calling the listener.
        if (null == request)
            {
            Logger.error(TAG, "JsonGetTask invalid params");
            return null;
            }

        URI uri = request.uri;
        DevAgentHttpClient.HttpRequestListener listener = request.listener;

        if (null == uri)
            {
            Logger.error(TAG, "JsonGetTask invalid params");
            return null;
            }

        // 400 stays when an exception other than a timeout is caught, for example a
        // MalformedURLException from toURL.
        int httpResponseStatus = HttpURLConnection.HTTP_BAD_REQUEST;
        Exception caughtException = null;
        // Declared outside the try so that the finally block can close it.
        Response response = null;

        // request.timeout is taken as milliseconds for all three limits; in OkHttp a value of 0
        // means no timeout.
        OkHttpClient client = httpClient.newBuilder()
                                 .connectTimeout(request.timeout, TimeUnit.MILLISECONDS)
                                 .readTimeout(request.timeout, TimeUnit.MILLISECONDS)
                                 .writeTimeout(request.timeout, TimeUnit.MILLISECONDS)
                                 .build();

        try
            {
            if (verbose)
                {
                Logger.debug(TAG, "JsonGetTask Building request");
                }

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(uri.toURL());
            requestBuilder.get();
            requestBuilder.addHeader("Accept", "application/json");
            Request httpRequest = requestBuilder.build();

            if (verbose)
                {
                Logger.debug(TAG, "JsonGetTask request built");
                }

            // Unlike the binary tasks, this one publishes no progress.
            response = client.newCall(httpRequest).execute();

            if (verbose)
                {
                Logger.debug(TAG, "JsonGetTask request executed");
                }

            // Check response
            httpResponseStatus = response.code();
            String message = response.message();
            String transferEncoding = null;

            transferEncoding = response.header("Transfer-Encoding");

            if (response.isSuccessful())
                {
                MediaType contentType = response.body().contentType();

                // equals compares the whole media type string, parameters included, so a charset
                // parameter that CONTENT_TYPE_JSON lacks makes the check fail.
                if (null != contentType && contentType.equals(CONTENT_TYPE_JSON))
                    {
                    Logger.debug(TAG, "JsonGetTask response content length is " + response.body().contentLength());

                    if (null != transferEncoding)
                        {
                        Logger.debug(TAG, "JsonGetTask response transfer encoding " + transferEncoding);
                        }

                    // string() reads the entire body into memory; the close in finally still runs
                    // afterwards.
                    request.jsonResponse = response.body().string();
                    }
                else
                    {
                    // The listener still receives the 2xx code with a null exception, and
                    // jsonResponse keeps its previous value.
                    Logger.error(TAG, "JsonGetTask request succeeded but failed to extract JSON");
                    }
                }
            else
                {
                Logger.error(TAG, "JsonGetTask HTTP response error: " + httpResponseStatus + " (" + message + ")");
                }

            if (verbose)
                {
                long requestMs = System.currentTimeMillis() - request.start;
                Logger.info(TAG, "Completed GET " + request.uri + " StatusCode = " + httpResponseStatus + " (" + message + ") Request took " + requestMs + "ms");

                if (null != request.jsonResponse)
                    {
                    Logger.info(TAG, "JSON response:  " + request.jsonResponse);
                    }
                }
            }

        catch (MalformedURLException e)
            {
            Logger.error(TAG, "JsonGetTask MalformedURLException: " + e.toString());
            caughtException = e;
            }

        catch (SocketTimeoutException e)
            {
            Logger.error(TAG, "JsonGetTask SocketTimeoutException: " + e.toString());
            // Caught before IOException, its superclass, so that timeouts are reported as 408.
            caughtException = e;
            httpResponseStatus = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
            }

        catch (IOException e)
            {
            // There is no separate InterruptedIOException handler here, so an interrupted call
            // lands in this handler and, unlike in the binary tasks, still reaches the listener
            // with 400.
            Logger.error(TAG, "JsonGetTask IOException: " + e.toString());
            caughtException = e;
            }

        catch (Exception e)
            {
            Logger.error(TAG, "JsonGetTask unhandled exception: " + e.toString());
            caughtException = e;
            }

        finally
            {
            if (null != response)
                {
                // Releases the connection even when an exception was thrown after execute
                // returned.
                response.close();
                }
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

                Logger.info(TAG, "JsonGetTask - calling listener complete: status = " + httpResponseStatus + ", failure " + failureStatus);
                }

            // Called once for every run that passes validation, whatever the outcome of the call.
            listener.complete(request, httpResponseStatus, caughtException);
            }

        return null;
        }
    }
