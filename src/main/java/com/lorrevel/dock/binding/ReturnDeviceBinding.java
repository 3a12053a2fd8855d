package com.lorrevel.dock.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.lorrevel.dock.wifi.ui.ReturnDeviceViewModel;

/**
 * Login fields of the device return screen, two-way bound to a ReturnDeviceViewModel by the Impl
 * subclasses.
 */
public abstract class ReturnDeviceBinding extends ViewDataBinding {
    public final EditText username;
    public final EditText password;
    public final Button positiveButton;
    public final Button negativeButton;
    protected ReturnDeviceViewModel mViewModel;

    protected ReturnDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText username, EditText password, Button positiveButton, Button negativeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.username = username;
        this.password = password;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    public abstract void setViewModel(ReturnDeviceViewModel vm);
}
