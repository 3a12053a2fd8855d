/*
 * A RelativeLayout that hands its onInterceptTouchEvent to a TouchInterceptHelper. Callers switch
 * interception on or off and set the deciding listener through the TouchInterceptable methods,
 * which only forward to that helper.
 */
package com.lorrevel.androidstudiocommon.ui.v0;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Custom {@code RelativeLayout} that allows a callback to be set to toggle on and off
 * touch event interception.
 */
public class InterceptRelativeLayout extends RelativeLayout implements TouchInterceptable {

    /**
     * Each layout has its own helper, which holds the enabled flag and the listener.
     */
    private TouchInterceptHelper interceptor = new TouchInterceptHelper();


    @Override
    public void setInterceptEnabled(final boolean isEnabled) {
        interceptor.setInterceptEnabled(isEnabled);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // Returning true takes the gesture away from the child views, which the framework sends a
        // cancel event. Returning false lets touches pass through to them.
        return interceptor.handleTouch(this, event);
    }

    @Override
    public void setOnTouchInterceptListener(OnTouchInterceptListener listener) {
        interceptor.setOnTouchInterceptListener(listener);
    }


    // BOILERPLATE
    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public InterceptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
