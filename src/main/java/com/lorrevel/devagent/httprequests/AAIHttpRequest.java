package com.lorrevel.devagent.httprequests;

import android.os.AsyncTask;

import app.logging.Logger;

import com.burgstaller.okhttp.AuthenticationCacheInterceptor;
import com.burgstaller.okhttp.CachingAuthenticatorDecorator;
import com.burgstaller.okhttp.digest.CachingAuthenticator;
import com.burgstaller.okhttp.digest.Credentials;
import com.burgstaller.okhttp.digest.DigestAuthenticator;

import com.lorrevel.devagent.AAIDevAgentListener;
import com.lorrevel.devagent.AAIFile;
import com.albenex.devAgent.DevAgentDevice;
import com.albenex.devAgent.DevAgentFile;
import com.albenex.devAgent.DevAgentHttpClient;
import com.albenex.devAgent.InputStreamWithLength;
import com.albenex.devAgent.impl.BrokenInputStreamWithLength;
import com.albenex.devAgent.impl.Util;

import okhttp3.OkHttpClient;

import java.net.URI;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTP request implementation for the device agent.
 */
public class AAIHttpRequest implements DevAgentHttpClient.HttpRequest {
    private static final String TAG = "DOCK" + AAIHttpRequest.class.getSimpleName();

    protected OkHttpClient httpClient;
    protected URI  uri;
    private boolean verbose;
    protected DevAgentHttpClient.HttpRequestListener listener;
    protected String jsonResponse = null;
    protected int timeout;
    protected AAIDevAgentListener devAgentListener;
    protected boolean abort = false;
    /**
     * Taken when this request object is created, not when a task starts running.
     */
    protected long start = System.currentTimeMillis();
    /**
     * Upper bound getBinary() waits for the download to report a response: 20000 ms is 20 s.
     */
    protected static final long BINARY_GET_RESPONSE_TIMEOUT_MS = 20000L;

    public AAIHttpRequest(boolean verbose, OkHttpClient httpClient, AAIDevAgentListener devAgentListener, URI uri, int timeout, DevAgentHttpClient.HttpRequestListener listener) {
        this.verbose = verbose;
        this.httpClient = httpClient;
        this.devAgentListener = devAgentListener;
        this.uri = uri;
        this.listener = listener;
        this.timeout = timeout;
    }

    /** {@inheritDoc}
     */
    @Override
    public void abort() {
        Logger.info(TAG, "ABORT!!!");
        abort = true;
        return;
    }

    /** {@inheritDoc}
     */
    @Override
    public InputStreamWithLength getBinary() {
        // After the wait the wrapper is returned only if its stream was set; otherwise the
        // failure is logged and a broken stream that reports it is returned.
        if (verbose) {
            Logger.info(TAG, "GET " + uri + " (binary) ...");
        }
        AAIHttpInputStream aaiHis = new AAIHttpInputStream(verbose);

        /*
         * Execute the Async Task
         */
        BinaryGetTask binGetTask = new BinaryGetTask(verbose, httpClient, this, aaiHis);
        // THREAD_POOL_EXECUTOR runs this download alongside other tasks instead of queuing it
        // behind them on AsyncTask's default serial executor.
        binGetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);       // fire off a task to start downloading the video

        /*
         * Wait for the get to receive a response code with the file length
         */
        try {
            // wait() needs this object's monitor held; it returns on notify, on timeout or
            // spuriously, so the log line after it does not prove the stream arrived.
            synchronized(binGetTask.binaryGetResponseReceived) {
                Logger.info(TAG, "getBinary - waiting for input stream");
                binGetTask.binaryGetResponseReceived.wait(BINARY_GET_RESPONSE_TIMEOUT_MS);
                Logger.info(TAG, "getBinary - got input stream");
            }
        } catch (InterruptedException e) {
            Logger.error(TAG, "getBinary - exception waiting for input stream "+e.getMessage());
            Thread.currentThread().interrupt();
        }

        // After a timed-out wait this null check is the only sign of it; the caller then receives
        // a broken stream, whose first call throws an IOException, instead of the wrapper.
        if (aaiHis.is == null) {
            Logger.error(TAG, "getBinary - failed to set input stream ");
            binGetTask.cancel(true);
            return new BrokenInputStreamWithLength("failed to set input stream");
        }

        return(aaiHis);
     }

    /** {@inheritDoc}
     */
    @Override
    public void getJson() {
        if (verbose) {
            Logger.info(TAG, "GET " + uri + "...");
        }
        JsonGetTask getTask = new JsonGetTask(verbose, httpClient, this);
        getTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return;
    }

    /**
     * Return the response text for a GET request.
     * @return A String representation of the response.
     */
    @Override
    public String getResponseText()
    {
        // Starts null.
        return jsonResponse;
    }

    /** {@inheritDoc}
     */
    @Override
    public void postJson(String json) {
        if (verbose) {
            Logger.info(TAG, "POST " + uri + "...");
            if (!Util.isEmpty(json)) {
                Logger.info(TAG, "  " + json);
            }
        }
        JsonPostTask postTask = new JsonPostTask(verbose, httpClient, this);
        postTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, json);
        return;
    }

    /** {@inheritDoc}
     */
    @Override
    public void putFile(DevAgentDevice device, DevAgentFile file, long len) {

        // Only an AAIFile is passed to BinaryPutTask; any other DevAgentFile is logged and dropped
        // without calling the listener.
        if (!(file instanceof AAIFile)) {
            Logger.error(TAG, "putFile - FILE IS NOT AN AAIFILE!!!");
            return;
        }

        AAIFile aaiFile = (AAIFile) file;

        if (verbose) {
            Logger.info(TAG, "PUT FILE " + uri + " <- " + file.name + " @" + len + " ...");
        }

        BinaryPutTask binPutTask = new BinaryPutTask(verbose, httpClient, this, aaiFile, len);
        binPutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Fires as soon as the task is queued, not when the upload finishes.
        if(devAgentListener != null) devAgentListener.onDownloadFilesStarted();

        return;
    }

    /** 
     * {@inheritDoc}
     */
	@Override
	public void setDigestAuth(String username, String password) {
		
        /*
         * Setup the Digest authentication interceptor
         */
		DigestAuthenticator authenticator = new DigestAuthenticator(new Credentials(username, password));
		
        // Replaces httpClient with one derived from it; tasks created before this call keep the
        // client they were given.
        OkHttpClient.Builder builder = this.httpClient.newBuilder();
        // The same cache instance is passed to both calls below.
        ConcurrentHashMap<String, CachingAuthenticator> authCache = new ConcurrentHashMap<>();
        builder.addInterceptor(new AuthenticationCacheInterceptor(authCache));
        builder.authenticator(new CachingAuthenticatorDecorator(authenticator, authCache));

        this.httpClient = builder.build();

		return;
	}
}
