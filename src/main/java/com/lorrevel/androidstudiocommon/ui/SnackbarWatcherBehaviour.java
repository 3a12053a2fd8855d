/*
 * Behavior that makes a view depend on any Snackbar layout in the same CoordinatorLayout. Each
 * time the snackbar moves or resizes, the view is shifted up through YWatcherBehaviour so it sits
 * above the snackbar. The (Context, AttributeSet) constructor is the form CoordinatorLayout uses
 * for behaviors declared in layout XML; it keeps nothing from its arguments.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarWatcherBehaviour extends CoordinatorLayout.Behavior<View> {
    private final YWatcherBehaviour watcher = new YWatcherBehaviour();

    public SnackbarWatcherBehaviour(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The result tells CoordinatorLayout whether the child was moved.
        return watcher.offsetBelowDependency(parent, child, dependency);
    }
}
