/*
 * Slides a CoordinatorLayout child down out of view when nested scrolling passes a threshold one
 * way, and slides it back when scrolling goes the other way or stops. onNestedScroll picks hide or
 * show from the scroll delta. onNestedFling marks a fling so that onStopNestedScroll delays the
 * show. show and hide each own one ObjectAnimator on translationY, and each cancels the other's.
 * canShow and canHide are cleared while the matching animation runs and set again when it ends or
 * is cancelled, so repeated scroll callbacks don't retrigger it.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.core.AppResources;

import java.util.ArrayList;

/**
 * Hides the layout on downward scroll and shows it again on upward scroll.
 */
public class HideOnScrollDownBehavior extends CoordinatorLayout.Behavior<View> {
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * Wait before showing again after a fling. Read by onStopNestedScroll and not set from
     * attributes.
     */
    private long hideDelayMillis = 700;
    private int animationDuration = 150;
    /**
     * Delta above which the child hides. With the default 2, a delta of 3 or more hides it.
     */
    private int scrollThreshold = 2;
    /**
     * Delta below which an offset child shows again. With the default -2, a delta of -3 or less
     * shows it.
     */
    private int showThreshold = -2;
    private boolean trackHorizontal = false;
    private boolean trackVertical = true;

    /**
     * Set by onNestedFling and cleared at the end of every onStopNestedScroll.
     */
    private boolean wasFlinging = false;
    private boolean canShow = true;
    private boolean canHide = true;

    public HideOnScrollDownBehavior(Context context, AttributeSet attrs) {
        // The field values above serve as fallbacks for attributes not set in the layout.
        TypedArray values = context.obtainStyledAttributes(attrs, AppResources.CropStyleable.HideOnScrollDownBehavior, 0, 0);
        trackHorizontal = values.getBoolean(
            AppResources.CropStyleable.trackHorizontal,
            trackHorizontal
        );
        trackVertical = values.getBoolean(
            AppResources.CropStyleable.trackVertical,
            trackVertical
        );
        scrollThreshold = values.getInteger(
            AppResources.CropStyleable.scrollThreshold,
            scrollThreshold
        );
        showThreshold = values.getInteger(
            AppResources.CropStyleable.showThreshold,
            showThreshold
        );
        animationDuration = values.getInteger(
            AppResources.CropStyleable.animationDuration,
            animationDuration
        );
        values.recycle();
    }

    private void show(final View fab) {
        // Cancelling the hide fires its onAnimationCancel, which sets canHide back to true.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }

        // Don't restart the animator on repeated nested scroll
        // method hits
        if (showAnimator != null && showAnimator.isRunning()) return;

        // Starts from the current offset, so a show that interrupts a half-done hide continues
        // from where it stopped instead of jumping.
        showAnimator = ObjectAnimator.ofFloat(
            fab,
            "translationY",
            fab.getTranslationY(),
            0
        );
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.setDuration(animationDuration);

        // A new animator is created on each call and starts with no listeners, so this check
        // always attaches one.
        ArrayList listeners = showAnimator.getListeners();
        if (listeners == null || listeners.size() == 0) {
            showAnimator.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // Blocks onNestedScroll from starting another show while this one runs.
                        // The view is made visible because a completed hide leaves it GONE.
                        canShow = false;

                        // Make sure we're visible
                        fab.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        canShow = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        canShow = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }
            );
        }
        showAnimator.setTarget(fab);
        showAnimator.start();
    }

    private void hide(final View fab) {
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }

        // Don't restart the animator on repeated nested scroll
        // method hits
        if (hideAnimator != null && hideAnimator.isRunning()) return;

        // The end value is the view's own height, so a 56-pixel-tall child ends 56 pixels below
        // its laid-out position.
        hideAnimator = ObjectAnimator.ofFloat(
            fab,
            "translationY",
            fab.getTranslationY(),
            fab.getHeight()
        );
        hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimator.setDuration(animationDuration);
        ArrayList listeners = hideAnimator.getListeners();
        if (listeners == null || listeners.size() == 0) {
            hideAnimator.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        canHide = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Only a completed hide makes the view GONE; a cancelled hide leaves it
                        // visible at a partial offset.
                        fab.setVisibility(View.GONE);
                        canHide = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        canHide = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }
            );
        }
        hideAnimator.start();
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, final View child, View target) {
        // After a fling the show waits hideDelayMillis (700 ms by default), so the child stays
        // hidden while content coasts. Ordinary drags show it at once.
        if (wasFlinging) {
            child.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        show(child);
                    }
                },
                hideDelayMillis
            );
        } else {
            show(child);
        }
        wasFlinging = false;
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, boolean consumed) {
        wasFlinging = true;
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Adds dyConsumed when trackHorizontal is set and dyUnconsumed when trackVertical is set.
        // With the defaults, delta is dyUnconsumed alone, so scrolling the target fully consumes
        // contributes 0.
        int delta = (trackHorizontal ? dyConsumed : 0 ) + (trackVertical ? dyUnconsumed : 0);
        if (canHide && delta > scrollThreshold) {
            hide(child);
        } else if (canShow && child.getTranslationY() != 0 && delta < showThreshold) {
            show(child);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepts nested scrolls whose axes are exactly vertical; any other axes are left to the
        // base Behavior.
        return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL
            || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }
}
