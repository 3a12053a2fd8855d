/*
 * Wraps a caller's done check in a restartable one-shot timeout. Each poll stops any pending
 * timer, increments the counter and asks the listener whether polling is done. If it is,
 * onFinished runs at once with the count and the state resets; otherwise a new timer calls
 * onFinished after intervalMillis with the count reached. Polls that arrive within the interval
 * therefore keep postponing the finish, and the counter counts polls since the last finish.
 */
package app.core;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class Poller {

    private final long intervalMillis;
    private AtomicInteger counter = new AtomicInteger(0);
    private AtomicBoolean done = new AtomicBoolean(false);
    private TimerTask task = null;
    private Timer timer = null;

    public interface Listener {
        // return TRUE if no more polling is needed
        boolean checkDone(int counter);

        // this will be called when polling is finished
        void onFinished(int counter);
    }

    public Poller(long intervalMillis) { this.intervalMillis = intervalMillis; }

    private void reset() {
        this.counter.set(0);
        this.done.set(false);
    }

    public synchronized void poll(final Listener listener) {
        if (done.get()) return;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        // The first poll after a reset passes 1. Example: with a 500 ms interval and three polls
        // 100 ms apart that all return false, onFinished(3) runs about 500 ms after the third
        // poll.
        done.set(listener.checkDone(counter.incrementAndGet()));
        if (done.get()) {
            listener.onFinished(counter.get());
            reset();
        }
        else {
            task = new TimerTask() {
                @Override
                public void run() {
                    synchronized(this) {
                        listener.onFinished(counter.get());
                        reset();
						// Resetting and cancelling its own timer means the task, though scheduled
						// with a period, normally fires only once.
						if (timer != null) {
                        	timer.cancel();
                        	timer = null;
						}
                    }
                }
            };
            timer = new Timer();
            timer.schedule(task, intervalMillis, intervalMillis);
        }
    }

}
