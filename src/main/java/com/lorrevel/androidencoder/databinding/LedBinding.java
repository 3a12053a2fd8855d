/*
 * Binds four LED indicator views to the on/off flags held in LedBindingBase. Each setter stores
 * its flag and marks the binding dirty, and the data binding framework later calls
 * executeBindings, which gives each LED view either its colour drawable or the shared off
 * drawable. Dirty state lives in one bit mask guarded by the object's lock. The private
 * constructor wires the five mapped views before calling markDirty, so the first binding pass has
 * views to paint.
 */
package com.lorrevel.androidencoder.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lorrevel.androidencoder.R;

public class LedBinding extends LedBindingBase {

  /**
   * There are no included layouts and no views found only by id, so mapBindings locates all five
   * views through their binding tags.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Starts with every bit set, so the binding counts as pending until the first pass; markDirty in
   * the constructor replaces this with 16 right away.
   */
  private long mDirtyFlags = -1L;
  private final LinearLayout rootLayout;
  private final View redLed;
  private final View greenLed;
  private final View flashLed;
  private final View irLed;

  public LedBinding(DataBindingComponent bindingComponent, View root) {
    // There are five slots: index 0 is the root layout, followed by the red, green, flash and IR
    // LED views, in the order the private constructor reads them.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  /**
   * Like the other three setters, this stores the value without comparing it to the old one, so
   * every call rebinds all four LEDs.
   */
  public void setRedOn(boolean redOn) {
    this.redOn = redOn;
    markDirty();
  }

  public void setGreenOn(boolean greenOn) {
    this.greenOn = greenOn;
    markDirty();
  }

  public void setFlashOn(boolean flashOn) {
    this.flashOn = flashOn;
    markDirty();
  }

  public void setIrOn(boolean irOn) {
    this.irOn = irOn;
    markDirty();
  }

  // Flag 16 is part of every LED mask, so all four views are rebound
  public void markDirty() {
    synchronized(this) {
      // Assigns rather than ORs, because bit 16 alone already selects every LED branch in
      // executeBindings.
      mDirtyFlags = 16L;
    }

    // requestRebind schedules executeBindings rather than running it here, so several setter calls
    // in a row are normally served by one pass.
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlagsLocal;
    // The mask is read and cleared under the lock, so a markDirty from another thread after this
    // point sets bit 16 again and triggers another pass instead of being lost.
    synchronized (this) {
      dirtyFlagsLocal = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }

    // The four flags are read after the mask is cleared; any later change marks the binding dirty
    // anew.
    final boolean REDled = this.redOn;
    final boolean IRled = this.irOn;
    final boolean FLASHled = this.flashOn;
    final boolean GREENled = this.greenOn;

    Drawable drawableRed = null;
    // Example: after markDirty the mask is 16, and 16 & 17 = 16, so the red branch runs; the IR,
    // flash and green masks 18, 20 and 24 also contain 16.
    if ((dirtyFlagsLocal & 17L) != 0L) {
      drawableRed = null;
      if ((dirtyFlagsLocal & 17L) != 0L) {
        if (REDled ) {
          dirtyFlagsLocal |= 1024L;
        } else {
          dirtyFlagsLocal |= 512L;
        }
      }

      // Every LED that is off gets the same off drawable; only the on state has its own colour.
      drawableRed = REDled ?
          AppCompatResources.getDrawable(this.redLed.getContext(), R.drawable.shape_led_red)
          :
          AppCompatResources.getDrawable(this.redLed.getContext(), R.drawable.shape_led_off);
    }

    Drawable drawableIr = null;
    if ((dirtyFlagsLocal & 18L) != 0L) {
      drawableIr = null;
      if ((dirtyFlagsLocal & 18L) != 0L) {
        if (IRled ) {
          dirtyFlagsLocal |= 4096L;
        } else {
          dirtyFlagsLocal |= 2048L;
        }
      }

      drawableIr = IRled ?
          AppCompatResources.getDrawable(this.irLed.getContext(), R.drawable.shape_led_ir)
          :
          AppCompatResources.getDrawable(this.irLed.getContext(), R.drawable.shape_led_off);
    }

    Drawable drawableFlash = null;
    if ((dirtyFlagsLocal & 20L) != 0L) {
      drawableFlash = null;
      if ((dirtyFlagsLocal & 20L) != 0L) {
        if (FLASHled ) {
          dirtyFlagsLocal |= 64L;
        } else {
          dirtyFlagsLocal |= 32L;
        }
      }

      drawableFlash = FLASHled ?
          AppCompatResources.getDrawable(this.flashLed.getContext(), R.drawable.shape_led_flash)
          :
          AppCompatResources.getDrawable(this.flashLed.getContext(), R.drawable.shape_led_off);
    }

    Drawable drawableGreen = null;
    if ((dirtyFlagsLocal & 24L) != 0L) {
      drawableGreen = null;
      if ((dirtyFlagsLocal & 24L) != 0L) {
        if (GREENled ) {
          dirtyFlagsLocal |= 256L;
        } else {
          dirtyFlagsLocal |= 128L;
        }
      }

      drawableGreen = GREENled ?
          AppCompatResources.getDrawable(this.greenLed.getContext(), R.drawable.shape_led_green)
          :
          AppCompatResources.getDrawable(this.greenLed.getContext(), R.drawable.shape_led_off);
    }

    // Backgrounds are applied after all four drawables are chosen, under the same masks that chose
    // them, so a view is touched only when its drawable was computed.
    if ((dirtyFlagsLocal & 17L) != 0L) {
      ViewBindingAdapter.setBackground(this.redLed, drawableRed);
    }

    if ((dirtyFlagsLocal & 24L) != 0L) {
      ViewBindingAdapter.setBackground(this.greenLed, drawableGreen);
    }

    if ((dirtyFlagsLocal & 20L) != 0L) {
      ViewBindingAdapter.setBackground(this.flashLed, drawableFlash);
    }

    if ((dirtyFlagsLocal & 18L) != 0L) {
      ViewBindingAdapter.setBackground(this.irLed, drawableIr);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any nonzero mask, including the initial all-ones value, counts as pending.
      if (mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }

  private LedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed local fields are passed, which is why onFieldChange has nothing to handle.
    super(bindingComponent, root, 0);
    this.rootLayout = (LinearLayout)bindings[0];
    // Clearing each tag removes the marker that mapBindings used to find that view.
    this.rootLayout.setTag((Object)null);
    this.redLed = (View)bindings[1];
    this.redLed.setTag((Object)null);
    this.greenLed = (View)bindings[2];
    this.greenLed.setTag((Object)null);
    this.flashLed = (View)bindings[3];
    this.flashLed.setTag((Object)null);
    this.irLed = (View)bindings[4];
    this.irLed.setTag((Object)null);
    // setRootTag attaches this binding to the root view. markDirty runs last because the rebind it
    // schedules reads all four view fields.
    this.setRootTag(root);
    this.markDirty();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
