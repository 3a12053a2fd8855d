/*
 * An AppBarLayout whose setElevation skips zero when the elevationEnabled attribute is false, so
 * an elevation already set is not cleared.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

import app.core.AppResources;

public class ToggleElevationAppBarLayout extends AppBarLayout
{
  /**
   * Field initializers run after the AppBarLayout constructor returns, so a setElevation call made
   * during that constructor sees false here.
   */
  private boolean elevationEnabled = true;

  public ToggleElevationAppBarLayout(Context context)
  {
    super(context);
    loadAttributes(null, 0);
  }

  public ToggleElevationAppBarLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    loadAttributes(attrs, 0);
  }

  private void loadAttributes(AttributeSet attrs, int defStyleAttr)
  {
    TypedArray attributes = getContext().obtainStyledAttributes(attrs, AppResources.CropStyleable.ToggleElevationAppBarLayout, defStyleAttr, 0);
    try
    {
      // The current value, true, is the default when the attribute is absent.
      elevationEnabled = attributes.getBoolean(AppResources.CropStyleable.ToggleElevationAppBarLayout_elevationEnabled, elevationEnabled);
    }
    finally
    {
      attributes.recycle();
    }
  }

  @Override
  public void setElevation(float elevation)
  {
    // a zero elevation is only applied when elevationEnabled is set
    if ((elevation != 0 || elevationEnabled) || (elevation != 0.0f))
    {
      super.setElevation(elevation);
    }
  }
}
