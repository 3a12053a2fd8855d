/*
 * Animates a ProgressBar from its current value to a target instead of jumping there. Each
 * constructor calls initAttributes, which reads the animation duration and an interpolator code
 * from styled attributes once per instance. setProgressSmooth cancels any running animation, then
 * drives the Progress property with an ObjectAnimator that uses that duration and interpolator.
 * The view listens to its own animator and drops the reference on end or cancel, so it holds at
 * most one progress animator at a time.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import app.core.AppResources;

public class AnimatedProgressBar extends ProgressBar
		implements Animator.AnimatorListener
{
	/**
	 * Style resource that supplies attribute values when a constructor is not given one.
	 */
	private static final int DEFAULT_STYLE_RES = AppResources.Style.DEFAULT_STYLE_RES;

	/**
	 * Codes for the interpolator attribute. initAttributes maps each code to an interpolator, and
	 * any other value falls back to deceleration.
	 */
	private static final int INTERPOLATOR_DECELERATE = 0;
	private static final int INTERPOLATOR_ACCELERATE = 1;
	private static final int INTERPOLATOR_ACCELERATE_DECELERATE = 2;
	private static final int INTERPOLATOR_ANTICIPATE_OVERSHOOT = 3;
	private static final int INTERPOLATOR_BOUNCE = 4;

	/**
	 * Interpolator used for smooth progress updates.
	 */
	private TimeInterpolator interpolator = null;

	/**
	 * Animation duration.
	 */
	private int animationDuration = 200;

	/**
	 * Animator for smooth progress updating.
	 */
	private ObjectAnimator progressAnimator = null;

	/**
	 * Set by initAttributes so that its body runs only on the first call for an instance.
	 */
	private boolean attributesLoaded;

	public AnimatedProgressBar(Context context) {
		super(context);
		attributesLoaded = false;
		initAttributes(null, AppResources.Attr.DEFAULT_STYLE_ATTR, DEFAULT_STYLE_RES);
	}

	public AnimatedProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		attributesLoaded = false;
		initAttributes(attrs, AppResources.Attr.DEFAULT_STYLE_ATTR, DEFAULT_STYLE_RES);
	}

	public AnimatedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		attributesLoaded = false;
		initAttributes(attrs, defStyleAttr, DEFAULT_STYLE_RES);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public AnimatedProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		attributesLoaded = false;
		initAttributes(attrs, defStyleAttr, defStyleRes);
	}

	private void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		if (attributesLoaded) return;
		attributesLoaded = true;

		Context context = getContext();
		Resources.Theme theme = context.getTheme();

		// Values come from the XML attributes first, then from the theme attribute defStyleAttr,
		// then from the style defStyleRes.
		TypedArray styledAttrs = theme.obtainStyledAttributes(attrs, AppResources.CropStyleable.ANIMATED_PROGRESS_BAR, defStyleAttr, defStyleRes);
		// If the attribute is absent, the current field value is kept, so the duration stays at
		// 200 ms.
		animationDuration = styledAttrs.getInt(AppResources.CropStyleable.ANIMATED_PROGRESS_BAR_DURATION, animationDuration);
		int interpolatorType = styledAttrs.getInt(AppResources.CropStyleable.ANIMATED_PROGRESS_BAR_INTERPOLATOR, INTERPOLATOR_DECELERATE);

		// For example, an attribute value of 4 selects BounceInterpolator, and a value of 7 takes
		// the default branch.
		switch (interpolatorType) {
			case INTERPOLATOR_DECELERATE:
				interpolator = new DecelerateInterpolator();
				break;
			case INTERPOLATOR_ACCELERATE:
				interpolator = new AccelerateInterpolator();
				break;
			case INTERPOLATOR_ACCELERATE_DECELERATE:
				interpolator = new AccelerateDecelerateInterpolator();
				break;
			case INTERPOLATOR_BOUNCE:
				interpolator = new BounceInterpolator();
				break;
			case INTERPOLATOR_ANTICIPATE_OVERSHOOT:
				interpolator = new AnticipateOvershootInterpolator();
				break;
			default:
				interpolator = new DecelerateInterpolator();
				break;
		}

		// Must come after the last read, because the array is not used again.
		styledAttrs.recycle();
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		// Clearing the reference lets the next setProgressSmooth skip the cancel step.
		progressAnimator = null;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		progressAnimator = null;
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
	}

	public void setProgressSmooth(int progress) {
		if (progressAnimator != null) {
			// Cancelling can fire this view's cancel and end callbacks, which null the field. The
			// new animator must therefore be assigned after this call.
			progressAnimator.cancel();
		}
		// Animates from the current value to the target, for example from 20 to 80 over 200 ms,
		// calling setProgress on each frame.
		progressAnimator = ObjectAnimator.ofInt(this,
				"Progress",
				getProgress(),
				progress
		);
		progressAnimator.addListener(this);
		progressAnimator.setInterpolator(interpolator);
		progressAnimator.setDuration(animationDuration);
		progressAnimator.start();
	}
}
