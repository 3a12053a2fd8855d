/*
 * Floating action button that fans one click out to many listeners. Each constructor installs a
 * dispatcher as the real click listener, and setOnClickListener ignores later calls once one is
 * attached, so listeners go through addOnClickListener. At click time the dispatcher walks the
 * registered listeners and calls each one still reachable.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

// Allows multiple click listeners to be attached...
public class MultiListenerFAB extends FloatingActionButton {
    private boolean listenerAttached = false;
    /**
     * Keyed by hashCode, so two listeners with equal hash codes replace each other, and removal
     * also matches by hash code. Listeners are held weakly, so one with no other strong reference
     * can be collected and is then skipped without notice. Call order follows HashMap iteration,
     * not insertion.
     */
    private HashMap<Integer, WeakReference<View.OnClickListener>> clickListeners = new HashMap<>();

    private void setupClickDispatcher() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Iterates a copy, so a listener may add or remove listeners during the click
                // without a ConcurrentModificationException.
                for (WeakReference<View.OnClickListener> listenerRef : new ArrayList<>(clickListeners.values())) {
                    View.OnClickListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            }
        });
    }

    public MultiListenerFAB(Context context) {
        super(context);

        this.setupClickDispatcher();
    }

    public MultiListenerFAB(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setupClickDispatcher();
    }

    public MultiListenerFAB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setupClickDispatcher();
    }

    public void addOnClickListener(View.OnClickListener listener) {
        if (listener == null) return;
        clickListeners.put(listener.hashCode(), new WeakReference<>(listener));
    }

    public void removeOnClickListener(View.OnClickListener listener) {
        if (listener == null) return;
        clickListeners.remove(listener.hashCode());
    }

    public void clearOnClickListeners() {
        clickListeners.clear();
    }

    // Only the first listener (the dispatcher) is ever attached
    @Override
    public final void setOnClickListener(View.OnClickListener listener) {
        // Once any listener is attached, later calls do nothing; the constructors attach the
        // dispatcher.
        if (listenerAttached) return;
        super.setOnClickListener(listener);
        listenerAttached = true;
    }
}
