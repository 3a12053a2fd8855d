package com.lorrevel.androidstudiocommon.ui;

import android.text.InputFilter;
import android.text.Spanned;

// Input filter that only accepts int values within a range; the bounds may be given in either order
public class IntRangeInputFilter implements InputFilter {
    // Each filter instance has a fixed minimum and maximum, stored as integers
    private int minValue;
    private int maxValue;

    public IntRangeInputFilter(int minVal, int maxVal) {
        minValue = minVal;
        maxValue = maxVal;
    }

    public IntRangeInputFilter(String minVal, String maxVal) {
        // Throws NumberFormatException when either string is not a whole int.
        minValue = Integer.parseInt(minVal);
        maxValue = Integer.parseInt(maxVal);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // If the combined text is not a number or does not fit in an int, the edit is
            // rejected.
            int input = Integer.parseInt(dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
            if (isInRange(minValue, maxValue, input))
                // Accept the edit
                return null;
        } catch (NumberFormatException ignored) { }
        // Reject the edit
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        // Both bounds are inclusive and may come in either order, so (10, 1, 5) and (1, 10, 5) are
        // both true.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
