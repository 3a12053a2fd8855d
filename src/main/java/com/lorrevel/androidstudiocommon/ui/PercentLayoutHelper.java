/*
 * Reads helper attributes from a view's XML during inflation and, once the view's size is known,
 * switches one layout property of that view between two values: one from the view's own layout or
 * visibility attributes and an alternate from the helper attributes. shouldIntercept parses the
 * attributes into fields of the helper, createHelper packs those fields into a PercentLayoutInfo,
 * and createLayoutListener wraps that in a PercentLayoutHandler whose onViewSizeChanged picks
 * which values to apply. Because the fields are shared state, createHelper has to follow the
 * shouldIntercept call for the same view.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.core.AppResources;

/**
 * A helper class that switches a view between two sets of layout values depending on the size reported for it.
 *
 * When the width or height drops below the configured thresholds, the values from the helper attributes
 * are applied; otherwise the values taken from the view's own layout attributes apply.
 */
public class PercentLayoutHelper extends ViewHelperBase<PercentLayoutHelper.PercentLayoutInfo>
{
  private static final String TAG = "j0";
  /**
   * Values of the helper mode attribute; the switch applies exactly one property per view.
   * Throughout, -20 marks an attribute that is absent.
   */
  private static final int LAYOUT_REQUEST = 0;
  private static final int VISIBILITY = 1;
  private static final int WEIGHT = 2;
  private static final int WIDTH = 3;
  private static final int HEIGHT = 4;
  private static final int GRAVITY = 5;

  /**
   * Size thresholds in pixels, read with getDimension; -20 when absent, which no measured size is
   * below.
   */
  private float widthPercent;
  private float heightPercent;
  private int baseMode;
  private int gravityPercent;

  /**
   * Values for modes not matched on a call keep whatever an earlier call stored; only the field
   * belonging to baseMode is used when applying.
   */
  private int layoutWidth;
  private int layoutHeight;
  private int layoutGravity;
  private int visibilityPercent;
  private int visibility;
  private int widthValue;
  private int heightValue;
  private float weight;
  private float weightPercent;

  @Override
  public boolean shouldIntercept(View view, String name, Context context, AttributeSet attrs)
  {
    super.shouldIntercept(view, name, context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, AppResources.CropStyleable.PercentLayout);
    boolean intercept = false;

    widthPercent = a.getDimension(AppResources.CropStyleable.PercentLayout_widthPercent, -20);
    heightPercent = a.getDimension(AppResources.CropStyleable.PercentLayout_heightPercent, -20);

    baseMode = a.getInt(AppResources.CropStyleable.PercentLayout_mode, -20);

    // Any mode other than the six constants, including an absent mode (-20), leaves intercept
    // false, so the method returns false.
    switch (baseMode)
    {
      case LAYOUT_REQUEST:
        intercept = true;
        break;

      case HEIGHT:
        // The cast truncates the pixel value, so 120.6 px becomes 120.
        heightValue = (int) a.getDimension(AppResources.CropStyleable.PercentLayout_height, -20);
        if (heightValue != -20)
        {
          intercept = true;
        }
        break;

      case WIDTH:
        widthValue = (int) a.getDimension(AppResources.CropStyleable.PercentLayout_width, -20);
        if (widthValue != -20)
        {
          intercept = true;
        }
        break;

      case VISIBILITY:
        visibilityPercent = a.getInt(AppResources.CropStyleable.PercentLayout_visibility, -20);
        if (visibilityPercent != -20)
        {
          //noinspection ResourceType
          TypedArray base = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.visibility});
          try
          {
            // The view's own visibility. If it is absent, -20 is replaced by the view's current
            // visibility in createHelper.
            int index = base.getInt(0, -20);
            // android:visibility is read as its enum index: 0 stays 0 (View.VISIBLE), 1 maps to
            // View.INVISIBLE and 2 to View.GONE.
            visibility = index == 1 ? View.INVISIBLE : index == 2 ? View.GONE : index;
          }
          finally
          {
            base.recycle();
          }
          intercept = true;
        }
        break;

