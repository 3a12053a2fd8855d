package com.lorrevel.devagent.httprequests;

import android.os.AsyncTask;

import app.logging.Logger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import java.net.SocketTimeoutException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Abstract task to do https based requests.
 */
public abstract class AAIHttpsTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = "DOCK" + AAIHttpsTask.class.getSimpleName();

    protected OkHttpClient httpClient;
    protected AAIHttpRequest request;
    protected boolean verbose;
    protected ScheduledThreadPoolExecutor executor = null;
    protected ScheduledFuture<?> inactivityCheckFuture = null;
    /**
     * Subclasses set a positive value to enable the inactivity timer; at 0 onProgressUpdate never
     * schedules a check.
     */
    protected long inactivityCheckTimeoutMs = 0;           // 0 = Disabled - no inactivity timer
    
    // The Runnable task to run when the inactivity timer expires
    // - cancel the HTTP request
    protected Runnable inactivityCheckTask = new Runnable() {
        // Runs on the executor thread; cancel(true) may interrupt the task, and AsyncTask then
        // calls onCancelled(), which reports 408.
        public void run() {
            if (verbose) Logger.debug(TAG, "AAIHttpsTask - inactivity task running!!");
            AAIHttpsTask.this.cancel(true);
            if (executor != null) executor.purge();
        }
    };
    
    /*
        HTTP Request types
        Accepts
        Media types
    */
    protected static final String HTTP_REQUEST_GET = "GET";
    protected static final String HTTP_REQUEST_POST = "POST";
    protected static final String HTTP_REQUEST_PUT = "PUT";

    protected static final String HTTP_HEADER_ACCEPT = "Accept";
    protected static final String HTTP_HEADER_TRANSFER_ENCODING = "Transfer-Encoding";

    protected static final String ACCEPT_JSON = "application/json";
    protected static final String ACCEPT_ALL = "*";

    protected static final MediaType CONTENT_TYPE_JSON = MediaType.get("application/json");
    protected static final MediaType CONTENT_TYPE_JSON_CHARSET = MediaType.get("application/json;charset=utf8");
    protected static final MediaType CONTENT_TYPE_BINARY = MediaType.get("application/octet-stream");

    // Binary GET timeout between reads of an input stream
    protected static final long BINARY_GET_ACTIVITY_TIMEOUT_MS = 20000L;

    // Binary PUT timeout between progress updates less than 100%
    protected static final long BINARY_PUT_ACTIVITY_TIMEOUT_MS = 20000L;

    /**
     *
     * @param verbose       Boolean as to whether this client is verbose in its output or not
     * @param http_client   This clients httpClient
     * @param request       The httpRequest object
     */
    public AAIHttpsTask(boolean verbose, OkHttpClient http_client, AAIHttpRequest request) {
        this.verbose = verbose;
        this.httpClient = http_client;
        this.request = request;
    }

    /**
     * executor stays null until a subclass calls this, and without it no inactivity check is ever
     * scheduled.
     */
    protected void InitialiseExecutor(){
        // One thread suffices because at most one check is pending; cancelled checks leave the
        // queue, and delayed checks are dropped on shutdown.
        executor = new ScheduledThreadPoolExecutor(1);
        executor.setRemoveOnCancelPolicy(true);
        executor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
    }

    /**
     * Reports a timeout (408) to the request listener when the task is cancelled.
     */
    @Override
    protected void onCancelled() {
        if (verbose) Logger.debug(TAG, "AAIHttpsTask - async task cancelled!!");

        if(request.listener != null) {
            if (verbose) Logger.info(TAG, "AAIHttpsTask - calling listener complete due to cancelled");
            SocketTimeoutException e = new SocketTimeoutException();
            // Every cancellation, including one not started by the inactivity timer, is reported
            // as 408 with a SocketTimeoutException.
            request.listener.complete(request, 408, e);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Only the first value is read; it is a percentage, with 100 meaning complete.
        int file_downloaded_percentage = progress[0].intValue();
        if(verbose) Logger.info(TAG, "AAIHttpsTask progress = "+file_downloaded_percentage+"%");

        // disable the current timeout check task
        if (inactivityCheckFuture != null) {
            if(verbose) Logger.debug(TAG, "AAIHttpsTask progress cancelling inactivity check");
            // cancel(false) lets a check that has already started run to the end.
            inactivityCheckFuture.cancel(false);
            inactivityCheckFuture = null;
            if (executor != null) executor.purge();
        }

        // if the timer is enabled then we need to act on it
        if(inactivityCheckTimeoutMs> 0) {
            // <100% so we want to schedule a timeout
            if(file_downloaded_percentage<100) {
                if(verbose) Logger.debug(TAG, "AAIHttpsTask progress rescheduling inactivity check");
                if (executor != null) {
                    // the next timer will run inactivityCheckTask after the specified period
                    // unless it is cancelled by further progress

                    try {
                        // Each update below 100% restarts the window: with 20000 ms, a 40% update
                        // followed by no further update within 20 s cancels the task.
                        inactivityCheckFuture = executor.schedule(inactivityCheckTask, inactivityCheckTimeoutMs, TimeUnit.MILLISECONDS);
                    }catch(java.lang.NullPointerException e) {
                        Logger.error(TAG, "AAIHttpsTask progress FAILED to reschedule inactivity check");
                        e.printStackTrace();
                    }
                }
            }
            // else =100% so shut down the executor
            else
            if(file_downloaded_percentage==100){
                // At 100% no new check is scheduled and the executor is shut down, so any delayed
                // check still queued does not run.
                if (executor != null) {
                    executor.shutdown();
                }
            }

        }
    }
}
