/*
 * A chronometer that applies font attributes at construction and routes each draw through
 * ViewUtils.drawWithFont. The shorter constructors chain down to the three-argument one with a
 * default style of 0, so no theme attribute supplies defaults. Font setup is skipped in the layout
 * editor preview.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Chronometer;

public class DecoratedChronometer extends Chronometer
{
    public DecoratedChronometer(final Context context)
    {
        this(context, null);
    }

    public DecoratedChronometer(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DecoratedChronometer(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);

        if (!isInEditMode())
            ViewUtils.applyFontAttributes(this, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        ViewUtils.drawWithFont(canvas, this, drawDecorator);
    }

    /**
     * Callback that drawWithFont invokes to perform the normal chronometer drawing through the
     * superclass onDraw. WrongCall is suppressed for this direct call.
     */
    private final ViewUtils.DrawCallback drawDecorator = new ViewUtils.DrawCallback()
    {
        @SuppressLint("WrongCall")
        @Override
        public void draw(Canvas canvas)
        {
            DecoratedChronometer.super.onDraw(canvas);
        }
    };
}
