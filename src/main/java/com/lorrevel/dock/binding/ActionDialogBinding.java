/*
 * Declares the views a certificate action dialog layout exposes: two buttons and three text views,
 * each fixed at construction. It also holds the CertificateViewModel that a concrete subclass
 * reads when it binds. Callers attach a model through setViewModel, and the subclass decides how
 * and when the views update.
 */
package com.lorrevel.dock.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lorrevel.dock.wifi.ui.dialog.CertificateViewModel;

public abstract class ActionDialogBinding extends ViewDataBinding {
    public final Button negativeButton;
    public final TextView footerText;
    public final TextView messageText;
    public final Button positiveButton;
    public final TextView titleText;
    protected CertificateViewModel mViewModel;

    protected ActionDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, Button positiveButton, Button negativeButton, TextView titleText, TextView messageText, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.titleText = titleText;
        this.messageText = messageText;
        this.footerText = footerText;
    }

    public abstract void setViewModel(CertificateViewModel vm);
}
