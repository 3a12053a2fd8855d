/*
 * Slider row with a title and a free-text label beside the bar. Dragging writes the new value into
 * the item, tells the adapter through onValueChanged for user drags, and queues a redraw of the
 * row. The start and end of a drag are reported too. bind sets the bar's range and position from
 * the item, animating once when setValueSmooth asked for it. Most setters notify only when the
 * value differs.
 */
package com.lorrevel.androidstudiocommon.ui.rows;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.core.AppResources;

import com.lorrevel.androidstudiocommon.ui.GestureClickListener;
import com.lorrevel.androidstudiocommon.ui.SmoothSeekBar;
import com.lorrevel.androidstudiocommon.ui.ViewUtils;

/**
 * Slider row. The bar runs from 0 to maxValue - minValue, and seekValue is the bar progress plus
 * minValue.
 */
public class SeekItem extends ListItem {
    private int labelRes;
    private int maxValue;
    private int minValue;
    /**
     * Set by setValueSmooth and cleared by the next bind, so only one rebind animates.
     */
    private boolean smoothPending;
    private String label;
    private int seekValue;

    public interface SeekListener {
        void onStartTracking(SeekItem seekItem);

        void onStopTracking(SeekItem seekItem);

        void onValueChanged(SeekItem seekItem);
    }

    static class SeekHolder extends ItemHolder<SeekItem> {
        GestureClickListener<SeekItem> clickHandler;
        View itemView;
        SmoothSeekBar seekBar;
        TextView titleView;

        TextView valueView;

        public SeekHolder(View view, final ItemAdapter adapter) {
            super(view, adapter);
            this.itemView = view;
            this.titleView = (TextView) view.findViewById(AppResources.ViewIds.title);
            this.valueView = (TextView) view.findViewById(AppResources.ViewIds.seek_label);
            this.seekBar = (SmoothSeekBar) view.findViewById(AppResources.ViewIds.seek_bar);
            this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    SeekItem seekItem = SeekHolder.this.item;
                    // Example: min 10 and max 50 give a bar of 0..40, and progress 15 stores 25.
                    seekItem.seekValue = progress + seekItem.minValue;
                    // The position is captured now, so the posted task refreshes the row this
                    // holder showed when the change happened.
                    final int pos = SeekHolder.this.getAdapterPosition();
                    // Only user drags reach the listener. Progress set from bind still updates
                    // seekValue.
                    if (fromUser) {
                        adapter.onValueChanged(SeekHolder.this.item);
                    }
                    // Posted rather than called directly because this callback can fire from
                    // setProgress inside bind, and RecyclerView rejects change notices made while
                    // it is laying out.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemChanged(pos);
                        }
                    });
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    adapter.onStartTracking(SeekHolder.this.item);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    adapter.onStopTracking(SeekHolder.this.item);
                }
            });
        }

        @Override
        protected void bind(SeekItem item) {
            super.bind(item);
            this.titleView.setText(item.labelRes);
            this.titleView.setEnabled(item.enabled);
            this.valueView.setText(item.label);
            this.valueView.setEnabled(item.enabled);
            this.seekBar.setEnabled(item.enabled);
            int value = item.seekValue;
            // The max is set before the progress because the bar clamps progress to its current
            // max. The reverse order could cut down a value that the new range allows.
            this.seekBar.setMax(item.maxValue - item.minValue);
            if (this.item.smoothPending) {
                this.seekBar.setProgressSmooth(value - item.minValue);
            } else {
                this.seekBar.setProgress(value - item.minValue);
            }
            // Cleared after use, so later rebinds jump straight to the value.
            item.smoothPending = false;
            ViewUtils.setTouchDelegateArea(this.seekBar, this.itemView, false, true, false, true);
        }
    }

    public SeekItem(int minValue, int maxValue, int value, int labelRes) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.seekValue = value;
        this.labelRes = labelRes;
    }

    public int getMaxValue() {
        return this.maxValue;
    }

    public int getMinValue() {
        return this.minValue;
    }

    public int getSeekValue() {
        return this.seekValue;
    }

    public String getLabel() {
        return this.label;
    }

    public int getLabelRes() {
        return this.labelRes;
    }

    /**
     * Setters compare before notifying. Nothing keeps seekValue between minValue and maxValue.
     */
    public void setMaxValue(int newValue, boolean update) {
        if (this.maxValue != newValue) {
            this.maxValue = newValue;
            notifyChanged(update);
        }
    }

    public void setMinValue(int newValue, boolean update) {
        if (this.minValue != newValue) {
            this.minValue = newValue;
            notifyChanged(update);
        }
    }

    public void setValue(int value, boolean update) {
        if (this.seekValue != value) {
            this.seekValue = value;
            notifyChanged(update);
        }
    }

    public void setValueSmooth(int value, boolean update) {
        if (this.seekValue != value) {
            this.seekValue = value;
            this.smoothPending = true;
            notifyChanged(update);
        }
    }

    public void setLabelRes(int newValue, boolean update) {
        if (this.labelRes != newValue) {
            this.labelRes = newValue;
            notifyChanged(update);
        }
    }

    public SeekItem(int minValue, int maxValue, int value, int labelRes, String label) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.seekValue = value;
        this.labelRes = labelRes;
        this.label = label;
    }

    public void setLabel( String value, boolean update) {
        // A null label always notifies, even when the label was already null.
        if (value == null || !value.equals(this.label)) {
            this.label = value;
            notifyChanged(update);
        }
    }
}
