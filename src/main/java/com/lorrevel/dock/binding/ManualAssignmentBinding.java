package com.lorrevel.dock.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.lorrevel.dock.wifi.ui.ManualAssignmentViewModel;

/**
 * Login fields of the manual assignment screen, two-way bound to a ManualAssignmentViewModel by the
 * Impl subclasses.
 */
public abstract class ManualAssignmentBinding extends ViewDataBinding {
    public final EditText username;
    public final EditText password;
    public final CheckBox autoReassign;
    public final Button positiveButton;
    public final Button negativeButton;
    protected ManualAssignmentViewModel mViewModel;

    protected ManualAssignmentBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText username, EditText password, CheckBox autoReassign, Button positiveButton, Button negativeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.username = username;
        this.password = password;
        this.autoReassign = autoReassign;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    public abstract void setViewModel(ManualAssignmentViewModel vm);
}
