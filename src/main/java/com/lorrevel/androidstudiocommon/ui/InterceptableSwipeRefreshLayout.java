/*
 * A SwipeRefreshLayout that takes its colors and indicator offset from style attributes and can
 * swallow every touch before its child sees it. It also holds back setRefreshing calls until the
 * first measure pass and then replays only the last value.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import app.core.AppResources;

public class InterceptableSwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout
{
  /**
   * Sentinel for absent attributes; an opaque white color is -1 as an int, so it reads the same as
   * absent and is not applied.
   */
  private static final int NO_VALUE = -1;
  private static final int DEFAULT_STYLE_RES = AppResources.StyleIds.InterceptableSwipeRefreshLayout;

  private float circleSizeDp = 64;

  // whether the layout has been measured yet
  private boolean measured = false;
  private boolean pendingRefreshing = false;
  // whether to intercept touch events
  private boolean interceptTouch = false;

  public InterceptableSwipeRefreshLayout(Context context)
  {
    super(context);
    loadStyleAttributes(null, AppResources.AttrIds.swipeRefreshLayoutStyle, DEFAULT_STYLE_RES);
  }

  public InterceptableSwipeRefreshLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    loadStyleAttributes(attrs, AppResources.AttrIds.swipeRefreshLayoutStyle, DEFAULT_STYLE_RES);
  }

  @SuppressWarnings("ResourceType")
  private void loadStyleAttributes(AttributeSet attrs, int defStyle, int defStyleResId)
  {
    // Load attributes
    TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.CropStyleable.InterceptableSwipeRefreshLayout, defStyle, defStyleResId);
    try
    {
      int progressColorId = a.getResourceId(AppResources.CropStyleable.InterceptableSwipeRefreshLayout_progressColor, NO_VALUE);
      int backgroundColor = a.getColor(AppResources.CropStyleable.InterceptableSwipeRefreshLayout_progressBackgroundColor, NO_VALUE);
      int circleSize = a.getDimensionPixelOffset(AppResources.CropStyleable.InterceptableSwipeRefreshLayout_circleOffset, NO_VALUE);

      if (progressColorId != NO_VALUE)
      {
        // The same color is passed twice, so the spinner cycles through a single color.
        setColorSchemeResources(progressColorId, progressColorId);
      }
      if (backgroundColor != NO_VALUE)
      {
        setProgressBackgroundColorSchemeColor(backgroundColor);
      }
      if (circleSize != NO_VALUE)
      {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: at density 2.0 this gives 64 × 2 = 128 px, so a circleOffset of 40 px yields
        // the offset range 40 to 168 px.
        int circleHeight = (int) (circleSizeDp * metrics.density);
        // The first argument makes the indicator scale as it appears.
        setProgressViewOffset(true, circleSize, circleSize + circleHeight);
      }
    }
    finally
    {
      // Recycled in finally, so the TypedArray is released even if a lookup throws.
      a.recycle();
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
    if (interceptTouch)
    {
      // Returning true sends the whole gesture to this layout, so the child gets no touches while
      // the flag is set.
      return true;
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Only the first measure replays the stored value; later measures leave the refresh state
    // alone.
    if (!measured)
    {
      measured = true;
      setRefreshing(pendingRefreshing);
    }
  }

  /**
   * Sets whether or not this layout should intercept touch events and prevent them being passed down to the child.
   *
   * @param interceptTouch true if this layout should intercept touch events.  Default = false.
   */
  public void setInterceptTouch(boolean interceptTouch)
  {
    this.interceptTouch = interceptTouch;
  }

  @Override
  public void setRefreshing(boolean refreshing)
  {
    if (measured)
    {
      super.setRefreshing(refreshing);
    }
    else
    {
      // Before the first measure only the last value is kept, so calling with true and then false
      // leaves the layout not refreshing.
      pendingRefreshing = refreshing;
    }
  }
}
