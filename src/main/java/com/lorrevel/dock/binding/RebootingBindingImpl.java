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
import com.lorrevel.dock.DockStrings;
import com.lorrevel.dock.ui.listeners.ClickDispatcher;
import com.lorrevel.dock.wifi.ui.dialog.RebootViewModel;

public class RebootingBindingImpl extends RebootingBinding implements ClickDispatcher.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener mCallback7;
    private final ConstraintLayout mboundView0;
    /**
     * Flag bits: 1 secondsLeft changed, 2 rebooting, 4 view model, 8 full rebind.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public RebootingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 root, 1 status text, 2 cancel button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(RebootViewModel vm) {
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
        RebootViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.cancelReboot();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        RebootViewModel viewModel = this.mViewModel;
        if ((dirtyFlags & 13) != 0) {
            LiveData<Integer> secondsLeft = viewModel != null ? viewModel.secondsLeft : null;
            updateLiveDataRegistration(0, secondsLeft);
            Integer seconds = secondsLeft != null ? secondsLeft.getValue() : null;
            TextViewBindingAdapter.setText(this.statusText, String.format(this.statusText.getResources().getString(DockStrings.seconds_left), seconds));
        }
        if ((dirtyFlags & 14) != 0) {
            LiveData<Boolean> rebooting = viewModel != null ? viewModel.rebooting : null;
            updateLiveDataRegistration(1, rebooting);
            Boolean rebootingValue = rebooting != null ? rebooting.getValue() : null;
            // Cancel is offered only while the countdown runs.
            this.negativeButton.setVisibility(rebootingValue != null && rebootingValue ? View.VISIBLE : View.INVISIBLE);
        }
        if ((dirtyFlags & 8) != 0) {
            this.negativeButton.setOnClickListener(this.mCallback7);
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

    private RebootingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (TextView) bindings[1], (Button) bindings[2]);
        this.statusText.setTag(null);
        this.negativeButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        this.mCallback7 = new ClickDispatcher(this, 1);
        forceRebind();
    }
}
