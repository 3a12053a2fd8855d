/*
 * Holds the four LED on/off flags that the LedBinding setters write and that its executeBindings
 * reads to pick each view's drawable.
 */
package com.lorrevel.androidencoder.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LedBindingBase extends ViewDataBinding {
  protected boolean greenOn;
  protected boolean irOn;
  protected boolean flashOn;
  protected boolean redOn;

  protected LedBindingBase(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
