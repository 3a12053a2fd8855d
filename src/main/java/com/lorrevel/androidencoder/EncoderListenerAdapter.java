/*
 * Supplies no-op versions of three callbacks, so a subclass overrides only the ones it needs.
 */
package com.lorrevel.androidencoder;

import android.content.Context;

import com.lorrevel.androidstudiocommon.ui.ErrorDialogFragment;

/**
 * Empty default implementations of the encoder callbacks.
 */
public class EncoderListenerAdapter {
  public void onEnabledChanged(boolean enabled) { }

  public void onActionSelected(Context context, ErrorDialogFragment.ErrorMode action) { }

  public void onIndexSelected(Context context, int index) { }
}
