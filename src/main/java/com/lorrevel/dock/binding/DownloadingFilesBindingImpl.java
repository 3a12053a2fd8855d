package com.lorrevel.dock.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lorrevel.dock.DockBindingIds;
import com.lorrevel.dock.DockViewIds;
import com.lorrevel.dock.wifi.ui.DownloadingFilesViewModel;

public class DownloadingFilesBindingImpl extends ProgressBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mboundView0;
    /**
     * Flag bits: 1 progress changed, 2 total changed, 4 view model, 8 full rebind.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(DockViewIds.top_spacer, 4);
        sViewsWithIds.put(DockViewIds.bottom_spacer, 5);
    }

    public DownloadingFilesBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 root, 1 title, 2 progress bar, 3 message, 4 top spacer, 5 bottom spacer.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(DownloadingFilesViewModel vm) {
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
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        DownloadingFilesViewModel viewModel = this.mViewModel;
        if ((dirtyFlags & 15) != 0) {
            LiveData<Integer> progress = viewModel != null ? viewModel.getProgress() : null;
            LiveData<Integer> total = viewModel != null ? viewModel.getTotal() : null;
            updateLiveDataRegistration(0, progress);
            updateLiveDataRegistration(1, total);
            // Files removed so far out of the files listed; an unset value counts as 0.
            Integer totalValue = total != null ? total.getValue() : null;
            Integer progressValue = progress != null ? progress.getValue() : null;
            this.progressBar.setMax(totalValue != null ? totalValue : 0);
            this.progressBar.setProgress(progressValue != null ? progressValue : 0);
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
        // Slot 0 is progress (bit 1), slot 1 total (bit 2).
        if (localFieldId <= 1 && fieldId == DockBindingIds.all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    private DownloadingFilesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (TextView) bindings[1], (ProgressBar) bindings[2], (TextView) bindings[3], (Space) bindings[4], (Space) bindings[5]);
        this.titleText.setTag(null);
        this.progressBar.setTag(null);
        this.messageText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        forceRebind();
    }
}
