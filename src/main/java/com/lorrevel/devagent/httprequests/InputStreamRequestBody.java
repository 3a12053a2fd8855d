/*
 * Turns an InputStream into an OkHttp RequestBody. Its type is fixed when created, its length is
 * whatever available() reports, and writeTo copies the stream to the sink until end of stream and
 * then closes it, so each body can be sent only once.
 */
package com.lorrevel.devagent.httprequests;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamRequestBody
    {
    // Request body that streams its content from an InputStream
    public static RequestBody create (final MediaType mediaType, final InputStream inputStream)
        {
        return new RequestBody()
            {
            @Override public MediaType contentType ()
                {
                return mediaType;
                }

            @Override public long contentLength ()
                {
                try
                    {
                    // available() counts the bytes readable without blocking, which is not the
                    // full remaining content for every kind of stream; an IOException makes the
                    // length 0.
                    return inputStream.available();
                    }
                catch (IOException e)
                    {
                    return 0;
                    }
                }

            @Override public void writeTo (BufferedSink sink) throws IOException
                {
                Source source = null;

                try
                    {
                    source = Okio.source(inputStream);
                    sink.writeAll(source);
                    }
                finally
                    {
                    Util.closeQuietly(source);
                    }
                }
            };
        }
    }
