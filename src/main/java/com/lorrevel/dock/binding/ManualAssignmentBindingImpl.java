package com.lorrevel.dock.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.lorrevel.dock.DockBindingIds;
import com.lorrevel.dock.ui.listeners.ClickDispatcher;
import com.lorrevel.dock.wifi.ui.ManualAssignmentViewModel;

public class ManualAssignmentBindingImpl extends ManualAssignmentBinding implements ClickDispatcher.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener mCallback5;
    private final ConstraintLayout mboundView0;
    /**
     * Flag bits: 1 username changed, 2 password, 4 autoReassign, 8 view model, 16 full rebind.
     */
    private long mDirtyFlags = -1L;

    // The inverse bindings write what the user types back into the view model.
    private final InverseBindingListener usernameAndroidTextAttrChanged = () -> {
        ManualAssignmentViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.username.setValue(TextViewBindingAdapter.getTextString(username));
        }
    };
    private final InverseBindingListener passwordAndroidTextAttrChanged = () -> {
        ManualAssignmentViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.password.setValue(TextViewBindingAdapter.getTextString(password));
        }
    };
    private final InverseBindingListener autoReassignAndroidCheckedAttrChanged = () -> {
        ManualAssignmentViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.autoReassign.setValue(autoReassign.isChecked());
        }
    };

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ManualAssignmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 root, 1 username, 2 password, 3 auto reassign, 4 assign button, 5 cancel button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(ManualAssignmentViewModel vm) {
        this.mViewModel = vm;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(DockBindingIds.viewModel);
        super.requestRebind();
    }

    public void forceRebind() {
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ManualAssignmentViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.assign();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ManualAssignmentViewModel viewModel = this.mViewModel;
        MutableLiveData<String> usernameData = viewModel != null ? viewModel.username : null;
        MutableLiveData<String> passwordData = viewModel != null ? viewModel.password : null;
        MutableLiveData<Boolean> autoReassignData = viewModel != null ? viewModel.autoReassign : null;
        if ((dirtyFlags & 25) != 0) {
            updateLiveDataRegistration(0, usernameData);
            TextViewBindingAdapter.setText(this.username, usernameData != null ? usernameData.getValue() : null);
        }
        if ((dirtyFlags & 26) != 0) {
            updateLiveDataRegistration(1, passwordData);
            TextViewBindingAdapter.setText(this.password, passwordData != null ? passwordData.getValue() : null);
        }
        if ((dirtyFlags & 28) != 0) {
            updateLiveDataRegistration(2, autoReassignData);
            Boolean checked = autoReassignData != null ? autoReassignData.getValue() : null;
            CompoundButtonBindingAdapter.setChecked(this.autoReassign, checked != null && checked);
        }
        if ((dirtyFlags & 24) != 0) {
            this.negativeButton.setOnClickListener(viewModel != null ? viewModel.clickListener : null);
        }
        if ((dirtyFlags & 16) != 0) {
            // Listeners that never change are set only on a full rebind.
            TextViewBindingAdapter.setTextWatcher(this.username, null, null, null, usernameAndroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.password, null, null, null, passwordAndroidTextAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.autoReassign, null, autoReassignAndroidCheckedAttrChanged);
            this.positiveButton.setOnClickListener(this.mCallback5);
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
        // Slots 0, 1 and 2 set bits 1, 2 and 4.
        if (localFieldId <= 2 && fieldId == DockBindingIds.all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    private ManualAssignmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3, (EditText) bindings[1], (EditText) bindings[2], (CheckBox) bindings[3], (Button) bindings[4], (Button) bindings[5]);
        this.username.setTag(null);
        this.password.setTag(null);
        this.autoReassign.setTag(null);
        this.positiveButton.setTag(null);
        this.negativeButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        this.mCallback5 = new ClickDispatcher(this, 1);
        forceRebind();
    }
}
