/*
 * Runs a processing loop on the handler's looper thread and takes values from other threads
 * through setValue. A posted message starts the loop, which blocks that thread. With no delay, the
 * loop wakes on each setValue and processes the value. With a delay, it wakes every delayMs and
 * processes whatever value was set since the last wake. Setting cancelled ends the loop at its
 * next check, and handleMessage then resets the flags so a later post can start it again.
 */
package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.device2.DeviceUtils;

public abstract class WorkerHandler<T> extends Handler {

    private static final int WHAT_RUN = 1;

    private final Object lock = new Object() ;

    /**
     * Shared between setValue callers and the loop, and read or written only while holding lock.
     */
    private T value ;

    private boolean cancelled = false ;

    private volatile boolean running = false ;

    private long delayMs = 0 ;

    public WorkerHandler(Looper looper) {
        super(looper) ;
    }

    private void waitAndProcess() {

        while (!cancelled) {
            T val = null ;
            synchronized (lock) {
                try {
                    // Wakes only on setValue's notify or on the interrupt from cancel; unlike
                    // waitTimed, this loop does not clear value after reading it.
                    lock.wait();
                } catch (InterruptedException ignored) {
                    break;
                }
                if (null != value) {
                    val = value ;
                }
            }
            if (null != val) {
                process(val) ;
            }
        }
    }

    private void waitTimed() {

        while (!cancelled) {
            synchronized (this) {
                try {
                    wait(this.delayMs);
                } catch (InterruptedException e) {
                    e.printStackTrace() ;
                    break ;
                }
            }

            T val = null ;
            synchronized (lock) {
                if (null != value) {
                    val = value ;
                }
                // Clearing the value means each value is processed at most once: with delayMs 500
                // and two setValue calls in one window, only the later value is processed.
                value = null ;
            }
            if (null != val) {
                process(val) ;
            }
        }
    }

    public boolean isCancelled() {
        return cancelled ;
    }

    public void scheduleDelayed(long delayMs) {
        if (delayMs < 0) {
            return ;
        }

        this.delayMs = delayMs ;
        // A running loop is ended so the posted message restarts it with the new delay; an idle
        // handler starts it.
        cancelled = running ;

        post() ;
    }

    public void setValue(T val) {
        synchronized (lock) {
            value = val ;
            lock.notify() ;
        }
    }

    public void post() {
        Message msg = obtainMessage() ;
        msg.what = WHAT_RUN ;
        sendMessage(msg) ;
    }

    public void cancel() {
        if (cancelled) {
            return ;
        }

        cancelled = true ;
        // The looper must belong to a HandlerThread, or this cast throws ClassCastException; the
        // interrupt breaks the wait in either loop, even when no value is pending.
        HandlerThread thread = (HandlerThread) getLooper().getThread() ;
        thread.interrupt() ;
        DeviceUtils.quitThread(thread) ;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Run the processing loop:
        if (msg.what == WHAT_RUN) {
            running = true ;
            if (delayMs > 0) {
                waitTimed();
            } else {
                waitAndProcess();
            }
            running = false ;
            cancelled = false;
        }
    }

    protected abstract void process(T state) ;
}
