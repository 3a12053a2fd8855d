/*
 * Material button whose drawing goes through ViewUtils.drawWithFont and whose background tint
 * follows the enabled state. Outside the layout editor, each constructor runs initAttributes,
 * which remembers the tint the button was built with and reads a backgroundTint color from the
 * current theme. When the theme supplies that color, setEnabled uses it while enabled and restores
 * the remembered tint while disabled. Without it, setEnabled leaves the tint alone.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import app.core.AppResources;

import com.google.android.material.button.MaterialButton;

/**
 * Button that draws its content through ViewUtils' font drawing.
 */
public class FontButton extends MaterialButton {

    /**
     * Captured in initAttributes before any swap happens, and restored by setEnabled(false).
     */
    private ColorStateList originalBackgroundTint;
    private ColorStateList customTintList;

    /**
     * Handed to ViewUtils so it can run the MaterialButton drawing at the point it chooses. The
     * lint suppression is needed because onDraw is called directly here.
     */
    private final ViewUtils.DrawCallback fontDrawer = new ViewUtils.DrawCallback() {
        @SuppressLint("WrongCall")
        @Override
        public void draw(Canvas canvas) {
            FontButton.super.onDraw(canvas);
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        ViewUtils.drawWithFont(canvas, this, fontDrawer);
    }
    public FontButton(Context context) {
        super(context);

        // In the layout editor the tint swap is never set up, so customTintList stays null and
        // setEnabled changes nothing.
        if (isInEditMode()) return;

        initAttributes(null, android.R.attr.buttonStyle);
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) return;

        initAttributes(attrs, android.R.attr.buttonStyle);
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (isInEditMode()) return;

        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        originalBackgroundTint = getBackgroundTintList();

        // Resolved against the context theme; index 0 below is the single attribute requested
        // here.
        TypedArray a = getContext().obtainStyledAttributes(new int[]{
                AppResources.ThemeAttrs.backgroundTint
        });
        try {
            // When present, the color becomes a single-state list used for every state. The
            // setEnabled(isEnabled()) call below then applies it at once.
            if (a.hasValue(0)) {
                customTintList = ColorStateList.valueOf(a.getColor(0, Color.BLACK));
            }
        }
        finally {
            a.recycle();
        }

        // Re-apply the current enabled state
        setEnabled(isEnabled());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Null means no theme tint was found, or the view is in the layout editor, so the tint is
        // left untouched.
        if (customTintList != null) {
            setBackgroundTintList(enabled ? customTintList : originalBackgroundTint);
        }
    }

    @Override
    public void setBackgroundTintList(ColorStateList tint) {
        super.setBackgroundTintList(tint);
    }
}
