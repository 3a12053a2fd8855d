/*
 * A seek bar whose progress drawable is tinted with the app's progress color each time setEnabled
 * runs.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import app.core.AppResources;

/**
 * ColoredProgressBar is a progress bar that re-applies its progress color whenever setEnabled is called.
 */
public class ColoredProgressBar extends androidx.appcompat.widget.AppCompatSeekBar
{
  public ColoredProgressBar(Context context)
  {
    super(context);
  }

  public ColoredProgressBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public ColoredProgressBar(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    // MULTIPLY multiplies each pixel of the drawable by the color; the filter is applied after the
    // superclass call, whether enabled is true or false.
    getProgressDrawable().setColorFilter(getContext().getColor(AppResources.ColorIds.progressColor), PorterDuff.Mode.MULTIPLY);
  }
}
