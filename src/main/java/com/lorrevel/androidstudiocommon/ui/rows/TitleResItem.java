/*
 * Row showing one text resource in its title view. setTextRes changes the id and refreshes the row
 * only when the id differs and update is true.
 */
package com.lorrevel.androidstudiocommon.ui.rows;

import android.view.View;
import android.widget.TextView;

import app.core.AppResources;

public class TitleResItem extends ListItem {
    private int textRes;

    static class TitleResHolder extends ItemHolder<TitleResItem> {
        TextView label;

        public TitleResHolder(View view, ItemAdapter adapter) {
            super(view, adapter);
            // Uses the title view id, while TextResItem reads the label view id.
            this.label = (TextView) view.findViewById(AppResources.ViewIds.title);
        }

        @Override
        protected void bind( TitleResItem item) {
            super.bind(item);
            this.label.setText(item.textRes);
            this.label.setEnabled(item.enabled);
        }
    }

    public TitleResItem(int text) {
        this.textRes = text;
    }

    public int getTextRes() {
        return this.textRes;
    }

    public void setTextRes(int newValue, boolean update) {
        if (this.textRes != newValue) {
            this.textRes = newValue;
            notifyChanged(update);
        }
    }
}
