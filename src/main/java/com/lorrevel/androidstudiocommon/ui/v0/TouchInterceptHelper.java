/*
 * Decides interception for a layout. While enabled, each event passes to a GestureDetector whose
 * onDown asks the listener, so the listener's answer on the down event decides. Nothing is
 * intercepted until setInterceptEnabled(true) is called.
 */
package com.lorrevel.androidstudiocommon.ui.v0;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.core.BaseApplication;

import java.lang.ref.WeakReference;

/**
 * Helper that intercepts touch events while interception is enabled,
 * asking a weakly held listener on each down event whether to intercept.
 */
class TouchInterceptHelper implements TouchInterceptable {

    private boolean interceptEnabled = false;

    /**
     * Held weakly, so this helper does not keep the listener alive. Once the listener is
     * collected, the next down event turns interception off.
     */
    private WeakReference<OnTouchInterceptListener> listener = new WeakReference<>(null);

    private final GestureDetector gestureDetector = new GestureDetector(BaseApplication.getContext(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            OnTouchInterceptListener interceptListener = listener.get();
            if (interceptListener != null) {
                return interceptListener.shouldIntercept();
            } else {
                // With no listener, interception is switched off until it is enabled again, and
                // the down event is not taken.
                return interceptEnabled = false;
            }
        }
    });

    public TouchInterceptHelper() {
    }

    @Override
    public void setInterceptEnabled(boolean isInterceptEnabled) {
        interceptEnabled = isInterceptEnabled;
    }


    public boolean handleTouch(View view, MotionEvent ev) {
        if (interceptEnabled) {
            return gestureDetector.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public void setOnTouchInterceptListener(OnTouchInterceptListener listener) {
        this.listener = new WeakReference<>(listener);
    }

}
