/*
 * Exposes a layout with a title, a progress bar, a message text and two spacers, each assigned
 * once in the constructor. The DownloadingFilesViewModel given to setViewModel is kept in
 * mViewModel for a concrete subclass, which decides how the bar and texts are filled from it.
 */
package com.lorrevel.dock.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lorrevel.dock.wifi.ui.DownloadingFilesViewModel;

public abstract class ProgressBinding extends ViewDataBinding {
    public final Space bottomSpacer;
    public final TextView messageText;
    public final ProgressBar progressBar;
    public final TextView titleText;
    public final Space topSpacer;
    protected DownloadingFilesViewModel mViewModel;

    protected ProgressBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, ProgressBar progressBar, TextView messageText, Space topSpacer, Space bottomSpacer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.progressBar = progressBar;
        this.messageText = messageText;
        this.topSpacer = topSpacer;
        this.bottomSpacer = bottomSpacer;
    }

    public abstract void setViewModel(DownloadingFilesViewModel vm);
}
