/*
 * Exposes one status text view and the CountdownViewModel that a concrete subclass stores through
 * setViewModel and reads when it fills that text.
 */
package com.lorrevel.dock.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lorrevel.dock.wifi.ui.dialog.CountdownViewModel;

public abstract class SingleTextBinding extends ViewDataBinding {
    public final TextView statusText;
    protected CountdownViewModel mViewModel;

    protected SingleTextBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusText = statusText;
    }

    public abstract void setViewModel(CountdownViewModel vm);
}
