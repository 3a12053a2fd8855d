/*
 * Shows the countdown view model's secondsLeft value in the single status text, formatted through
 * a string resource, and keeps it current by observing that LiveData. In mDirtyFlags, bit 2 marks
 * a new view model, bit 4 a forced rebind and bit 1 a change in the observed LiveData. Setters and
 * the observer only set bits and request a rebind. executeBindings then reads and clears the bits,
 * re-registers the observer on whatever LiveData the current model holds, and rewrites the text.
 */
package com.lorrevel.dock.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.lorrevel.dock.DockBindingIds;
import com.lorrevel.dock.DockStrings;
import com.lorrevel.dock.wifi.ui.dialog.CountdownViewModel;

public class SingleTextBindingImpl extends SingleTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public SingleTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @Override
    public void setViewModel(CountdownViewModel vm) {
        this.mViewModel = vm;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(DockBindingIds.viewModel);
        super.requestRebind();
    }

    public void forceRebind() {
        synchronized (this) {
            // Replaces any pending bits with bit 4, which still falls inside mask 7, so the next
            // pass registers the observer and formats the text.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String statusTextAndroidStringSctActionRequiredMessageSecondsLeftMViewModelSecondsLeftGetValueJavaLangObjectNull;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        CountdownViewModel certificateViewModel = this.mViewModel;
        statusTextAndroidStringSctActionRequiredMessageSecondsLeftMViewModelSecondsLeftGetValueJavaLangObjectNull = null;
        Integer num = null;
        // Mask 7 covers all three bits, so any change rebuilds the text, including a plain seconds
        // update. For example, a tick from 10 to 9 sets only bit 1, and 1 & 7 is nonzero.
        long viewModelFlags = dirtyFlags & 7;
        if (viewModelFlags != 0) {
            LiveData secondsLeft;
            if (certificateViewModel != null) {
                secondsLeft = certificateViewModel.secondsLeft;
            } else {
                secondsLeft = null;
            }
            // Slot 0 matches the one local field passed to the superclass constructor. Passing
            // null when there is no model drops any earlier observation, so a replaced model no
            // longer drives the text.
            updateLiveDataRegistration(0, secondsLeft);
            if (secondsLeft != null) {
                // A LiveData with no value yet gives null, which is passed to String.format as is.
                // With a value of 7, the resource string is formatted with 7.
                num = (Integer) secondsLeft.getValue();
            }

            statusTextAndroidStringSctActionRequiredMessageSecondsLeftMViewModelSecondsLeftGetValueJavaLangObjectNull = String.format(this.statusText.getResources().getString(DockStrings.seconds_left), new Object[]{num});
        }
        if (viewModelFlags != 0) {
            TextViewBindingAdapter.setText(this.statusText, statusTextAndroidStringSctActionRequiredMessageSecondsLeftMViewModelSecondsLeftGetValueJavaLangObjectNull);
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
        // Only slot 0, the secondsLeft LiveData, is ever registered, so any other id is ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onStateChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
    }

    private boolean onStateChanged(androidx.lifecycle.MutableLiveData<Integer> state, int fieldId) {
        // Returning true tells the framework the binding is dirty, so it schedules
        // executeBindings. Bit 1 alone is enough because mask 7 includes it.
        if (fieldId == DockBindingIds.all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private SingleTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the observer slot used by updateLiveDataRegistration. Slot
        // 1 is the status text and slot 0 the root layout.
        super(bindingComponent, root, 1, (TextView) bindings[1]);
        this.statusText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        forceRebind();
    }
}
