package com.lorrevel.common.ktx;

import android.app.Dialog;
import android.view.Window;

/**
 * Dialog extensions, in the form callers reach a Kotlin file facade.
 */
public final class DialogKt {

    private DialogKt() {
    }

    /**
     * The dialog's window; throws IllegalStateException when it has none.
     */
    public static Window requireWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            throw new IllegalStateException("Dialog " + dialog + " does not have a window.");
        }
        return window;
    }
}
