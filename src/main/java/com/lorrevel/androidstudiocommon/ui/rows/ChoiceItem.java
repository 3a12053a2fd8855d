/*
 * Row that shows one choice from a list of strings and lets the user pick another from a
 * single-choice dialog. Tapping an enabled row builds the dialog from the options, reversed when
 * the item asks for it, and registers it with the adapter so only one dialog is open at a time. A
 * pick is written straight into selectedIndex, passed to the adapter's onOptionSelected, and the
 * row is redrawn. The setters change a field and call notifyChanged only when the new value
 * differs and passes their checks.
 */
package com.lorrevel.androidstudiocommon.ui.rows;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.AppResources;

import com.lorrevel.androidstudiocommon.ui.GestureClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChoiceItem extends ListItem {
    private List<String> options;
    private final boolean reversed;
    /**
     * Index into options. bind shows a value only when this index is in range, and getSelectedText
     * throws for any other value.
     */
    private int selectedIndex;
    private int titleRes;

    public ChoiceItem(int titleRes, ArrayList<String> options, int selectedIndex, boolean reverse) {
        this.options = options;
        this.titleRes = titleRes;
        this.selectedIndex = selectedIndex;
        this.reversed = reverse;
    }

    public List<String> getOptions() {
        return this.options;
    }

    public String getSelectedText() {
        return this.options.get(this.selectedIndex);
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public int getTitleRes() {
        return this.titleRes;
    }

    public void setSelectedValue(String value, boolean update) {
        // indexOf yields -1 for a missing value, and setSelectedIndex ignores negatives, so an
        // unknown value leaves the selection as it was.
        setSelectedIndex(this.options.indexOf(value), update);
    }

    public void setOptions(List<String> newValues, boolean update) {
        // A null or equal list is ignored. selectedIndex is left as is, and bind checks it against
        // the new size before showing it.
        if (newValues != null && !this.options.equals(newValues)) {
            this.options = newValues;
            notifyChanged(update);
        }
    }

    public void setSelectedIndex(int newValue, boolean update) {
        // Negative indexes are ignored, and no upper bound is checked here.
        if (this.selectedIndex != newValue && newValue >= 0) {
            this.selectedIndex = newValue;
            notifyChanged(update);
        }
    }

    public void setTitleRes(int titleRes, boolean update) {
        if (this.titleRes != titleRes) {
            this.titleRes = titleRes;
            notifyChanged(update);
        }
    }

    public interface ChoiceListener {
        void onOptionSelected(ChoiceItem choiceItem);
    }

    static class ChoiceHolder extends ItemHolder<ChoiceItem> {
        GestureClickListener<ChoiceItem> clickHandler;
        TextView titleView;

        TextView valueView;

        public ChoiceHolder(View view, ItemAdapter adapter) {
            super(view, adapter);
            this.titleView = (TextView) view.findViewById(AppResources.ViewIds.title);
            this.valueView = (TextView) view.findViewById(AppResources.ViewIds.value);
            this.clickHandler = new GestureClickListener<ChoiceItem>() {
                @Override
                public void onItemClick(View view, final ChoiceItem choiceItem) {
                    if (choiceItem.enabled) {
                        // A tap on a disabled row does nothing. The dialog title copies the title
                        // text already on screen.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(view.getContext(), AppResources.Styles.dialog_theme);
                        dialogBuilder.setTitle(ChoiceHolder.this.titleView.getText());
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(view.getContext(), android.R.layout.select_dialog_singlechoice);
                        // The copy lets the options be reversed for display without changing the
                        // item's own order.
                        ArrayList<String> list = new ArrayList<>(choiceItem.options);
                        if (choiceItem.reversed) {
                            Collections.reverse(list);
                        }
                        arrayAdapter.addAll(list);
                        dialogBuilder.setNegativeButton(AppResources.StringResources.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialogBuilder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The item is read from the click handler, which holds the one
                                // last bound to this holder. The field is written directly, so
                                // setSelectedIndex and its notifyChanged are skipped and the
                                // adapter is told below instead. Example: reversed with 3 options,
                                // dialog row 0 maps to index 2.
                                ChoiceItem clickedItem = ChoiceHolder.this.clickHandler.getItem();
                                clickedItem.selectedIndex = ChoiceHolder.this.toDisplayIndex(which);
                                ItemAdapter iAdapter = ChoiceHolder.this.adapterRef.get();
                                if (iAdapter != null) {
                                    int pos = ChoiceHolder.this.getAdapterPosition();
                                    iAdapter.onOptionSelected(clickedItem);
                                    iAdapter.notifyItemChanged(pos);
                                }
                                dialog.dismiss();
                                // Pairs with the attachDialog call below. The cancel button only
                                // dismisses and does not make this call.
                                ItemAdapter dAdapter = ChoiceHolder.this.adapterRef.get();
                                if (dAdapter != null) {
                                    dAdapter.detachDialog();
                                }
                            }
                        });
                        ItemAdapter iAdapter = ChoiceHolder.this.adapterRef.get();
                        // A dialog is shown only while the adapter reports none showing, so
                        // repeated taps do not stack dialogs. If the adapter has been collected,
                        // nothing is shown.
                        if (iAdapter != null && !iAdapter.isDialogShowing()) {
                            AlertDialog dialog = dialogBuilder.show();
                            ListView listView = dialog.getListView();
                            // 1 is ListView.CHOICE_MODE_SINGLE. The current choice is checked
                            // after show, when the dialog's list view is available.
                            listView.setChoiceMode(1);
                            listView.setItemChecked(ChoiceHolder.this.toDisplayIndex(choiceItem.selectedIndex), true);
                            iAdapter.attachDialog(dialog, ChoiceHolder.this.item);
                        }
                    }
                }
            };
            view.setOnClickListener(this.clickHandler);
        }

        // Maps between list and dialog positions when the options are shown in reverse order.
        private int toDisplayIndex(int index) {
            // When reversed, index i maps to size - 1 - i, so the mapping is its own inverse and
            // works in both directions. With 4 options, 1 becomes 2 and 2 becomes 1. An index
            // outside 0..size-1 gives -1.
            if (!this.item.reversed) {
                return index;
            }
            int idx = 0;
            for (int i = this.item.options.size() - 1; i >= 0; i--) {
                if (index == i) {
                    return idx;
                }
                idx++;
            }
            return -1;
        }

        @Override
        protected void bind(final ChoiceItem item) {
            super.bind(item);
            // The click handler gets the bound item, so a tap opens the dialog for this row's
            // current item and not for one the holder showed earlier.
            this.clickHandler.setItem(item);
            this.titleView.setText(item.titleRes);
            this.titleView.setEnabled(item.enabled);
            this.valueView.setEnabled(item.enabled);
            // Disabled rows are also drawn light gray, on top of setEnabled.
            this.titleView.setTextColor(item.enabled ? Color.BLACK : Color.LTGRAY);
            this.valueView.setTextColor(item.enabled ? Color.BLACK : Color.LTGRAY);
            // An out-of-range selection leaves whatever text the value view last showed.
            if (item.selectedIndex >= 0 && item.selectedIndex < item.options.size()) {
                this.valueView.setText((CharSequence) item.options.get(item.selectedIndex));
            }
            // If this row's dialog is open, its checked row is kept in step with a selection
            // changed elsewhere.
            ItemAdapter adapter = this.adapterRef.get();
            if (adapter != null && adapter.isDialogShowing()) {
                Dialog dialog = adapter.findDialog(item);
                if (dialog != null) {
                    ((AlertDialog) dialog).getListView().setItemChecked(toDisplayIndex(item.selectedIndex), true);
                }
            }
        }
    }
}
