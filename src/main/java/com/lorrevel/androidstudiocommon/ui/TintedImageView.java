package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * Image view whose tint comes from a color resource, and which hides itself when that color is
 * fully transparent.
 */
public class TintedImageView extends ImageView
{

  public TintedImageView(Context context)
  {
    super(context);
  }

  public TintedImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public TintedImageView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
  
  /**
   * sets the color filter for the foreground of this image
   * @param colorResId - the color resource ID which will tint the image
   *                     if fully transparent - the image will be hidden
   */
  public void applyTint(int colorResId)
  {
    // In the layout editor preview, or for resource id 0, visibility and the color filter are left
    // as they are.
    if (isInEditMode() || (colorResId == 0)) return;

    try
    {
      int color = ContextCompat.getColor(getContext(), colorResId);
      // A zero-alpha color hides the view instead of tinting it. INVISIBLE keeps its layout space.
      if (Color.alpha(color) == 0)
      {
        setVisibility(View.INVISIBLE);
      }
      else
      {
        setVisibility(View.VISIBLE);
        setColorFilter(color);
      }
    }
    catch (Exception e)
    {
      // A color that cannot be resolved also hides the image.
      setVisibility(View.INVISIBLE);
    }
  }

}
