/*
 * Text view that applies font attributes and draws through ViewUtils.drawWithFont, except in the
 * layout editor, where it behaves like a plain AppCompatTextView. The shorter constructors chain
 * to the three-argument one with textViewStyle.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that draws its content through ViewUtils' font drawing.
 */
public class FontTextView extends AppCompatTextView {
    /**
     * Set only by initFont, so it stays null in the layout editor.
     */
    private ViewUtils.DrawCallback fontDrawer;

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            initFont(attrs, defStyleAttr);
        }
    }

    private void initFont(AttributeSet attrs, int defStyle) {
        ViewUtils.applyFontAttributes(this, attrs, defStyle);

        fontDrawer = new ViewUtils.DrawCallback() {
            @SuppressLint("WrongCall")
            @Override
            public void draw(Canvas canvas) {
                FontTextView.super.onDraw(canvas);
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Repeats the constructor's edit-mode check, so a null drawer is never handed to
        // ViewUtils.
        if (!isInEditMode()) {
            ViewUtils.drawWithFont(canvas, this, fontDrawer);
        } else {
            super.onDraw(canvas);
        }
    }
}
