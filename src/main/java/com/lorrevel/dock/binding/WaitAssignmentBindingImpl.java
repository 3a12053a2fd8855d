package com.lorrevel.dock.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.lorrevel.dock.DockBindingIds;
import com.lorrevel.dock.DockController.ConnectionStatus;
import com.lorrevel.dock.DockStrings;
import com.lorrevel.dock.wifi.ui.WaitingAssignmentViewModel;

public class WaitAssignmentBindingImpl extends WaitingAssignmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mboundView0;
    /**
     * Flag bits: 1 dockStatus changed, 2 view model, 4 full rebind.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public WaitAssignmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 root, 1 status text, 2 the manual assignment button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(WaitingAssignmentViewModel vm) {
        this.mViewModel = vm;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(DockBindingIds.viewModel);
        super.requestRebind();
    }

    public void forceRebind() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        WaitingAssignmentViewModel viewModel = this.mViewModel;
        View.OnClickListener clickListener = null;
        ConnectionStatus dockStatusValue = null;
        if ((dirtyFlags & 7) != 0) {
            LiveData<ConnectionStatus> dockStatus = null;
            if (viewModel != null) {
                clickListener = viewModel.clickListener;
                dockStatus = viewModel.getDockStatus();
            }
            updateLiveDataRegistration(0, dockStatus);
            if (dockStatus != null) {
                dockStatusValue = dockStatus.getValue();
            }
            // As on the dock screen, the status tells of a vault link being made or lost; connected, it waits.
            String status = this.statusText.getResources().getString(DockStrings.WAITING);
            if (dockStatusValue == ConnectionStatus.VIDEO_VAULT_CONNECTING) {
                status = this.statusText.getResources().getString(DockStrings.VIDEO_VAULT_CONNECTING_MESSAGE);
            } else if (dockStatusValue == ConnectionStatus.VIDEO_VAULT_DISCONNECTED) {
                status = this.statusText.getResources().getString(DockStrings.VIDEO_VAULT_DISCONNECTED_MESSAGE);
            }
            TextViewBindingAdapter.setText(this.statusText, status);
            this.positiveButton.setOnClickListener(clickListener);
            // Manual assignment needs the video vault, so the button shows only when connected.
            this.positiveButton.setVisibility(dockStatusValue == ConnectionStatus.VIDEO_VAULT_CONNECTED ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the dock status, is registered.
        if (localFieldId == 0 && fieldId == DockBindingIds.all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private WaitAssignmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (TextView) bindings[1], (Button) bindings[2]);
        this.statusText.setTag(null);
        this.positiveButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        forceRebind();
    }
}
