/*
 * Applies the same binding rules as TextButtonsBindingImpl to the views it is built with. It
 * formats the title from the label, gives the positive button the view model's retry listener,
 * shows that button only while the dock status is VIDEO_VAULT_CONNECTED, and sends negative button
 * clicks to onCancel. In mDirtyFlags, bit 1 is a dock status change, 2 the label, 4 the view model
 * and 8 a forced rebind. Setters and the observer only set bits, and executeBindings clears them
 * and runs the updates whose masks match.
 */
package com.lorrevel.dock.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lorrevel.dock.DockBindingIds;
import com.lorrevel.dock.DockController.ConnectionStatus;
import com.lorrevel.dock.DockStrings;
import com.lorrevel.dock.ui.listeners.ClickDispatcher;
import com.lorrevel.dock.wifi.ui.DeviceAssignedViewModel;

public class TextButtonsBindingImplLand extends TextButtonsBinding implements ClickDispatcher.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener mCallback4;
    private final ConstraintLayout mboundView0;
    /**
     * Every bit is set at first, but the constructor's forceRebind overwrites the field with bit
     * 8.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public TextButtonsBindingImplLand(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public void setLabel(String label) {
        this.mLabel = label;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(DockBindingIds.label);
        super.requestRebind();
    }

    @Override
    public void setViewModel(DeviceAssignedViewModel vm) {
        this.mViewModel = vm;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(DockBindingIds.viewModel);
        super.requestRebind();
    }

    public void forceRebind() {
        synchronized (this) {
            // Bit 8 is part of masks 10, 12, 13 and 8, so one forced pass refreshes the title, the
            // retry listener, the button visibility and the negative listener together.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Only mCallback4 on the negative button dispatches here, so sourceId needs no check. A
        // click with no bound model does nothing.
        DeviceAssignedViewModel deviceViewModel = this.mViewModel;
        if ((deviceViewModel != null ? 1 : 0) != 0) {
            deviceViewModel.onCancel();
        }
    }

    @Override
    protected void executeBindings() {
        boolean buttonsVisible;
        String titleTextAndroidStringConnectedPrismDeviceLabel;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String label = this.mLabel;
        DeviceAssignedViewModel certificateViewModel = this.mViewModel;
        View.OnClickListener retryClickListener1 = null;
        ConnectionStatus dockStatusValue = null;
        // Mask 10 means label or force. A setLabel call alone gives dirtyFlags 2, and 2 & 10 is 2,
        // so the title text is rebuilt from the new label.
        long labelFlags = dirtyFlags & 10;
        if (labelFlags != 0) {
            titleTextAndroidStringConnectedPrismDeviceLabel = String.format(this.titleText.getResources().getString(DockStrings.device_label), new Object[]{label});
        } else {
            titleTextAndroidStringConnectedPrismDeviceLabel = null;
        }
        int positiveButtonVisibility = View.VISIBLE;
        // Mask 13 covers status, view model and force. When only the LiveData changes (bit 1), the
        // status is read again and visibility reset, while the title and listener are left alone.
        if ((dirtyFlags & 13) != 0) {
            LiveData<ConnectionStatus> dockStatus;
            // The listener is taken from the view model only for bit 4 or 8. The same mask below
            // decides whether it is applied, so a null from this branch is never set.
            if ((dirtyFlags & 12) == 0 || certificateViewModel == null) {
                retryClickListener1 = null;
            } else {
                retryClickListener1 = certificateViewModel.retryClickListener;
            }
            if (certificateViewModel != null) {
                dockStatus = certificateViewModel.getDockStatus();
            } else {
                dockStatus = null;
            }
            // Registering slot 0 again on every pass follows the current model's LiveData, and
            // stops observing when the model is null.
            updateLiveDataRegistration(0, (LiveData) dockStatus);
            if (dockStatus != null) {
                dockStatusValue = dockStatus.getValue();
            }
            // With no model, or a LiveData that has no value yet, dockStatusValue stays null and
            // compares unequal, so the positive button is hidden.
            buttonsVisible = dockStatusValue == ConnectionStatus.VIDEO_VAULT_CONNECTED;
            if ((dirtyFlags & 13) != 0) {
                dirtyFlags |= buttonsVisible ? 32 : 16;
            }
        } else {
            buttonsVisible = false;
        }
        if ((dirtyFlags & 10) != 0) {
            this.titleText.setText(titleTextAndroidStringConnectedPrismDeviceLabel);
        }
        if ((dirtyFlags & 12) != 0) {
            this.positiveButton.setOnClickListener(retryClickListener1);
        }
        if ((dirtyFlags & 13) != 0) {
            Button button = this.positiveButton;
            if (!buttonsVisible) {
                // INVISIBLE hides the button but keeps the space it takes in the layout.
                positiveButtonVisibility = View.INVISIBLE;
            }
            button.setVisibility(positiveButtonVisibility);
        }
        if ((dirtyFlags & 8) != 0) {
            // The negative listener is set only when bit 8 is present. Because mCallback4 reads
            // mViewModel when clicked, a new model works without setting it again.
            this.negativeButton.setOnClickListener(this.mCallback4);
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // Only slot 0, the dock status LiveData, is registered, so any other id returns false.
        return onDataChanged((LiveData) object, fieldId);
    }

    private boolean onDataChanged(LiveData<ConnectionStatus> data, int fieldId) {
        // Only a notification for the whole value sets bit 1. Returning true asks the framework to
        // run executeBindings again.
        if (fieldId == DockBindingIds.all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private TextButtonsBindingImplLand(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The title comes from slot 1, the positive button from slot 3 and the negative one from
        // slot 2. The count of 1 reserves the observer slot for dock status.
        super(bindingComponent, root, 1, (TextView) bindings[1], (Button) bindings[3], (Button) bindings[2]);
        this.titleText.setTag(null);
        this.positiveButton.setTag(null);
        this.negativeButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        this.mCallback4 = new ClickDispatcher(this, 1);
        // The negative button gets its listener from this first forced pass, because bit 8 is the
        // only path that sets it.
        forceRebind();
    }
}
