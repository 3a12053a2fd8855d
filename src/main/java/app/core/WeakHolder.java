package app.core;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/** A holder for a reference that can be cleared by GC at any time
 */
public final class WeakHolder<T> {
    private final T defaultValue;
    /**
     * Volatile, so a set on one thread is seen by get on other threads.
     */
    private volatile WeakReference<T> ref;

    public WeakHolder(T obj, T defaultValue) {
        this.ref = new WeakReference<T>(obj);
        this.defaultValue = defaultValue;
    }

    public T get() {
        T obj = ref.get();
        if (obj != null)
            return obj;
        return defaultValue;
    }

    /** Atomically gets the value if it exists, or the default if it has been GC'd.
     *   @param useDefault will be set to true if default was returned, false otherwise
     *   @return obj the current object referenced, or default if GC'd
     */
    public T getOrDefault(AtomicBoolean useDefault) {
        // Reads the reference once, so the null check and the returned value are the same object
        // even if GC clears it in between.
        T obj = ref.get();
        if (obj != null) {
            useDefault.set(false);
            return obj;
        }
        useDefault.set(true);
        return defaultValue;
    }

    /**
     * Unlike get, this returns null once the object has been collected.
     */
    public T peek() {
        return ref.get();
    }

    public void set(T obj) {
        ref = new WeakReference<T>(obj);
    }
}
