/*
 * LinearLayoutManager whose child layout pass ends silently when the base layout throws
 * IndexOutOfBoundsException. The constructors only forward to the base class.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/*
Swallows IndexOutOfBoundsException thrown while laying out children.
 */
public class PatchLinearLayoutManager extends LinearLayoutManager {
    public PatchLinearLayoutManager(Context context) {
        super(context);
    }

    public PatchLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public PatchLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If thrown, the pass stops partway and children may stay as they were until the next
            // layout. No error is reported or logged.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Do nothing
        }
    }
}
