/*
 * Sends a JSON string as the body of an HTTP POST using OkHttp and reports the outcome through the
 * request object. doInBackground takes the body from its first argument and builds a client from
 * the shared httpClient with the request's timeout. It runs the call synchronously and stores a
 * JSON reply in request.jsonResponse. Finally it hands the status code and any caught exception to
 * the request's listener. Its return value is always null.
 */
package com.lorrevel.devagent.httprequests;

import app.logging.Logger;

import com.albenex.devAgent.DevAgentHttpClient;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.concurrent.TimeUnit;

/**
 * Performs an HTTP POST with JSON post data.
 */
public class JsonPostTask extends AAIHttpsTask {

    /*------------------------------------------------------------------------------------------------*\
    ** static constants
    \*------------------------------------------------------------------------------------------------*/
    private static final String TAG = "DOCKJsonPostTask";

    /*------------------------------------------------------------------------------------------------*\
    ** static variables
    \*------------------------------------------------------------------------------------------------*/
    private static final byte[] EMPTY = new byte[0];

    // -----------------------------------------------------------------------------------------------
    // constructors
    // -----------------------------------------------------------------------------------------------

    public JsonPostTask(final boolean checkHostname, final OkHttpClient httpClient, final AAIHttpRequest request)
    {
        super(checkHostname, httpClient, request);
    }

    @Override
    protected String doInBackground(String... params)
    {
        // The JSON body is the first argument. A null entry is still posted, as a zero-length
        // body.
        final String jsonRequest = params[0];

        if(request == null) {
            Logger.error(TAG, "JsonPostTask invalid params");
            return null;
        }

        final URI uri = request.uri;
        final DevAgentHttpClient.HttpRequestListener listener = request.listener;

        // Both early returns happen before any listener call, so a listener is never told about a
        // missing request or URI.
        if(uri == null) {
            Logger.error(TAG, "JsonPostTask invalid params");
            return null;
        }

        // Stays 400 when an exception is thrown before a response arrives, for example a failed
        // connect or a bad URL. A timeout sets 408 instead. If an exception comes after
        // response.code() has run, for example while reading the body, the real code is what gets
        // reported.
        int httpStatusCode = 400;
        Exception failureReason = null;
        // newBuilder shares the base client's connection pool and dispatcher, so only the timeouts
        // differ for this call. request.timeout is read as milliseconds and applied to connect,
        // read and write alike.
        final OkHttpClient.Builder builder = httpClient.newBuilder();
        builder.connectTimeout(request.timeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(request.timeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(request.timeout, TimeUnit.MILLISECONDS);
        final OkHttpClient client = builder.build();
        try {
            if(verbose) Logger.debug(TAG, "JsonPostTask Building request");

            // A null body becomes the zero-length EMPTY array, so the POST still goes out with the
            // JSON content type.
            final RequestBody postData = RequestBody.create(CONTENT_TYPE_JSON_CHARSET, jsonRequest == null?EMPTY:jsonRequest.getBytes());

            final Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(uri.toURL());
            requestBuilder.post(postData);
            requestBuilder.addHeader("Accept", "application/json");

            final Request httpRequest = requestBuilder.build();
            if(verbose) Logger.debug(TAG, "JsonPostTask request built");

            final Response response = client.newCall(httpRequest).execute();

            if(verbose) Logger.debug(TAG, "JsonPostTask request executed");

            // see if we got a response
            httpStatusCode = response.code();
            final String statusMessage = response.message();
            final String transferEncoding = response.header("Transfer-Encoding");
            // A non-2xx code is only logged and sets no failureReason. The listener then gets that
            // code with a null exception.
            if(response.isSuccessful()) {
                final MediaType mimeType = response.body().contentType();
                // Only a body whose media type equals CONTENT_TYPE_JSON is read. Any other type,
                // or a missing one, leaves request.jsonResponse as it was.
                if((mimeType != null) && (mimeType.equals(CONTENT_TYPE_JSON))) {
                    Logger.debug(TAG, "JsonPostTask response content length is " + response.body().contentLength());
                    if (transferEncoding != null) {
                        Logger.debug(TAG, "JsonPostTask response transfer encoding " + transferEncoding);
                    }
                    // string() reads the whole body into memory and closes it.
                    request.jsonResponse = response.body().string();
                } else {
                    Logger.error(TAG, "JsonPostTask request succeeded but failed to extract JSON");

                }
            } else {
                Logger.error(TAG, "JsonPostTask HTTP response error: " + httpStatusCode + " (" + statusMessage + ")");
            }
            response.close();

            if(verbose) {
                // Elapsed time is measured from request.start, which this method does not set.
                long time = (System.currentTimeMillis() - request.start);
                String msg = "Completed POST " + request.uri + " StatusCode = " + httpStatusCode + " (" + statusMessage + ") Request took " + time + "ms";
                Logger.info(TAG, msg);

                if(request.jsonResponse != null) {
                    Logger.info(TAG, "JSON response:  " + request.jsonResponse);
                }
            }
        }
        catch(MalformedURLException e) {
            // The catches run from narrow to broad. MalformedURLException and
            // SocketTimeoutException are IOExceptions, so they must come before the IOException
            // catch to be told apart. The final Exception catch also takes runtime errors, such as
            // the IllegalArgumentException that toURL throws for a relative URI.
            failureReason = e;
            Logger.error(TAG, "JsonPostTask MalformedURLException: " + e.toString());
        }
        catch(SocketTimeoutException e) {
            failureReason = e;
            // Timeouts are reported as 408, so the listener can tell them apart from other
            // failures, which keep 400 or the received code.
            httpStatusCode = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
            Logger.error(TAG, "JsonPostTask SocketTimeoutException: " + e.toString());
        }
        catch(IOException e) {
            failureReason = e;
            Logger.error(TAG, "JsonPostTask IOException: " + e.toString());
        }
        catch(Exception e) {
            failureReason = e;
            Logger.error(TAG, "JsonPostTask unhandled exception: " + e.toString());
        }

        // When present, the listener is called exactly once, on the thread running doInBackground,
        // for success and failure alike, after the try block has finished.
        if(listener != null) {
            if(verbose) {
                Logger.info(TAG, "JsonPostTask - calling listener complete: status = " + httpStatusCode + ", failure " + (failureReason == null ? "NULL" : "NOT NULL"));
            }
            listener.complete(request, httpStatusCode, failureReason);
        }

        return null;
    }
}
