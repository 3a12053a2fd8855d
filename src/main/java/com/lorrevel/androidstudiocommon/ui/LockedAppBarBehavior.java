/*
 * App bar behavior that also depends on any Snackbar layout. While the app bar reports its
 * expanded state as locked, it moves the app bar up with the snackbar through a YWatcherBehaviour.
 * The app bar must be a LockableAppBarLayout, because onDependentViewChanged casts to it.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

public class LockedAppBarBehavior extends AppBarLayout.Behavior {
    /**
     * Keeps its own last applied offset, so each instance of this behavior tracks its app bar
     * separately.
     */
    private final YWatcherBehaviour watcher = new YWatcherBehaviour();

    public LockedAppBarBehavior() {
    }

    public LockedAppBarBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, AppBarLayout child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, AppBarLayout abl, View dependency) {
        // Base handling runs first in every case; its result is not returned.
        super.onDependentViewChanged(parent, abl, dependency);
        if (((LockableAppBarLayout) abl).isExpandedLocked()) {
            return watcher.offsetBelowDependency(parent, abl, dependency);
        }
        return false;
    }
}
