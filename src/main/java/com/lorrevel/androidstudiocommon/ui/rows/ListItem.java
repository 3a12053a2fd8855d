/*
 * Base for list rows. It holds the enabled flag and a weak link to the holder that last bound it,
 * and a changed item uses that link to ask the adapter to redraw it. Holders keep only a weak link
 * to their adapter.
 */
package com.lorrevel.androidstudiocommon.ui.rows;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public abstract class ListItem {
    boolean enabled = true;
    /**
     * Starts empty and is set by ItemHolder.bind, so an item that was never bound has no holder to
     * refresh through.
     */
    protected WeakReference<ItemHolder> holder = new WeakReference<>(null);
    /**
     * A free value that neither notifyChanged nor any holder here reads. setValue does not refresh
     * the row.
     */
    private Object value;

    protected void notifyChanged(boolean force) {
        // With force false, or with the holder or adapter gone, the change stays in the item and
        // is drawn at the next bind.
        if (force) {
            ItemHolder itemHolder = holder.get();
            if (itemHolder != null) {
                ItemAdapter adapter = (ItemAdapter) itemHolder.adapterRef.get();
                if (adapter != null) {
                    adapter.refreshItem(this);
                }
            }
        }
    }

    public Object getValue() {
        return this.value;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean newValue, boolean update) {
        if (this.enabled != newValue) {
            this.enabled = newValue;
            notifyChanged(update);
        }
    }

    public void setValue(Object newValue) {
        this.value = newValue;
    }

    public void invalidate() {
        notifyChanged(true);
    }

    static abstract class ItemHolder<SI extends ListItem> extends RecyclerView.ViewHolder {
        protected SI item;
        protected final WeakReference<ItemAdapter> adapterRef;

        public ItemHolder(View view, ItemAdapter adapter) {
            super(view);
            this.adapterRef = new WeakReference<>(adapter);
        }

        SI getItem() {
            return this.item;
        }

        protected void bind(SI item) {
            this.item = item;
            // The most recent holder to bind an item wins. An item a recycled holder showed
            // earlier keeps pointing at that holder.
            this.item.holder = new WeakReference<>(this);
        }
    }
}
