/*
 * A NumberPicker that reads its minimum and maximum from its own styleable attributes and applies
 * them right after the platform constructor runs.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import app.core.R;

public class RangeNumberPicker extends NumberPicker {

    /**
     * Built from code, so no range attributes are read and the defaults stay in place.
     */
    public RangeNumberPicker(Context context) {
        super(context);
    }


    private void readAttributes(AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray items = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.RangeNumberPicker, defStyle, defStyleRes);
        try {
            // The hasValue checks leave NumberPicker's default range alone when an attribute is
            // absent, so the -1 fallback is never used.
            if (items.hasValue(R.styleable.RangeNumberPicker_minValue)) {
                int value = items.getInteger(R.styleable.RangeNumberPicker_minValue, -1);
                // The minimum is applied before the maximum.
                setMinValue(value);
            }
            if (items.hasValue(R.styleable.RangeNumberPicker_maxValue)) {
                int value = items.getInteger(R.styleable.RangeNumberPicker_maxValue, -1);
                setMaxValue(value);
            }
        } finally {
            // The TypedArray is recycled even if a setter throws.
            items.recycle();
        }
    }


    public RangeNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0, 0);
    }

    public RangeNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The style arguments are not forwarded to readAttributes.
        readAttributes(attrs, 0, 0);
    }

    @TargetApi(21)
    public RangeNumberPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(null, 0, 0);
    }
}
