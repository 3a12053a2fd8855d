/*
 * Edit text that applies font attributes once at construction and draws through
 * ViewUtils.drawWithFont. It also reports a released back key, with the current text, to an
 * optional listener before the input method acts on it. The shorter constructors chain into the
 * three-argument one with the editTextStyle default, so the font setup runs only there.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Automatically uses custom font
 */
public class FontEditText extends AppCompatEditText {

    public interface OnImeBackListener {
        void onImeBack(FontEditText editText, String text);
    }

    private OnImeBackListener imeBackListener;

    /**
     * Runs AppCompatEditText's own drawing when ViewUtils calls back. The direct onDraw call is
     * why the lint warning is suppressed.
     */
    private final ViewUtils.DrawCallback fontDrawer = new ViewUtils.DrawCallback() {
        @SuppressLint("WrongCall")
        @Override
        public void draw(Canvas canvas) {
            FontEditText.super.onDraw(canvas);
        }
    };

    public FontEditText(Context context) {
        this(context, null);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            ViewUtils.applyFontAttributes(this, attrs, defStyleAttr);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ViewUtils.drawWithFont(canvas, this, fontDrawer);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
        // Only the key-up of back is reported, so one press gives one callback, not two.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
                && keyEvent.getAction() == KeyEvent.ACTION_UP)
        {
            if (imeBackListener != null) {
                imeBackListener.onImeBack(FontEditText.this, getText().toString());
            }
        }

        // The event then continues through normal dispatch, and that result is returned whether or
        // not a listener was called.
        return super.dispatchKeyEvent(keyEvent);
    }

    public void setOnEditTextImeBackListener(OnImeBackListener listener) {
        imeBackListener = listener;
    }
}
