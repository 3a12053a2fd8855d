package app.core;

import android.util.Log;

import androidx.lifecycle.m;
import androidx.lifecycle.s;
import androidx.lifecycle.t;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends s<T> {

    private static final String TAG = "SingleLiveEvent";

    /**
     * True from a new value until one wrapped observer claims it. compareAndSet lets exactly one
     * observer take each value.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void h(m owner,
                           final t<? super T> observer) {

        if (f()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }

        // Only deliver a value once after it was set:
        super.h(owner, new t<T>() {
            @Override
            public void d(T t) {
                if (pending.compareAndSet(true, false)) {
                    observer.d(t);
                }
            }
        });
    }

    @Override
    public void l(T t) {
        // Set before the value is passed on, so the wrapper sees it as pending.
        pending.set(true);
        super.l(t);
    }

    @Override
    public void o(T t) {
        pending.set(true);
        super.o(t);
    }

    /**
     * Emits a null value.
     */
    public void clearValue() {
        // Null also counts as a new value and is delivered once.
        o(null);
    }
}
