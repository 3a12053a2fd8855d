/*
 * Animates a view's layout width and height by writing interpolated values into its LayoutParams
 * on every frame and requesting a layout. A dimension changes only when both its start and end are
 * non-null. Until setTargetSizes is called, every frame is skipped.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SizeAnimation extends Animation {

    private View target;
    private Integer startHeight;
    private Integer endHeight;
    private Integer startWidth;
    private Integer endWidth;
    private boolean configured = false;

    public SizeAnimation() {
        /*
         * The target sizes can be configured later.
         */
    }

    public SizeAnimation(View target, Integer startWidth, Integer startHeight, Integer endWidth, Integer endHeight) {
        setTargetSizes(target, startWidth, startHeight, endWidth, endHeight);
    }

    /**
     * Configure the animation with the new target properties.
     */
    public void setTargetSizes(View target, Integer startWidth, Integer startHeight, Integer endWidth, Integer endHeight) {
        this.endHeight = endHeight;
        this.endWidth = endWidth;
        this.startHeight = startHeight;
        this.startWidth = startWidth;
        this.target = target;
        // Values are stored as given, so a null start or end turns off animation for that
        // dimension.
        configured = true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (!configured) {
            return;
        }
        super.applyTransformation(interpolatedTime, t);
        // The target must already have LayoutParams, for example by being in a parent.
        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        if (startHeight != null && endHeight != null) {
            // The difference is computed in int, then scaled by float. For example, from 100 to
            // 300 at time 0.25 gives 200 × 0.25 + 100 = 150.
            float newHeight = ((endHeight - startHeight) * interpolatedTime + startHeight);
            layoutParams.height = (int) newHeight;
        }
        if (startWidth != null && endWidth != null) {
            float newWidth = ((endWidth - startWidth) * interpolatedTime + startWidth);
            layoutParams.width = (int) newWidth;
        }
        // Changing the params alone does not resize the view. The layout pass applies them.
        target.requestLayout();
    }

    public boolean isConfigured() {
        return configured;
    }
}
