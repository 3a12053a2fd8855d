/*
 * Exposes a title and two buttons together with a label string and a DeviceAssignedViewModel.
 * Concrete subclasses receive both values through the abstract setters and use them to fill the
 * title, wire the buttons and show or hide the positive one.
 */
package com.lorrevel.dock.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lorrevel.dock.wifi.ui.DeviceAssignedViewModel;

public abstract class TextButtonsBinding extends ViewDataBinding {
    public final Button negativeButton;
    public final Button positiveButton;
    public final TextView titleText;
    protected String mLabel;
    protected DeviceAssignedViewModel mViewModel;

    protected TextButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, Button positiveButton, Button negativeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    public abstract void setLabel(String str);

    public abstract void setViewModel(DeviceAssignedViewModel deviceAssignedViewModel);
}
