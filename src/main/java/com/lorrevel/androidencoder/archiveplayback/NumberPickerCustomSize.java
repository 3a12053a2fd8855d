/*
 * Provides a NumberPicker whose text-entry child is drawn larger and in white. Each of the three
 * addView overloads styles the child after the parent class has added it.
 */
package com.lorrevel.androidencoder.archiveplayback;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class NumberPickerCustomSize extends NumberPicker {

    public NumberPickerCustomSize(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only EditText children are changed, to text size 25 and white text. Every other child, such
     * as the picker's buttons, keeps its default look.
     */
    private void styleEditText(View child) {
        if(child instanceof EditText){
            ((EditText) child).setTextSize(25);
            ((EditText)child).setTextColor(Color.WHITE);
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        styleEditText(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleEditText(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleEditText(child);
    }
}
