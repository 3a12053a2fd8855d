/*
 * Models one list row with an optional icon, a title and a subtitle, each given either as a string
 * or as a string resource id, and shows it through IconTextHolder. The setters change the item and
 * pass their notify flag to notifyChanged. In the holder, bind resolves each text in order: a
 * non-empty string, then a non-zero resource id, otherwise the view is hidden. A click on an
 * enabled row rebinds its position in the ItemAdapter and reports the item through the adapter's
 * onSelect.
 */
package com.lorrevel.androidstudiocommon.ui.rows;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import app.core.AppResources;

import com.lorrevel.androidstudiocommon.ui.GestureClickListener;

public class IconTextItem extends ListItem {
    /**
     * Zero means no icon, and bind hides the ImageView in that case.
     */
    private int iconRes = 0;
    private String title;
    private String subtitle;
    private int titleRes;
    private int subtitleRes;

    /**
     * Both strings start empty, so bind falls back to the resource ids.
     */
    public IconTextItem(@StringRes int titleRes, @StringRes int subtitleRes) {
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.title = "";
        this.subtitle = "";
    }

    public int getSubtitleRes() {
        return subtitleRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /**
     * An empty string or an unchanged string is ignored and nothing is notified. Setting
     * subtitleRes to 0 makes the string the only subtitle source.
     */
    public void setSubtitle(String subtitle, boolean notify) {
        if (TextUtils.isEmpty(subtitle)) return;
        if (subtitle.equals(this.subtitle)) return;
        this.subtitleRes = 0;
        this.subtitle = subtitle;
        notifyChanged(notify);
    }

    /**
     * The string is cleared before the equality check, so bind falls back to the id even when the
     * id is unchanged. In that case no notification is sent.
     */
    public void setSubtitleRes(@StringRes int subtitleRes, boolean notify) {
        this.subtitle = null;
        if (this.subtitleRes == subtitleRes) return;
        this.subtitleRes = subtitleRes;
        notifyChanged(notify);
    }

    /**
     * Sends no notification, so the new icon appears only on the next bind.
     */
    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    /**
     * A non-empty title string still takes precedence over this id in bind.
     */
    public void setTitleRes(int titleRes, boolean notify) {
        if (this.titleRes == titleRes) return;
        this.titleRes = titleRes;
        notifyChanged(notify);
    }

    public IconTextItem(@DrawableRes int iconRes, @StringRes int titleRes, @StringRes int detailRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.subtitleRes = detailRes;
        this.title = "";
        this.subtitle = "";
    }

    /**
     * The ids are set to zero, so an empty string here hides that text view instead of showing a
     * resource.
     */
    public IconTextItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        this.titleRes = 0;
        this.subtitleRes = 0;
    }

    public interface ItemSelectListener {
        void onSelect(IconTextItem item);
    }

    static class IconTextHolder extends ItemHolder<IconTextItem> {
        ImageView icon;
        TextView titleView;
        TextView subtitleView;
        GestureClickListener<IconTextItem> clickListener;

        /**
         * Each view is looked up only when its id in AppResources is positive; otherwise the field
         * stays null.
         */
        public IconTextHolder(View view, ItemAdapter adapter) {
            super(view, adapter);
            if (AppResources.ViewIds.icon > 0)
                icon = view.findViewById(AppResources.ViewIds.icon);
            if (AppResources.ViewIds.title > 0)
                titleView = view.findViewById(AppResources.ViewIds.title);
            if (AppResources.ViewIds.detail > 0)
                subtitleView = view.findViewById(AppResources.ViewIds.detail);
            view.setOnClickListener(clickListener = new GestureClickListener<IconTextItem>() {
                @Override
                public void onItemClick(View view, IconTextItem item) {
                    // Clicks on a disabled item do nothing. Otherwise the row is rebound at its
                    // current position before the adapter is told about the selection.
                    if (!item.enabled) return;
                    int position = getAdapterPosition();
                    adapter.notifyItemChanged(position);
                    adapter.onSelect(item);
                }
            });
        }

        @CallSuper
        @Override
        protected void bind(IconTextItem item) {
            super.bind(item);
            // The holder is reused across rows, so the shared click listener is pointed at the
            // item now shown.
            clickListener.setItem(item);
            // Example: with title "" and titleRes 0 the title view becomes GONE; with title "" and
            // a non-zero titleRes the resource text is shown.
            if (TextUtils.isEmpty(item.title)) {
                if (item.titleRes == 0) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setText(item.titleRes);
                    titleView.setVisibility(View.VISIBLE);
                }
            } else {
                titleView.setText(item.title);
                titleView.setVisibility(View.VISIBLE);
            }
            titleView.setEnabled(item.enabled);
            if (TextUtils.isEmpty(item.subtitle)) {
                if (item.subtitleRes == 0) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setText(item.subtitleRes);
                    subtitleView.setVisibility(View.VISIBLE);
                }
            } else {
                subtitleView.setText(item.subtitle);
                subtitleView.setVisibility(View.VISIBLE);
            }
            if (item.iconRes == 0) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(item.iconRes);
            }
            subtitleView.setEnabled(item.enabled);
        }
    }
}
