/*
 * Seek bar that can move to a new progress value with an animation instead of jumping.
 * Construction reads a duration and an interpolator choice from styleable attributes, falling back
 * to the theme's seekBarStyle and a default style. setProgressSmooth then animates the Progress
 * property from the current value with those settings. The bar listens to its own animator and
 * drops the reference once the animation finishes or is cancelled.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.core.AppResources;

/**
 * Seek bar that can animate progress changes with a configurable interpolator and duration.
 */
public class SmoothSeekBar extends AppCompatSeekBar implements Animator.AnimatorListener {
    /**
     * Integer values of the interpolator attribute. Any other value, or none, selects decelerate.
     */
    private static final int DECELERATE_INTERPOLATOR = 0;
    private static final int ACCELERATE_INTERPOLATOR = 1;
    private static final int ACCELERATE_DECELERATE_INTERPOLATOR = 2;
    private static final int ANTICIPATE_OVERSHOOT_INTERPOLATOR = 3;
    private static final int BOUNCE_INTERPOLATOR = 4;

    private BaseInterpolator interpolator = null;
    private int duration = 200;
    private ObjectAnimator progressAnimator = null;
    /**
     * Ensures attributes are read at most once per instance.
     */
    private boolean attributesApplied = false;

    private static final int DEFAULT_STYLE = AppResources.StyleIds.SmoothSeekBarStyle;

    public SmoothSeekBar(Context context) {
        super(context);

        applyAttributes(null, AppResources.StyleAttrs.seekBarStyle, DEFAULT_STYLE);
    }

    private void applyAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attributesApplied) return;
        attributesApplied = true;

        // Values come from the layout attributes first, then the defStyleAttr theme style, then
        // DEFAULT_STYLE; the field default of 200 ms applies only if none set a duration.
        TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs, AppResources.CropStyleable.SmoothSeekBar, defStyleAttr, defStyleRes);

        duration = attributes.getInt(AppResources.CropStyleable.duration, duration);

        final int interpolatorId = attributes.getInt(AppResources.CropStyleable.interpolator, DECELERATE_INTERPOLATOR);
        switch (interpolatorId) {
            case ACCELERATE_INTERPOLATOR:
                interpolator = new AccelerateInterpolator();
                break;
            case ACCELERATE_DECELERATE_INTERPOLATOR:
                interpolator = new AccelerateDecelerateInterpolator();
                break;
            case ANTICIPATE_OVERSHOOT_INTERPOLATOR:
                interpolator = new AnticipateOvershootInterpolator();
                break;
            case BOUNCE_INTERPOLATOR:
                interpolator = new BounceInterpolator();
                break;
            case DECELERATE_INTERPOLATOR:
            default:
                interpolator = new DecelerateInterpolator();
                break;
        }

        attributes.recycle();
    }

    public SmoothSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(attrs, AppResources.StyleAttrs.seekBarStyle, DEFAULT_STYLE);
    }

    public SmoothSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(attrs, defStyleAttr, DEFAULT_STYLE);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    public void setProgressSmooth(int progress) {
        // Cancelling fires onAnimationCancel and onAnimationEnd, which null the field before the
        // new animator replaces it, so only one animator drives the bar.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }

        // The property name "Progress" makes ObjectAnimator call setProgress(int) on each frame.
        // Starting at getProgress() lets a retarget continue from the value reached: from 20
        // toward 80, a call made at 50 toward 10 animates 50 to 10.
        progressAnimator = ObjectAnimator.ofInt(this, "Progress", getProgress(), progress);
        progressAnimator.addListener(this);
        progressAnimator.setInterpolator(interpolator);
        progressAnimator.setDuration(duration);
        progressAnimator.start();
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Cleared so the next setProgressSmooth has nothing to cancel.
        progressAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        progressAnimator = null;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