      case GRAVITY:
        gravityPercent = a.getInt(AppResources.CropStyleable.PercentLayout_gravity, -20);
        if (gravityPercent != -20)
        {
          //noinspection ResourceType
          TypedArray base = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_gravity});
          try
          {
            // -1 when the view has no layout_gravity; this default differs from the -20 used
            // elsewhere, and it is applied as it stands.
            layoutGravity = base.getInt(0, -1);
          }
          finally
          {
            base.recycle();
          }
          intercept = true;
        }
        break;

      case WEIGHT:
        weightPercent = a.getFloat(AppResources.CropStyleable.PercentLayout_weight, -20f);
        // This mode needs the view itself to be a LinearLayout; for any other view intercept stays
        // false.
        if (weightPercent != -20f && view instanceof LinearLayout)
        {
          //noinspection ResourceType
          TypedArray base = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_weight});
          try
          {
            // Without a layout_weight this stays -20f, and applyPercentValues writes that value
            // back as the weight.
            weight = base.getFloat(0, -20f);
          }
          finally
          {
            base.recycle();
          }
          intercept = true;
        }

        break;
    }
    a.recycle();
    // Requires a matched mode with a set value and at least one threshold; otherwise the method
    // returns false.
    if (intercept && (widthPercent != -20 || heightPercent != -20))
    {
      layoutWidth = -20;
      layoutHeight = -20;
      //noinspection ResourceType
      TypedArray base = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_width});
      try
      {
        // A size given as match_parent or wrap_content is not a dimension, so getDimension throws
        // and the catch reads the integer instead (-1 or -2).
        layoutWidth = (int) base.getDimension(0, -20);
      }
      catch (Exception e)
      {
        try
        {
          layoutWidth = layoutWidth = base.getInt(0, -20);
        }
        catch (Exception e1)
        {
          // neither a dimension nor an integer; the default stays
        }
      }
      finally
      {
        base.recycle();
      }

      //noinspection ResourceType
      base = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_height});
      try
      {
        layoutHeight = (int) base.getDimension(0, -20);
      }
      catch (Exception e)
      {
        try
        {
          layoutHeight = base.getInt(0, -20);
        }
        catch (Exception e1)
        {
          // neither a dimension nor an integer; the default stays
        }
      }
      finally
      {
        base.recycle();
      }
      // True only if both layout_width and layout_height were read; a view missing either one is
      // not handled.
      return layoutWidth != -20 && layoutHeight != -20;
    }
    else
    {
      return false;
    }
  }

  @Override
  protected LayoutAttachListener createLayoutListener(PercentLayoutInfo info)
  {
    return new PercentLayoutHandler(this, info);
  }

  @Override
  protected PercentLayoutInfo createHelper(View caller)
  {
    // -20 means the XML gave no android:visibility, so the view's visibility at this point becomes
    // the base value.
    if (visibility == -20)
      visibility = caller.getVisibility();
    // baseValues hold the view's own layout values; percentValues hold the alternates from the
    // helper attributes.
    PercentValues baseValues = new PercentValues(visibility, weight, layoutWidth, layoutHeight, layoutGravity);
    PercentValues percentValues = new PercentValues(visibilityPercent, weightPercent, widthValue, heightValue, gravityPercent);
    return new PercentLayoutInfo(widthPercent, heightPercent, baseMode, baseValues, percentValues, caller);
  }

  protected static class PercentLayoutHandler extends LayoutAttachListener
  {
    private final PercentLayoutInfo info;

    public PercentLayoutHandler(ViewHelperBase helper, PercentLayoutInfo info)
    {
      super(helper, info);
      this.info = info;
    }

    @Override
    protected void onViewSizeChanged(View view, int width, int height)
    {
      // Either dimension below its threshold selects the alternates. Example: with widthPercent
      // 600 px, a 480 x 900 view gets them, and at 720 x 900 with heightPercent absent the view's
      // own values return.
      boolean useBaseValues = width < info.widthPercent || height < info.heightPercent;
      if (useBaseValues)
        applyBaseValues(view);
      else
        applyPercentValues(view);
    }

    /**
     * Writes percentValues, the helper's alternate values; it runs when the view is below a
     * threshold.
     */
    private void applyBaseValues(View view)
    {
      ViewGroup.LayoutParams params = view.getLayoutParams();
      // weight and gravity only apply to LinearLayout and FrameLayout params
      switch (info.baseMode)
      {
        // This mode stores no values and only requests a new layout pass.
        case LAYOUT_REQUEST:
          view.requestLayout();
          break;

        case HEIGHT:
          // params is changed in place and set again so the parent lays the view out with the new
          // height.
          params.height = info.percentValues.height;
          view.setLayoutParams(params);
          break;

        case WIDTH:
          params.width = info.percentValues.width;
          view.setLayoutParams(params);
          break;

        case VISIBILITY:
          view.setVisibility(info.percentValues.visibility);
          break;

        case GRAVITY:
          // The two checks are independent; params of any other type leave gravity unchanged.
          if (params instanceof LinearLayout.LayoutParams)
          {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) params;
            p.gravity = info.percentValues.gravity;
            view.setLayoutParams(p);
          }
          if (params instanceof FrameLayout.LayoutParams)
          {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) params;
            p.gravity = info.percentValues.gravity;
            view.setLayoutParams(p);
          }
          break;

        case WEIGHT:
          if (params instanceof LinearLayout.LayoutParams)
          {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) params;
            p.weight = info.percentValues.weight;
            view.setLayoutParams(p);
          }
          break;
      }
    }

    /**
     * Writes baseValues, the view's own layout values, restoring them once the view is at or above
     * both thresholds.
     */
    private void applyPercentValues(View view)
    {
      ViewGroup.LayoutParams params = view.getLayoutParams();
      // weight and gravity only apply to LinearLayout and FrameLayout params
      switch (info.baseMode)
      {
        case LAYOUT_REQUEST:
          view.requestLayout();
          break;

        case HEIGHT:
          params.height = info.baseValues.height;
          view.setLayoutParams(params);
          break;

        case WIDTH:
          params.width = info.baseValues.width;
          view.setLayoutParams(params);
          break;

        case VISIBILITY:
          view.setVisibility(info.baseValues.visibility);
          break;

        case GRAVITY:
          if (params instanceof LinearLayout.LayoutParams)
          {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) params;
            p.gravity = info.baseValues.gravity;
            view.setLayoutParams(p);
          }
          if (params instanceof FrameLayout.LayoutParams)
          {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) params;
            p.gravity = info.baseValues.gravity;
            view.setLayoutParams(p);
          }
          break;

        case WEIGHT:
          if (params instanceof LinearLayout.LayoutParams)
          {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) params;
            p.weight = info.baseValues.weight;
            view.setLayoutParams(p);
          }
          break;
      }
    }
  }

  /**
   * Per-view data the handler reads; the thresholds are package-visible, while mode and values are
   * private and reachable only from this file's classes.
   */
  protected static class PercentLayoutInfo extends ViewHelperBase.ViewRefHolder
  {
    private final int baseMode;
    final float widthPercent;
    final float heightPercent;
    private final PercentValues baseValues;
    private final PercentValues percentValues;

    public PercentLayoutInfo(float widthPercent, float heightPercent, int baseMode, PercentValues baseValues, PercentValues percentValues, View view)
    {
      super(view);
      this.baseMode = baseMode;
      this.widthPercent = widthPercent;
      this.heightPercent = heightPercent;
      this.baseValues = baseValues;
      this.percentValues = percentValues;
    }
  }

  /**
   * One set of values covering all five switchable properties; only the one matching baseMode is
   * ever read.
   */
  private static class PercentValues
  {
    private final int visibility;
    private final float weight;
    private final int width;
    private final int height;
    private final int gravity;

    private PercentValues(int visibility, float weight, int width, int height, int gravity)
    {
      this.visibility = visibility;
      this.weight = weight;
      this.width = width;
      this.height = height;
      this.gravity = gravity;
    }
  }
}
