/*
 * A multi-line auto-complete text view that routes onDraw through ViewUtils.drawWithFont. It
 * passes a callback that runs the stock drawing, and applies font attributes from XML when not in
 * the layout editor.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * A view that allows customisation of the drawing behaviour.
 */
public class DelegatedDrawView extends androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView {

    private final ViewUtils.DrawCallback drawCallback = new ViewUtils.DrawCallback() {
        @SuppressLint("WrongCall")
        @Override
        public void draw(Canvas canvas) {
            // Reaches the AppCompat onDraw directly, so the override below is not re-entered.
            DelegatedDrawView.super.onDraw(canvas);
        }
    };

    public DelegatedDrawView(Context context) {
        // Unlike the other constructors, this one applies no font attributes.
        super(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        ViewUtils.drawWithFont(canvas, this, drawCallback);
    }

    public DelegatedDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses 0 as the default style attribute when none is given.
        if (!isInEditMode())
            ViewUtils.applyFontAttributes(this, attrs, 0);
    }

    public DelegatedDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
            ViewUtils.applyFontAttributes(this, attrs, defStyleAttr);
    }
}
