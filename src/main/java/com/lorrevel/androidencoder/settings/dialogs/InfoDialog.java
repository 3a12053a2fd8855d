package com.lorrevel.androidencoder.settings.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lorrevel.androidencoder.R;

/**
 * This class handles INFO dialog shown on the encryption screen. You can call
 * the public method "showInfoDialog" by providing the dialog title, the
 * information message and the listener to be called. The listener will pass the
 * AlertDialog which can be used to interact with the AlertDialog (e.g. for
 * disabling or changing error messages).
 */
@SuppressLint("InflateParams")
public abstract class InfoDialog {

    public static AlertDialog showInfoDialog(Context context, int title, int message, int buttonText, EncryptionDialogListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);

        // A null listener stops the button from dismissing the dialog by itself; the caller closes
        // it through the dialog passed to the listener.
        builder.setPositiveButton(buttonText, null);
        builder.setNegativeButton(R.string.cancel, null);

        final AlertDialog dialog = builder.create();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_encryption_info, null);

        // Buttons only exist after the dialog is shown, so click handlers are attached here.
        dialog.setOnShowListener(dialogInterface -> {

            Button confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            confirmButton.setOnClickListener(view -> {

                // With no listener both buttons do nothing and the non-cancelable dialog stays
                // open.
                if (listener == null) {
                    return;
                }

                listener.onConfirm(dialog);
            });

            cancelButton.setOnClickListener(view -> {

                if (listener == null) {
                    return;
                }

                listener.onCancel(dialog);
            });

        });

        dialog.setView(dialogView);
        dialog.show();

        return dialog;
    }

    public interface EncryptionDialogListener {

        void onCancel(AlertDialog dialog);

        void onConfirm(AlertDialog dialog);
    }
}
