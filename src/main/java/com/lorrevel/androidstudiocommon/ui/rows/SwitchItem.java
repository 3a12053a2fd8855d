/*
 * Text row that adds an on/off switch. Its holder reuses an EditTextHolder on the same view for
 * the text part. With linkEnabled, the item's enabled state follows checked and is applied at each
 * bind. Toggling flips checked, reports onToggled and redraws the row.
 */
package com.lorrevel.androidstudiocommon.ui.rows;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.core.AppResources;

public class SwitchItem extends EditTextItem {
    private boolean checked;
    private boolean linkEnabled;

    public interface SwitchListener {
        void onToggled(SwitchItem switchItem);
    }

    static class SwitchHolder extends ItemHolder<SwitchItem> {
        private static final String DIALOG_TAG = "SETTINGS_EDITTEXT_DIALOG_TAG";
        EditTextHolder editHolder;
        SwitchCompat switchView;

        public SwitchHolder(View view, ItemAdapter adapter) {
            super(view, adapter);
            this.editHolder = new EditTextHolder(view, adapter);
            this.switchView = (SwitchCompat) view.findViewById(AppResources.ViewIds.toggle);
        }

        private void syncEnabled(SwitchItem item) {
            if (item.linkEnabled) {
                // Runs before editHolder.bind so the text field picks up the enabled state derived
                // from checked. update false avoids a refresh from inside bind.
                item.setEnabled(item.checked, false);
            }
        }

        private void onToggle( SwitchItem item, View v) {
            // update false keeps setChecked from refreshing through notifyChanged, and the adapter
            // is notified directly below instead.
            item.setChecked(!item.checked, false);
            ItemAdapter adapter = this.adapterRef.get();
            if (adapter != null) {
                int pos = getAdapterPosition();
                adapter.onToggled(item);
                adapter.notifyItemChanged(pos);
            }
        }

        @Override
        protected void bind( SwitchItem item) {
            super.bind(item);
            syncEnabled(item);
            // EditTextHolder.bind also relinks item.holder to editHolder. Both holders were built
            // with the same adapter, so notifyChanged still reaches it.
            this.editHolder.bind(item);
            this.switchView.setChecked(item.checked);
            // The listener is reset on each bind, so it toggles the item bound now.
            this.switchView.setOnClickListener(v -> onToggle(item, v));

        }
    }

    public SwitchItem(int icon, String value, String label, int inputType, boolean state, boolean linkEnabled) {
        super(icon, value, label, inputType);
        this.checked = state;
        this.linkEnabled = linkEnabled;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean value, boolean doUpdates) {
        if (this.checked != value) {
            this.checked = value;
            notifyChanged(doUpdates);
        }
    }
}
