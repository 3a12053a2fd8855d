package com.lorrevel.androidencoder.settings.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ProgressBar;

import com.lorrevel.androidencoder.R;

/**
 * Shows a non-cancelable spinner while the service applies a change; the caller dismisses it.
 */
public abstract class ProgressDialogs {

    public static AlertDialog showProgressDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
        builder.setView(new ProgressBar(activity));
        builder.setCancelable(false);
        return builder.show();
    }
}
