/*
 * Runs a WorkerHandler on its own HandlerThread, which create starts before taking its looper, and
 * passes each processed frame to a callback held only weakly, so once the callback is collected
 * frames are dropped. setCallback is ignored after the handler has been cancelled.
 */
package app.encoder;

import android.os.HandlerThread;
import android.os.Looper;

import app.core.WorkerHandler;
import app.camera.frame.Frame;

import java.lang.ref.WeakReference;

public class EncoderHandler<T extends Frame> extends WorkerHandler<T>
{
    private WeakReference<Callback> callback = new WeakReference<>(null);

    private EncoderHandler(Looper looper)
    {
        super(looper);
    }

    public static EncoderHandler create(String name, int priority)
    {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        Looper looper = thread.getLooper();
        return new EncoderHandler<>(looper);
    }

    @Override
    protected void process(T data)
    {
        Callback callback = this.callback.get();
        if (callback == null) {
            return;
        }
        callback.onResult(data);
    }

    public void setCallback(Callback callback)
    {
        if (isCancelled()) {
            return;
        }
        this.callback = new WeakReference<>(callback);
    }

    public interface Callback<T extends Frame>
    {
        void onResult(T frame);
    }
}
