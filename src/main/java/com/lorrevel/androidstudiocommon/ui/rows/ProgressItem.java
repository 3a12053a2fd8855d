/*
 * Status row with a title, a message and an indeterminate spinner that can be swapped for a
 * divider. bind copies the resource ids, colors and the hidden flag onto the views. Each setter
 * stores the new value and notifies only when it differs. No click handling is attached.
 */
package com.lorrevel.androidstudiocommon.ui.rows;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.AppResources;

public class ProgressItem extends ListItem {
    private int messageColor;
    private int messageRes;
    /**
     * When true, the spinner is hidden and a divider is shown in its place.
     */
    private boolean progressHidden;
    private int spinnerColor;
    private int titleColor;
    private int titleRes;

    public interface ProgressListener {
        void onUpdated(ProgressItem progressItem);
    }

    static class ProgressHolder extends ItemHolder<ProgressItem> {
        private View divider;
        TextView messageView;
        private ProgressBar spinner;
        TextView titleView;

        public ProgressHolder(View view, ItemAdapter adapter) {
            super(view, adapter);
            this.titleView = (TextView) view.findViewById(AppResources.ViewIds.title);
            this.messageView = (TextView) view.findViewById(AppResources.ViewIds.message);
            this.spinner = (ProgressBar) view.findViewById(AppResources.ViewIds.progress);
            this.divider = view.findViewById(AppResources.ViewIds.divider);
        }

        @Override
        protected void bind( ProgressItem item) {
            super.bind(item);
            this.titleView.setText(item.titleRes);
            this.messageView.setText(item.messageRes);
            this.titleView.setEnabled(item.enabled);
            this.messageView.setEnabled(item.enabled);
            // A single color is set for each text, so the item's colors show whether the row is
            // enabled or not. The setEnabled calls above change state but not color.
            this.titleView.setTextColor(item.titleColor);
            this.messageView.setTextColor(item.messageColor);
            // MULTIPLY tints the indeterminate drawable with the item's color, and the filter is
            // set again on each bind.
            this.spinner.getIndeterminateDrawable().setColorFilter(item.spinnerColor, PorterDuff.Mode.MULTIPLY);
            if (item.progressHidden) {
                // INVISIBLE rather than GONE keeps the spinner's space in the layout while the
                // divider is shown.
                this.spinner.setVisibility(View.INVISIBLE);
                this.divider.setVisibility(View.VISIBLE);
                return;
            }
            this.spinner.setVisibility(View.VISIBLE);
            this.divider.setVisibility(View.INVISIBLE);
        }
    }

    public int getMessageColor() {
        return this.messageColor;
    }

    public int getMessageRes() {
        return this.messageRes;
    }

    public boolean isProgressHidden() {
        return this.progressHidden;
    }

    public int getTitleColor() {
        return this.titleColor;
    }

    public int getTitleRes() {
        return this.titleRes;
    }

    public void setMessageColor(int newValue, boolean update) {
        if (this.messageColor != newValue) {
            this.messageColor = newValue;
            notifyChanged(update);
        }
    }

    public void setMessageRes(int newValue, boolean update) {
        if (this.messageRes != newValue) {
            this.messageRes = newValue;
            notifyChanged(update);
        }
    }

    public void setProgressHidden(boolean hide, boolean update) {
        if (this.progressHidden != hide) {
            this.progressHidden = hide;
            notifyChanged(update);
        }
    }

    public void setTitleColor(int newValue, boolean update) {
        if (this.titleColor != newValue) {
            this.titleColor = newValue;
            notifyChanged(update);
        }
    }

    public void setTitleRes(int newValue, boolean update) {
        if (this.titleRes != newValue) {
            this.titleRes = newValue;
            notifyChanged(update);
        }
    }

    /**
     * The arguments map as follows: message to titleRes, description to messageRes, messageColor
     * to titleColor, descColor to messageColor, and hideProgress to progressHidden.
     */
    public ProgressItem(int message, int description, int messageColor, int descColor, int spinnerColor, boolean showProgress, boolean hideProgress) {
        this.titleRes = message;
        this.messageRes = description;
        this.titleColor = messageColor;
        this.messageColor = descColor;
        this.spinnerColor = spinnerColor;
        this.progressHidden = hideProgress;
    }
}
