/*
 * A CheckedTextView that hands its drawing to ViewUtils.drawWithFont, passing a callback that runs
 * the stock CheckedTextView drawing. Every constructor chains to the three-argument one, which
 * applies font attributes everywhere except the layout editor.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class DelegatedDrawCheckedTextView extends CheckedTextView {

    private final ViewUtils.DrawCallback drawCallback = new ViewUtils.DrawCallback() {
        @SuppressLint("WrongCall")
        @Override
        public void draw(Canvas canvas) {
            // Calls the superclass onDraw directly, bypassing the override below, which would
            // otherwise recurse. The lint suppression covers this deliberate direct onDraw call.
            DelegatedDrawCheckedTextView.super.onDraw(canvas);
        }
    };

    public DelegatedDrawCheckedTextView(Context context) {
        this(context, null);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        ViewUtils.drawWithFont(canvas, this, drawCallback);
    }

    public DelegatedDrawCheckedTextView(Context context, AttributeSet attrs) {
        // Falls back to the platform text view style when no style is given.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DelegatedDrawCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            ViewUtils.applyFontAttributes(this, attrs, defStyle);
    }
}
