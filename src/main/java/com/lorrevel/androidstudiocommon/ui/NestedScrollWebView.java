/*
 * Lets a WebView take part in nested scrolling, so that a parent such as a CoordinatorLayout can
 * react to its vertical drags. Every NestedScrollingChild method forwards to one
 * NestedScrollingChildHelper created in init. onTouchEvent drives the protocol. It starts a
 * vertical nested scroll on down, offers each move to the parent before and after the WebView
 * scrolls, and stops on up or cancel. The parent may move this view during a gesture, so the total
 * shift is kept and applied to later events.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Inside a CoordinatorLayout the view gets AppBarLayout's scrolling behaviour by default, which
 * lays it out below the app bar and links it to the app bar's scrolling.
 */
@CoordinatorLayout.DefaultBehavior(AppBarLayout.ScrollingViewBehavior.class)
public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    private NestedScrollingChildHelper childHelper;
    /**
     * Raw Y of the pointer at the previous event, used to turn each move into a scroll delta; it
     * only has meaning between down and up.
     */
    private int lastY;
    /**
     * Scratch arrays reused on every move so the helper can report its results without allocating
     * per event; index 1 holds the vertical value.
     */
    private final int[] offsetInWindow = new int[2];
    private final int[] consumed = new int[2];
    /**
     * Total vertical distance this view has moved in its window since ACTION_DOWN; it is added to
     * each event so the WebView sees coordinates that ignore that movement.
     */
    private int nestedOffset;
    private boolean initialized = false;

    public NestedScrollWebView(final Context context) {
        super(context);
        init();
    }

    public NestedScrollWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedScrollWebView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NestedScrollWebView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Run only once
        if (initialized) {
            return;
        }

        initialized = true;

        // The helper must exist before any nested-scroll call, including setNestedScrollingEnabled
        // just below, which forwards to it.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(final float velocityX, final float velocityY, final boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(final float velocityX, final float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(final int dx, final int dy, final int[] consumed, final int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed, final int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    /**
     * Reporting itself as a text editor lets the input method attach to editable fields inside the
     * page.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Works on a copy, so offsetting its location leaves the caller's event unchanged.
        final MotionEvent event = MotionEvent.obtain(ev);
        boolean result = false;
        final int action = MotionEventCompat.getActionMasked(event);

        if (action == MotionEvent.ACTION_DOWN) {
            // The reset must come before the offset below, so that a new gesture starts without
            // the previous gesture's shift.
            nestedOffset = 0;
        }

        // Read before the offset is applied, so lastY and deltaY stay in raw, unshifted
        // coordinates.
        final int y = (int) event.getY();
        event.offsetLocation(0, nestedOffset);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                result = super.onTouchEvent(event);
                lastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: lastY 500 and y 480 give a deltaY of 20.
                int deltaY = lastY - y;
                lastY = y;

                // The parent gets the first chance at the delta. Suppose it takes all 20 and moves
                // this view up by 20 (offsetInWindow[1] = -20). Then deltaY becomes 0, lastY
                // becomes 500 and nestedOffset becomes -20, and the event is shifted down 20 to
                // cancel out the move.
                if (dispatchNestedPreScroll(0, deltaY, consumed, offsetInWindow)) {
                    deltaY -= consumed[1];
                    lastY = y - offsetInWindow[1];
                    event.offsetLocation(0, -offsetInWindow[1]);
                    nestedOffset += offsetInWindow[1];
                }

                result = super.onTouchEvent(event);

                // After the WebView's own scroll, the remaining deltaY goes to the parent as
                // unconsumed distance. Any view movement this causes is folded into the event,
                // nestedOffset and lastY in the same way as above.
                if (dispatchNestedScroll(0, offsetInWindow[1], 0, deltaY, offsetInWindow)) {
                    event.offsetLocation(0, offsetInWindow[1]);
                    nestedOffset += offsetInWindow[1];

                    lastY -= offsetInWindow[1];
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                result = super.onTouchEvent(event);
                // Ends the nested scroll begun on ACTION_DOWN, after the WebView has handled the
                // up or cancel.
                stopNestedScroll();

                break;
            default:
        }

        return result;
    }

    @Override
    public void setNestedScrollingEnabled(final boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(final int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }
}
