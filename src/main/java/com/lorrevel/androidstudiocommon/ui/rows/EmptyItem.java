/*
 * Row with no content of its own. Its holder only links the item to itself through the base bind.
 */
package com.lorrevel.androidstudiocommon.ui.rows;

import android.view.View;

public class EmptyItem extends ListItem {

    static class EmptyHolder extends ItemHolder<EmptyItem> {

        public EmptyHolder(View view, ItemAdapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void bind( EmptyItem item) {
            super.bind(item);
        }
    }
}
