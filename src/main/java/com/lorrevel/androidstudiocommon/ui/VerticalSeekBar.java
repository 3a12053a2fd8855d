/*
 * A seek bar that is laid out, drawn and dragged along its vertical axis, with 0 at the bottom.
 * Width and height are swapped in measuring and on size changes, so the base class works as if
 * horizontal with the view's height as the track length. onDraw then rotates the canvas. Touch
 * moves compute progress from the y coordinate here and report to a listener kept in this class
 * rather than given to the base class. setProgressAndThumb is the way to change the value from
 * code.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar {

    /**
     * Kept here instead of passed to the base class, so the listener only receives the calls this
     * class makes.
     */
    private SeekBar.OnSeekBarChangeListener changeListener;
    /**
     * Last value reported, used to skip repeat onProgressChanged calls; starting at 0 means a
     * first move to 0 is not reported.
     */
    private int                             lastProgress = 0;

    public VerticalSeekBar(final Context pContext) {

        super(pContext);
    }

    public VerticalSeekBar(final Context pContext, final AttributeSet pAttrs, final int pDefStyleAttr) {

        super(pContext, pAttrs, pDefStyleAttr);
    }

    public VerticalSeekBar(final Context pContext, final AttributeSet pAttrs) {

        super(pContext, pAttrs);
    }

    public synchronized int getMaximum() {

        return getMax();
    }

    @Override
    protected void onDraw(final Canvas pC) {
        // With rotate(-90) then translate(-height), a point at x along the base class's track
        // lands at height H - x, so the track starts at the bottom.
        pC.rotate(-90);
        pC.translate(-getHeight(), 0);

        super.onDraw(pC);
    }

    @Override
    protected synchronized void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {

        // The specs are passed swapped and the result swapped back: if the base measures itself
        // 600×48, this view reports 48×600.
        super.onMeasure(pHeightMeasureSpec, pWidthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(final int pW, final int pH, final int pOldw, final int pOldh) {

        // The base class sees the height as its width, so its track and thumb positions span the
        // vertical length.
        super.onSizeChanged(pH, pW, pOldh, pOldw);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent pEvent) {

        if (!isEnabled()) {
            // A disabled bar consumes no touches.
            return false;
        }

        switch (pEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }
                setPressed(true);
                setSelected(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The base class handles the move first, then its progress is overwritten by the
                // value computed from y.
                super.onTouchEvent(pEvent);

                // Flip value since 0 is at bottom
                int progress = getMax() - (int) (getMax()*pEvent.getY()/getHeight());

                // Ensure progress stays within boundaries of the seek bar
                if (progress < 0) {
                    // A touch below the bar, e.g. y=440 with height 400 and max 100, gives 100 -
                    // 110 = -10 and is clamped to 0.
                    progress = 0;
                }
                if (progress > getMax()) {
                    // A touch above the top has negative y, e.g. y=-40 gives 100 + 10 = 110,
                    // clamped to 100.
                    progress = getMax();
                }

                // Draw progress
                setProgress(progress);

                // Only distinct values are reported, always with fromUser set to true.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    if (changeListener != null) {
                        changeListener.onProgressChanged(this, progress, true);
                    }
                }

                // Redraw thumb
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                setPressed(true);
                setSelected(true);
                break;
            case MotionEvent.ACTION_UP:
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                setPressed(false);
                setSelected(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(pEvent);
                setPressed(false);
                setSelected(false);
                break;
            default:
                break;
        }

        // Every action returns true while enabled, so this view keeps receiving the rest of the
        // gesture.
        return true;
    }

    /**
     * The onProgressChanged listener may not be triggered during normal operation so call this to update.
     *
     * @param pValue New progress
     */
    public synchronized void setProgressAndThumb(int pValue) {

        // Progress set from code is also reported to the listener with fromUser true, unless it
        // equals the last reported value.
        setProgress(pValue);
        // Same swapped size call as in the move handler, so the base class places the thumb at the
        // new value.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if (pValue != lastProgress) {
            lastProgress = pValue;
            if (changeListener != null) {
                changeListener.onProgressChanged(this, pValue, true);
            }
        }
    }

    public synchronized void setMaximum(final int pMaximum) {

        setMax(pMaximum);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener pListener) {

        // The base SeekBar never gets this listener, so it receives only the calls made in
        // onTouchEvent and setProgressAndThumb.
        changeListener = pListener;
    }

}
