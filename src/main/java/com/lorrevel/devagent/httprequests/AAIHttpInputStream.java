/*
 * Wraps an HTTP response stream so the device agent can read the body along with its content
 * length. The owner builds it empty, then sets the stream and length once a response arrives.
 * SetInputStream must come before any read, available or close, because each of them delegates
 * straight to the wrapped stream.
 */
package com.lorrevel.devagent.httprequests;

import app.logging.Logger;

import com.albenex.devAgent.InputStreamWithLength;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wrapped InputStream with a content length for HTTP responses.
 */
public class AAIHttpInputStream extends InputStreamWithLength {
    private static final String TAG = "DOCK" + AAIHttpInputStream.class.getSimpleName();

    /**
     * Until SetContentLength is called, getLength reports Long.MAX_VALUE, so an unknown length
     * reads as unbounded.
     */
    private long length = Long.MAX_VALUE;
    /**
     * This flag only turns on the debug log after each read and does not change what is returned.
     */
    private boolean verbose;
    protected InputStream is;

    // debug - count of total bytes received so far
    private long totalBytesRead;


    AAIHttpInputStream(boolean verbose) {
        this.verbose = verbose;
        this.is = null;
        this.totalBytesRead = 0;
    }

    public void SetContentLength(long len){
        this.length=len;
    }

    public void SetInputStream(InputStream is){
        this.is = is;
    }

    @Override
    public int available() throws IOException {
        return is.available();
    }

    @Override
    public void close() {
        // An IOException from the wrapped stream is swallowed, so callers never see a close
        // failure.
        try {
            is.close();
        } catch (IOException e) {
        }
    }

    @Override
    public long getLength() {
        return length;
    }

    @Override
    public int read() throws IOException {

        int rc = is.read();
        totalBytesRead += rc;

        if (verbose)  Logger.debug(TAG, "AAIHttpInputStream read1 "+rc+" bytes ("+totalBytesRead+" total)");

        return rc;
    }

    @Override
    public int read(byte[] buf) throws IOException {
        int rc = is.read(buf);
        totalBytesRead += rc;

        if (verbose)  Logger.debug(TAG, "AAIHttpInputStream read2 "+rc+" bytes ("+totalBytesRead+" total)");

        return rc;
    }

    @Override
    public int read(byte[] buf, int offset, int count) throws IOException {

        // The result passes through unchanged, including -1 at end of stream.
        int rc = is.read(buf, offset, count);
        totalBytesRead += rc;

        if (verbose)  Logger.debug(TAG, "AAIHttpInputStream read3 "+rc+" bytes ("+totalBytesRead+" total)");

        return rc;
    }
}
