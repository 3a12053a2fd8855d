package com.lorrevel.dock.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lorrevel.dock.wifi.ui.WaitingAssignmentViewModel;

/**
 * Views of the waiting screen; the Impl subclass binds the vault status and the manual assignment
 * button to a WaitingAssignmentViewModel.
 */
public abstract class WaitingAssignmentBinding extends ViewDataBinding {
    public final TextView statusText;
    public final Button positiveButton;
    protected WaitingAssignmentViewModel mViewModel;

    protected WaitingAssignmentBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView statusText, Button positiveButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusText = statusText;
        this.positiveButton = positiveButton;
    }

    public abstract void setViewModel(WaitingAssignmentViewModel vm);
}
