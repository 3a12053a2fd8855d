package com.lorrevel.androidstudiocommon.ui;

import androidx.recyclerview.widget.RecyclerView;

// Adapter base that can look up the position of an item
public abstract class BaseItemAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Returns the position of the item. The value for an absent item is left to each subclass.
     */
    public abstract int findPosition(Object item);
}
