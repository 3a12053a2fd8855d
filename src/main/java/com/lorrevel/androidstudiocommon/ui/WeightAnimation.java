/*
 * Animates a view's LinearLayout weight linearly from a start to an end value and requests a
 * layout on each frame. Instances come either from create, which checks the parent, or from the
 * public no-arg constructor followed by initialize. Until initialize has run, applyTransformation
 * does nothing.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

// Animates the layout weight of a LinearLayout child
public class WeightAnimation extends Animation {
    // Returns null unless the target is a child of a LinearLayout
    public static WeightAnimation create(View target, float startWeight, float endWeight) {
        if ((target == null) || !(target.getParent() instanceof LinearLayout)) return null;

        return new WeightAnimation(target, startWeight, endWeight);
    }

    public void initialize(View target, float startWeight, float endWeight) {
        this.startWeight = startWeight;
        this.endWeight = endWeight;
        this.target = target;

        started = true;
    }

    private WeightAnimation(View target, float startWeight, float endWeight) {
        initialize(target, startWeight, endWeight);
    }

    public WeightAnimation() {
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (!started) return;

        super.applyTransformation(interpolatedTime, t);

        // The cast needs LinearLayout params; create checks the parent type first.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)target.getLayoutParams();

        // With startWeight 1, endWeight 3 and interpolatedTime 0.5, the weight becomes (3 - 1) *
        // 0.5 + 1 = 2.
        params.weight = (endWeight - startWeight) * interpolatedTime + startWeight;
        target.requestLayout();
    }

    public boolean isStarted() {
        return started;
    }

    private boolean started = false;

    private float startWeight;
    private float endWeight;

    private View target;
}
