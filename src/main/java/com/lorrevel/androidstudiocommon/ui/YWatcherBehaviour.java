/*
 * Keeps a view above an overlapping dependency, such as a snackbar, by setting the view's
 * translationY to how far the dependency sticks up. It stores the last value applied to skip
 * redundant updates. LockedAppBarBehavior and SnackbarWatcherBehaviour each create their own
 * instance and call offsetBelowDependency.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class YWatcherBehaviour extends CoordinatorLayout.Behavior<View> {
    private float lastTranslation = 0;

    // Moves the child up by however far the overlapping dependency sticks out above its resting place
    public boolean offsetBelowDependency(CoordinatorLayout parent, View child, View dependency) {
        // When the views don't overlap, the child keeps whatever offset it last had.
        if (parent.doViewsOverlap(child, dependency)) {
            // Example: a 120-pixel dependency at translationY 0 gives -120, lifting the child by
            // 120. Halfway in at 60 it gives -60. At 120 or more it clamps to 0.
            float translationY = Math.min(0, androidx.core.view.ViewCompat.getTranslationY(dependency) - dependency.getHeight());
            // Skips only when both the new and the last value are 0; nonzero values are applied
            // again even when unchanged.
            if ((lastTranslation != translationY) || translationY != 0) {
                androidx.core.view.ViewCompat.setTranslationY(child, translationY);
                lastTranslation = translationY;
                return true;
            }
        }
        return false;
    }
}
