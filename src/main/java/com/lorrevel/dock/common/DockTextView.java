package com.lorrevel.dock.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Status text of the dock and launcher screens; plain TextView behaviour.
 */
public class DockTextView extends AppCompatTextView {

    public DockTextView(Context context) {
        super(context);
    }

    public DockTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DockTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
