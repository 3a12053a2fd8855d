package com.lorrevel.dock.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.lorrevel.dock.DockBindingIds;
import com.lorrevel.dock.DockController.ConnectionStatus;
import com.lorrevel.dock.DockStrings;
import com.lorrevel.dock.DockViewIds;

public class WifiDockActivityBindingImpl extends AnimationBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mboundView0;
    /**
     * Flag bits: 1 label, 2 state, 4 full rebind.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(DockViewIds.start_guideline, 4);
        sViewsWithIds.put(DockViewIds.end_guideline, 5);
    }

    public WifiDockActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 root, 1 animation, 2 message, 3 footer, 4 start guideline, 5 end guideline.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void setLabel(String label) {
        this.mLabel = label;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(DockBindingIds.label);
        super.requestRebind();
    }

    @Override
    public void setState(ConnectionStatus state) {
        this.mState = state;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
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
        if ((dirtyFlags & 5) != 0) {
            TextViewBindingAdapter.setText(this.messageText, this.mLabel);
        }
        if ((dirtyFlags & 6) != 0) {
            // The footer tells of a vault link being made or lost; once connected it is empty.
            ConnectionStatus state = this.mState;
            String footer = null;
            if (state == ConnectionStatus.VIDEO_VAULT_CONNECTING) {
                footer = this.footerText.getResources().getString(DockStrings.VIDEO_VAULT_CONNECTING_MESSAGE);
            } else if (state == ConnectionStatus.VIDEO_VAULT_DISCONNECTED) {
                footer = this.footerText.getResources().getString(DockStrings.VIDEO_VAULT_DISCONNECTED_MESSAGE);
            }
            TextViewBindingAdapter.setText(this.footerText, footer);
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
        // No observable fields are registered.
        return false;
    }

    private WifiDockActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LottieAnimationView) bindings[1], (TextView) bindings[2], (Guideline) bindings[4], (Guideline) bindings[5], (TextView) bindings[3]);
        this.animationView.setTag(null);
        this.messageText.setTag(null);
        this.footerText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        forceRebind();
    }
}
