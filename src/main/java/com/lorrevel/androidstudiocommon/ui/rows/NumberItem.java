/*
 * Row showing an integer with an optional unit. Tapping an enabled row opens a dialog with a text
 * field for a new value. A watcher on the field checks each edit against minValue and maxValue,
 * shows an error and disables OK when the text is out of range or not a number. OK parses the
 * text, stores it in number, reports it through the adapter's onValueChanged and refreshes the
 * row. The min, max and value setters notify on every call, while the label setter notifies only
 * on a change.
 */
package com.lorrevel.androidstudiocommon.ui.rows;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.AppResources;

import com.lorrevel.androidstudiocommon.ui.GestureClickListener;

public class NumberItem extends ListItem {
    private int labelRes;
    private int maxValue;
    private int minValue;
    private String unit;
    private int number;

    public interface NumberListener {
        void onValueChanged(NumberItem numberItem);
    }

    static class NumberHolder extends ItemHolder<NumberItem> {
        GestureClickListener<NumberItem> clickHandler;
        TextView titleView;

        TextView valueView;

        public NumberHolder(View view, final ItemAdapter adapter) {
            super(view, adapter);
            this.titleView = (TextView) view.findViewById(AppResources.ViewIds.title);
            this.valueView = (TextView) view.findViewById(AppResources.ViewIds.value);
            this.clickHandler = new GestureClickListener<NumberItem>() {
                @Override
                public void onItemClick(View view, final NumberItem item) {
                    if (item.enabled) {
                        // Inflated fresh for each tap, with no parent, as the dialog's content.
                        final View dialogView = LayoutInflater.from(view.getContext()).inflate(AppResources.LayoutIds.number_dialog, null);
                        final EditText input = (EditText) dialogView.findViewById(AppResources.ViewIds.edit_text);
                        // The field is prefilled with the current value. The watcher is added
                        // later, so this text is not checked until the first edit.
                        input.setText(Integer.toString(item.number));
                        ((TextView) dialogView.findViewById(AppResources.ViewIds.message)).setText(String.format("Enter a value between %d and %d", new Object[]{Integer.valueOf(item.minValue), Integer.valueOf(item.maxValue)}));
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(view.getContext(), AppResources.Styles.dialog_theme);
                        dialogBuilder.setTitle(NumberHolder.this.titleView.getText());
                        dialogBuilder.setView(dialogView);
                        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The range is not rechecked here; this relies on the watcher
                                    // disabling OK. Unparseable text, including empty text, leaves
                                    // number unchanged, and the dialog closes either way.
                                    item.number = Integer.parseInt(String.valueOf(input.getText()));
                                    NumberItem numberItem = item;
                                    // refreshItem is called on the captured adapter directly
                                    // rather than through notifyChanged, so the row redraws
                                    // whether or not the item is still linked to this holder.
                                    adapter.onValueChanged(numberItem);
                                    adapter.refreshItem(numberItem);
                                } catch (NumberFormatException e) {
                                    // Non-numeric input leaves the value unchanged.
                                } finally {
                                    dialog.dismiss();
                                }
                            }
                        });
                        dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // The dialog is shown before the OK button is read, so getButton returns a
                        // button that has already been created.
                        final AlertDialog alert = dialogBuilder.create();
                        alert.show();
                        // -1 is DialogInterface.BUTTON_POSITIVE, the OK button.
                        final Button okButton = alert.getButton(-1);
                        input.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int i, int i2, int i3) {
                                try {
                                    int num;
                                    // Empty text is checked as 0, so when the range covers 0, OK
                                    // stays enabled. Parsing then fails on OK and the value is
                                    // kept. Example: min 0 and max 100 with the field cleared, OK
                                    // closes without a change.
                                    if (s.length() == 0) {
                                        num = 0;
                                    } else {
                                        num = Integer.parseInt(s.toString());
                                    }
                                    // Example: with min 1 and max 10, "12" or "0" shows the error
                                    // and disables OK, and "7" clears it. Text too long for an int
                                    // lands in the catch instead.
                                    if (num > item.maxValue || num < item.minValue) {
                                        input.setError("Invalid value");
                                        // Both calls disable the same positive button.
                                        alert.getButton(-1).setEnabled(false);
                                        okButton.setEnabled(false);
                                        return;
                                    }
                                    input.setError(null);
                                    okButton.setEnabled(true);
                                } catch (NumberFormatException e) {
                                    input.setError("Invalid value");
                                    alert.getButton(-1).setEnabled(false);
                                    okButton.setEnabled(false);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                    }
                }
            };
            view.setOnClickListener(this.clickHandler);
        }

        @Override
        protected void bind( NumberItem item) {
            super.bind(item);
            this.clickHandler.setItem(item);
            this.titleView.setText(item.labelRes);
            this.titleView.setEnabled(item.enabled);
            this.valueView.setEnabled(item.enabled);
            this.valueView.setText(item.getDisplayValue());
        }
    }

    public String getDisplayValue() {
        // Example: 5 with unit "ms" gives "5 ms", and an empty unit gives "5".
        return Integer.toString(this.number) + (this.unit.isEmpty() ? "" : " " + this.unit);
    }

    public NumberItem(int labelRes, int maxValue, int minValue, int value, String unit) {
        this.labelRes = labelRes;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.number = value;
        this.unit = unit;
    }

    public int getLabelRes() {
        return this.labelRes;
    }

    public int getNumber() {
        return this.number;
    }

    public void setMaxValue(int maxValue, boolean updateUI) {
        // The current number is not checked against the new bound. The range only applies in the
        // next dialog.
        this.maxValue = maxValue;
        notifyChanged(updateUI);
    }

    public void setMinValue(int minValue, boolean updateUI) {
        this.minValue = minValue;
        notifyChanged(updateUI);
    }

    public void setLabelRes(int labelRes, boolean updateUI) {
        if (this.labelRes != labelRes) {
            this.labelRes = labelRes;
            notifyChanged(updateUI);
        }
    }

    public void setValue(int value, boolean updateUI) {
        // Not clamped to the range, and it notifies even when the value is the same.
        this.number = value;
        notifyChanged(updateUI);
    }
}
