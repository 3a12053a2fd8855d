/*
 * Row showing one text resource in its label view, greyed out through setEnabled when the row is
 * disabled. The resource id is fixed at construction and has no getter or setter.
 */
package com.lorrevel.androidstudiocommon.ui.rows;

import android.view.View;
import android.widget.TextView;

import app.core.AppResources;

public class TextResItem extends ListItem {
    private int textRes;

    static class TextResHolder extends ItemHolder<TextResItem> {
        TextView label;

        public TextResHolder(View view, ItemAdapter adapter) {
            super(view, adapter);
            this.label = (TextView) view.findViewById(AppResources.ViewIds.label);
        }

        @Override
        protected void bind( TextResItem item) {
            super.bind(item);
            this.label.setText(item.textRes);
            this.label.setEnabled(item.enabled);
        }
    }

    public TextResItem(int labelRes) {
        this.textRes = labelRes;
    }
}
