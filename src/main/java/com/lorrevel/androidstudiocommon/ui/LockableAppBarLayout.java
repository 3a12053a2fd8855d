/*
 * Keeps a lock flag for an AppBarLayout that is saved and restored with the view state and, inside
 * a CoordinatorLayout, drives the expanded state. Both constructors call setupBehavior, which
 * posts a task so the layout params are read after attachment; that task fetches the
 * AppBarLayout.Behavior and installs a drag callback. setExpandedLocked does nothing unless the
 * parent is a CoordinatorLayout, so the flag stays unchanged elsewhere.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

// Provides a locking mechanism for the AppBarLayout expansion state
@CoordinatorLayout.DefaultBehavior(LockedAppBarBehavior.class)
public class LockableAppBarLayout extends AppBarLayout {
    public LockableAppBarLayout(Context context) {
        super(context);
        setupBehavior();
    }

    public LockableAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupBehavior();
    }

    /**
     * Returns the flag after the attempt; outside a CoordinatorLayout the flag is unchanged, so
     * the old value comes back.
     */
    public boolean toggleExpandedLocked() {
        setExpandedLocked(!locked);
        return locked;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof LockedAppBarState) {
            LockedAppBarState savedState = (LockedAppBarState) state;

            locked = savedState.locked;
            setExpandedLocked(locked);

            super.onRestoreInstanceState(savedState.getSuperState());
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();

        // Wraps the superclass state so the flag travels with it; onRestoreInstanceState unwraps
        // it again through getSuperState.
        LockedAppBarState state = new LockedAppBarState(parcelable);
        state.locked = locked;
        return state;
    }

    public void setExpandedLocked(boolean state) {
        // Prevent unnecessary updates
        if (locked == state) return;
        if (!(getParent() instanceof CoordinatorLayout)) return;

        // Apply the new expanded state
        setExpanded(state, false);

        locked = state;
    }

    public boolean isExpandedLocked() {
        return locked;
    }

    // Controls whether the app bar can be dragged
    private void setBehaviorLocked(boolean state) {
        // The callback captures state when it is made, so each change needs a new callback;
        // canDrag returning false stops the user from dragging the bar.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return state;
            }
        });
    }

    private void setupBehavior() {
        // Prevent multi-initialization
        if (initialized) return;
        initialized = true;

        // Fetch this view's behavior once it has been attached to its parent
        post(new Runnable() {
            @Override
            public void run() {
                // Outside a CoordinatorLayout there is no behavior to fetch, so behavior stays
                // null and no drag callback is installed.
                if (!(getParent() instanceof CoordinatorLayout)) return;

                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) getLayoutParams();
                behavior = (AppBarLayout.Behavior) params.getBehavior();
                setBehaviorLocked(false);
            }
        });
    }

    private AppBarLayout.Behavior behavior;

    /**
     * Starts as true, so the first toggleExpandedLocked call tries to set it to false.
     */
    private Boolean locked = true;
    private boolean initialized = false;

    public static class LockedAppBarState extends View.BaseSavedState {
        public boolean locked;

        public LockedAppBarState(Parcelable superState) {
            super(superState);
        }

        private LockedAppBarState(Parcel out) {
            super(out);
            // Read after super(out) has read the base fields, matching the write order in
            // writeToParcel, where 1 means true and 0 means false.
            locked = out.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(locked ? 1 : 0);
        }

        public static final Parcelable.Creator<LockedAppBarState> CREATOR = new Parcelable.Creator<LockedAppBarState>() {
            @Override
            public LockedAppBarState createFromParcel(Parcel in) {
                return new LockedAppBarState(in);
            }

            @Override
            public LockedAppBarState[] newArray(int size) {
                return new LockedAppBarState[size];
            }
        };
    }
}
