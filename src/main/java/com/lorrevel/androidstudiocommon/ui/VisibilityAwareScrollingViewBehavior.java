/*
 * Scrolling-view behavior that positions the child under its app bar only while that app bar is
 * visible. layoutDependsOn records the dependency the base class accepts. When that dependency is
 * missing or not VISIBLE, measure and layout fall back to CoordinatorLayout's defaults and
 * dependency changes are ignored, so a hidden or GONE app bar leaves no gap above the content.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.logging.Logger;

public class VisibilityAwareScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {
    /**
     * The last view the base class accepted as a dependency; null until a check succeeds.
     */
    private View dependency;

    public VisibilityAwareScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        boolean res = super.layoutDependsOn(parent, child, dependency);
        if (res) {
            this.dependency = dependency;
        }
        return res;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Returning false tells CoordinatorLayout the child was not changed.
        if (this.dependency == null || this.dependency.getVisibility() != View.VISIBLE) {
            return false;
        }
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        try {
            if (dependency == null || dependency.getVisibility() != View.VISIBLE) {
                // Plain layout without the app-bar offset; returning true marks the layout as
                // handled here.
                parent.onLayoutChild(child, layoutDirection);
                return true;
            }
            return super.onLayoutChild(parent, child, layoutDirection);
        }
        catch (IndexOutOfBoundsException e) {
            // After logging, returning false leaves the child to CoordinatorLayout's default
            // layout.
            Logger.error(VisibilityAwareScrollingViewBehavior.class.getSimpleName(), "Out of bounds");
            return false;
        }
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        if (dependency == null || dependency.getVisibility() != View.VISIBLE) {
            parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
            return true;
        }
        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }
}
