/*
 * Models a list row with an optional icon, a title and a switch; the DETAIL type adds a detail
 * line whose text resource depends on the checked state. ToggleHolder binds these fields. It turns
 * a click on an enabled row into a flip of checked, a call to the adapter's onToggle and a rebind
 * of that position. The setters skip unchanged values and pass their notify flag to notifyChanged.
 */
package com.lorrevel.androidstudiocommon.ui.rows;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;

import app.core.AppResources;

import com.lorrevel.androidstudiocommon.ui.GestureClickListener;

public class ToggleItem extends ListItem {
    /**
     * Fixed at construction, with a null type becoming SMALL. It chooses the layout through
     * ItemAdapter.getItemViewType.
     */
    final ToggleType type;
    private int iconRes;
    private int titleRes;
    private int checkedTextRes;
    private int uncheckedTextRes;
    private boolean checked;

    /**
     * enabled is the field inherited from ListItem; the holder reads it to ignore clicks and to
     * disable views.
     */
    public ToggleItem(ToggleType type, boolean enabled, boolean checked, @StringRes int title, @DrawableRes int resId, @StringRes int textId, @StringRes int textIdUnchecked) {
        this.iconRes = resId;
        this.enabled = enabled;
        this.checked = checked;
        this.titleRes = title;
        this.checkedTextRes = textId;
        this.uncheckedTextRes = textIdUnchecked;
        if (type != null) {
            this.type = type;
        } else {
            this.type = ToggleType.SMALL;
        }
    }

    public int getUncheckedTextRes() {
        return uncheckedTextRes;
    }

    public int getCheckedTextRes() {
        return checkedTextRes;
    }

    public ToggleType getType() {
        return type;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked, boolean notify) {
        if (this.checked == checked) return;
        this.checked = checked;
        notifyChanged(notify);
    }

    public void setUncheckedTextRes(@StringRes int uncheckedTextRes, boolean notify) {
        if (this.uncheckedTextRes == uncheckedTextRes) return;
        this.uncheckedTextRes = uncheckedTextRes;
        notifyChanged(notify);
    }

    public void setCheckedTextRes(@StringRes int checkedTextRes, boolean notify) {
        if (this.checkedTextRes == checkedTextRes) return;
        this.checkedTextRes = checkedTextRes;
        notifyChanged(notify);
    }

    public void setTitleRes(@StringRes int titleRes, boolean notify) {
        if (this.titleRes == titleRes) return;
        this.titleRes = titleRes;
        notifyChanged(notify);
    }

    /**
     * Both detail text ids stay 0 with this constructor.
     */
    public ToggleItem(ToggleType type, boolean enabled, boolean checked, @DrawableRes int iconRes, @StringRes int title) {

        this.iconRes = iconRes;
        this.enabled = enabled;
        this.checked = checked;
        this.titleRes = title;
        if (type != null) {
            this.type = type;
        } else {
            this.type = ToggleType.SMALL;
        }
    }

    public interface ToggleListener {
        void onToggle(ToggleItem item);
    }

    public enum ToggleType {
        SMALL,
        DETAIL
    }

    static class ToggleHolder extends ItemHolder<ToggleItem> {
        View rootView;
        ImageView iconView;
        TextView titleView;
        TextView detailView;
        SwitchCompat toggle;
        GestureClickListener<ToggleItem> clickListener;

        public ToggleHolder(View view, ItemAdapter adapter) {
            super(view, adapter);
            rootView = view;
            titleView = view.findViewById(AppResources.ViewIds.title);
            iconView = view.findViewById(AppResources.ViewIds.icon);
            detailView = view.findViewById(AppResources.ViewIds.detail);
            toggle = view.findViewById(AppResources.ViewIds.toggle);
            view.setOnClickListener(clickListener = new GestureClickListener<ToggleItem>() {
                @Override
                public void onItemClick(View view, ToggleItem item) {
                    super.onItemClick(view, item);
                    if (!item.enabled) return;
                    // Flips the field directly rather than through setChecked, so notifyChanged is
                    // not called. onToggle sees the new state, and notifyItemChanged rebinds the
                    // switch.
                    item.checked = !item.checked;
                    ItemAdapter adapter = adapterRef.get();
                    // When get returns null, the state still flips, but neither onToggle nor the
                    // rebind runs.
                    if (adapter != null) {
                        int position = getAdapterPosition();
                        adapter.onToggle(item);
                        adapter.notifyItemChanged(position);
                    }

                }
            });
        }

        @CallSuper
        @Override
        protected void bind(ToggleItem item) {
            super.bind(item);
            clickListener.setItem(item);
            // A titleRes of 0 or less leaves the title view's current text as it is.
            if (item.titleRes > 0)
                titleView.setText(item.titleRes);
            titleView.setEnabled(item.enabled);
            // Only DETAIL rows touch the detail view: checked true shows checkedTextRes, and false
            // shows uncheckedTextRes.
            if (item.type == ToggleType.DETAIL) {
                detailView.setText(item.checked ? item.checkedTextRes : item.uncheckedTextRes);
                detailView.setEnabled(item.enabled);
            }
            // The switch mirrors item.checked on every bind, including the rebind after a click.
            toggle.setChecked(item.checked);
            toggle.setEnabled(item.enabled);
            // Zero means no icon, so the view is hidden.
            if (item.iconRes == 0) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(item.iconRes);
            }
        }
    }
}
