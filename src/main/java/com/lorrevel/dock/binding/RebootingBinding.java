package com.lorrevel.dock.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lorrevel.dock.wifi.ui.dialog.RebootViewModel;

/**
 * Countdown text and cancel button of the reboot dialog, bound to a RebootViewModel by the Impl.
 */
public abstract class RebootingBinding extends ViewDataBinding {
    public final TextView statusText;
    public final Button negativeButton;
    protected RebootViewModel mViewModel;

    protected RebootingBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView statusText, Button negativeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusText = statusText;
        this.negativeButton = negativeButton;
    }

    public abstract void setViewModel(RebootViewModel vm);
}
