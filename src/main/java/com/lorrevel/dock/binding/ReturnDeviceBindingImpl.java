package com.lorrevel.dock.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.lorrevel.dock.DockBindingIds;
import com.lorrevel.dock.ui.listeners.ClickDispatcher;
import com.lorrevel.dock.wifi.ui.ReturnDeviceViewModel;

public class ReturnDeviceBindingImpl extends ReturnDeviceBinding implements ClickDispatcher.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener mCallback6;
    private final ConstraintLayout mboundView0;
    /**
     * Flag bits: 1 username changed, 2 password, 4 view model, 8 full rebind.
     */
    private long mDirtyFlags = -1L;

    // The inverse bindings write what the user types back into the view model.
    private final InverseBindingListener usernameAndroidTextAttrChanged = () -> {
        ReturnDeviceViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.username.setValue(TextViewBindingAdapter.getTextString(username));
        }
    };
    private final InverseBindingListener passwordAndroidTextAttrChanged = () -> {
        ReturnDeviceViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.password.setValue(TextViewBindingAdapter.getTextString(password));
        }
    };

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ReturnDeviceBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 root, 1 username, 2 password, 3 return button, 4 cancel button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(ReturnDeviceViewModel vm) {
        this.mViewModel = vm;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(DockBindingIds.viewModel);
        super.requestRebind();
    }

    public void forceRebind() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ReturnDeviceViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.login();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ReturnDeviceViewModel viewModel = this.mViewModel;
        MutableLiveData<String> usernameData = viewModel != null ? viewModel.username : null;
        MutableLiveData<String> passwordData = viewModel != null ? viewModel.password : null;
        if ((dirtyFlags & 13) != 0) {
            updateLiveDataRegistration(0, usernameData);
            TextViewBindingAdapter.setText(this.username, usernameData != null ? usernameData.getValue() : null);
        }
        if ((dirtyFlags & 14) != 0) {
            updateLiveDataRegistration(1, passwordData);
            TextViewBindingAdapter.setText(this.password, passwordData != null ? passwordData.getValue() : null);
        }
        if ((dirtyFlags & 12) != 0) {
            this.negativeButton.setOnClickListener(viewModel != null ? viewModel.clickListener : null);
        }
        if ((dirtyFlags & 8) != 0) {
            // Listeners that never change are set only on a full rebind.
            TextViewBindingAdapter.setTextWatcher(this.username, null, null, null, usernameAndroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.password, null, null, null, passwordAndroidTextAttrChanged);
            this.positiveButton.setOnClickListener(this.mCallback6);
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
        // Slots 0 and 1 set bits 1 and 2.
        if (localFieldId <= 1 && fieldId == DockBindingIds.all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    private ReturnDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (EditText) bindings[1], (EditText) bindings[2], (Button) bindings[3], (Button) bindings[4]);
        this.username.setTag(null);
        this.password.setTag(null);
        this.positiveButton.setTag(null);
        this.negativeButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        this.mCallback6 = new ClickDispatcher(this, 1);
        forceRebind();
    }
}
