/*
 * Draws a two-layer circle whose foreground is shrunk toward the centre by insets and faded by a
 * single progress value. Every setter checks its input, updates the progress or alpha field, and
 * then calls applyState. applyState turns the stored values into a layer inset and a foreground
 * alpha, then redraws. The animators drive the "progressAndAlpha" property, so each animation
 * frame lands in setProgressAndAlpha and the circle grows while it fades out.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.core.BaseApplication;
import app.core.R;

public class CircularProgressDrawable extends LayerDrawable {

    private final static float MIN_PROGRESS = 0.0f;
    Drawable backgroundDrawable;
    Drawable foregroundDrawable;
    private float progress = MIN_PROGRESS;
    private int alpha = 0;

    public CircularProgressDrawable(Drawable background, Drawable foreground) {
        super(new Drawable[]{background, foreground});
        backgroundDrawable = background;
        foregroundDrawable = foreground;
    }

    /**
     * The float is cast to int before dividing by two, so the result truncates. For example, a
     * width of 100 at progress 0.25 gives (int) 75.0 / 2 = 37 on each side.
     */
    private int horizontalInset(Rect bounds) {
        float width = bounds.right - bounds.left;
        return (int) (width - (width * progress)) / 2;
    }

    private int verticalInset(Rect bounds) {
        float height = bounds.bottom - bounds.top;
        return (int) (height - (height * progress)) / 2;
    }

    /**
     * Resources come from the application context. On API 21 and above, the theme-taking overload
     * is called with a null theme.
     */
    public static CircularProgressDrawable createDefault() {
        int backgroundDrawableId = R.drawable.circle_background;
        int foregroundDrawableId = R.drawable.circle_foreground;
        Resources resources = BaseApplication.getContext().getResources();
        Drawable background;
        Drawable foreground;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            background = resources.getDrawable(backgroundDrawableId, null);
            foreground = resources.getDrawable(foregroundDrawableId, null);
        } else {
            background = resources.getDrawable(backgroundDrawableId);
            foreground = resources.getDrawable(foregroundDrawableId);
        }
        return new CircularProgressDrawable(background, foreground);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    /**
     * Update alpha and scale according to current progress value.
     */
    private void applyState() {
        foregroundDrawable.setAlpha(alpha);

        Rect bounds = getBounds();

        int horizontalInset = horizontalInset(bounds);
        int verticalInset = verticalInset(bounds);
        // Layer 1 is the foreground passed second to the constructor. The same inset on opposite
        // sides keeps it centred.
        setLayerInset(1, horizontalInset, verticalInset, horizontalInset, verticalInset);

        // Running onBoundsChange again with unchanged bounds makes LayerDrawable lay its layers
        // out again, so the new inset takes effect.
        onBoundsChange(bounds);
        invalidateSelf();
    }

    /**
     * Create an animator that scales and fades the circle together.
     */
    public ObjectAnimator createScaleAndAlphaAnimator() {
        // ObjectAnimator finds setProgressAndAlpha by reflection from the property name. Renaming
        // that method silently breaks the animation.
        ObjectAnimator result = ObjectAnimator.ofFloat(this, "progressAndAlpha", new float[]{MIN_PROGRESS, 1.0f});
        result.setInterpolator(new AccelerateDecelerateInterpolator());
        result.setDuration(1000);
        return result;
    }

    /**
     * Same 1000 ms eased animation as above, but it repeats without end until cancelled.
     */
    public ObjectAnimator createRepeatingAnimator() {
        ObjectAnimator result = ObjectAnimator.ofFloat(this, "progressAndAlpha", new float[]{MIN_PROGRESS, 1.0f});
        result.setInterpolator(new AccelerateDecelerateInterpolator());
        result.setDuration(1000);
        result.setRepeatMode(ObjectAnimator.INFINITE);
        result.setRepeatCount(ObjectAnimator.INFINITE);
        return result;
    }

    /**
     * Fade will update the opacity of the circle, from 0.0 to 1.0.
     */
    public void setAlphaFraction(float value) {
        if (value >= 0.0f && value <= 1.0f) {
            // The mapping is inverted: 0.0 gives 255 (opaque), 0.5 gives 127 and 1.0 gives 0
            // (transparent). Values outside 0..1 are ignored.
            alpha = (int) ((1.f - value) * 255);
            applyState();
        }
    }

    /**
     * Set the progress of how the circle should scale.
     */
    public void setProgress(float value) {
        if (value >= 0.0f && value <= 1.0f) {
            this.progress = value;
            applyState();
        }
    }

    /**
     * Set the progress of how the circle should scale and fade in.
     * The value should be between 0.f and 1.f.
     */
    public void setProgressAndAlpha(float value) {
        // Both fields come from the same value. At 0.0 the foreground is inset by half its size
        // and fully opaque. At 1.0 it fills the bounds and is invisible.
        boolean apply = false;
        if (value >= 0.0f && value <= 1.0f) {
            this.progress = value;
            apply = true;
        }
        if (value >= 0.0f && value <= 1.0f) {
            alpha = (int) ((1.f - value) * 255);
            apply = true;
        }
        if (apply) {
            applyState();
        }
    }
}
