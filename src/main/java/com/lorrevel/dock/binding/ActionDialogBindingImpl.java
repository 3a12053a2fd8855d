/*
 * Fills the certificate dialog from a CertificateViewModel and routes its two button clicks back
 * to that model. Setters and forceRebind only mark bits in mDirtyFlags and ask the data binding
 * framework for a rebind. executeBindings later takes and clears those bits under the object lock
 * and updates only the views each bit covers. Issuer and validity texts are formatted from string
 * resources with the model's values. Both click listeners are wired through ClickDispatcher ids 1
 * and 2, which _internalCallbackOnClick maps to accept and reject.
 */
package com.lorrevel.dock.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lorrevel.dock.DockBindingIds;
import com.lorrevel.dock.DockStrings;
import com.lorrevel.dock.DockViewIds;
import com.lorrevel.dock.ui.listeners.ClickDispatcher;
import com.lorrevel.dock.wifi.ui.dialog.CertificateViewModel;

public class ActionDialogBindingImpl extends ActionDialogBinding implements com.lorrevel.dock.ui.listeners.ClickDispatcher.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Puts the title view, found by its id, in slot 5 of the six-slot array that mapBindings
     * fills.
     */
    private static final SparseIntArray sViewsWithIds;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    private final ConstraintLayout mboundView0;
    /**
     * Bit 1 means the view model changed and bit 2 forces a full rebind. Starting at -1 marks
     * every bit, but the constructor's forceRebind replaces that with bit 2 alone.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(DockViewIds.title_text, 5);
    }

    public ActionDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(CertificateViewModel vm) {
        this.mViewModel = vm;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(DockBindingIds.viewModel);
        super.requestRebind();
    }

    public void forceRebind() {
        synchronized (this) {
            // Assigns rather than ORs, so other pending bits are dropped. Bit 2 alone still makes
            // executeBindings refresh both texts and set the listeners, because mask 3 includes
            // it.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean result;
        // Source id 1 comes from mCallback1 on the positive button and id 2 from mCallback2 on the
        // negative one. With no view model bound, a click does nothing.
        switch (sourceId) {
            case 1:
                CertificateViewModel certificateViewModel = this.mViewModel;
                result = certificateViewModel != null;
                if (result) {
                    certificateViewModel.accept();
                    return;
                }
                return;
            case 2:
                CertificateViewModel certificateViewModel2 = this.mViewModel;
                result = certificateViewModel2 != null;
                if (result) {
                    certificateViewModel2.reject();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing the flags together under the lock means a setter that runs
            // during the rest of this method marks a fresh bit. That setter then gets its own
            // later rebind instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        CertificateViewModel certificateViewModel = this.mViewModel;
        String messageTextAndroidStringCertInstalledLabelCertificateViewModelGetIssuerName = null;
        long viewModelFlags = dirtyFlags & 3L;
        String footerTextAndroidStringCertInstalledValidCertificateViewModelGetValidToCertificateViewModelGetValidFrom = null;
        if (viewModelFlags != 0) {
            String issuerCertLabel = null;
            String validTo = null;
            String validFrom = null;
            // With no view model the three values stay null and are still passed to String.format,
            // so both texts are rewritten rather than left stale.
            if (certificateViewModel != null) {
                validTo = certificateViewModel.getValidTo();
                validFrom = certificateViewModel.getValidFrom();
                issuerCertLabel = certificateViewModel.getIssuerName();
            }
            footerTextAndroidStringCertInstalledValidCertificateViewModelGetValidToCertificateViewModelGetValidFrom = String.format(this.footerText.getResources().getString(DockStrings.cert_validity), new Object[]{validFrom, validTo});
            messageTextAndroidStringCertInstalledLabelCertificateViewModelGetIssuerName = String.format(this.messageText.getResources().getString(DockStrings.cert_issuer), new Object[]{issuerCertLabel});
        }
        // Listeners change only on a forced rebind, which the constructor triggers once. A new
        // view model needs no re-wiring because the dispatchers read mViewModel at click time.
        if ((dirtyFlags & 2) != 0) {
            this.positiveButton.setOnClickListener(this.mCallback1);
            this.negativeButton.setOnClickListener(this.mCallback2);
        }
        if (viewModelFlags != 0) {
            TextViewBindingAdapter.setText(this.messageText, messageTextAndroidStringCertInstalledLabelCertificateViewModelGetIssuerName);
            TextViewBindingAdapter.setText(this.footerText, footerTextAndroidStringCertInstalledValidCertificateViewModelGetValidToCertificateViewModelGetValidFrom);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    private ActionDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3 and 4 are the positive and negative buttons, 5 is the title, 1 the message, 2
        // the footer and 0 the root layout. The local field count is 0 because nothing is
        // observed.
        super(bindingComponent, root, 0, (Button) bindings[3], (Button) bindings[4], (TextView) bindings[5], (TextView) bindings[1], (TextView) bindings[2]);
        this.positiveButton.setTag(null);
        this.negativeButton.setTag(null);
        this.messageText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        this.mCallback1 = new ClickDispatcher(this, 1);
        this.mCallback2 = new ClickDispatcher(this, 2);
        // Without this first forced rebind the buttons would have no listeners, since bit 2 is the
        // only path that sets them.
        forceRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a change to react to.
        return false;
    }
}
