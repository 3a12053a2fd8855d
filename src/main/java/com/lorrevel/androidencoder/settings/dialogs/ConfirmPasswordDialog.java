/*
 * Shows a non-cancelable dialog that asks the user to type the stored archive encryption password
 * again before a destructive action. The positive button starts disabled. It is re-enabled only
 * while the typed text equals the decrypted stored password, which is re-checked after every edit.
 * Both buttons call the listener in place of the dialog's own click handling, so the listener
 * decides what happens next and receives the dialog to dismiss it. The inflated view lives in a
 * static field that each call replaces and that the show listener reads.
 */
package com.lorrevel.androidencoder.settings.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.core.BaseApplication;
import app.device2.DeviceUtils;
import app.settings.AppSettings;

import com.lorrevel.androidencoder.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * This class handles the "Confirm Password" dialog shown on the encryption
 * screen. You can call the public method "showConfirmPasswordDialog" by
 * providing the dialog title, the information message and the listener to be
 * called. The listener will pass the AlertDialog which can be used to interact
 * with the AlertDialog (e.g. for disabling or changing error messages).
 */
@SuppressLint("InflateParams")
public abstract class ConfirmPasswordDialog {

    /**
     * Holds the view inflated by the most recent call. The show listener finds the password field
     * and its layout in it.
     */
    private static View confirmPasswordView;

    public static AlertDialog showConfirmPasswordDialog(Context context, int title, int message, ConfirmDialogListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);

        // Null handlers here because the real click handlers are attached to the Button objects in
        // the show listener, once the buttons exist.
        builder.setPositiveButton(R.string.archive_encryption_remove_password_and_erase, null);
        builder.setNegativeButton(R.string.cancel, null);

        final AlertDialog dialog = builder.create();
        confirmPasswordView = LayoutInflater.from(context).inflate(R.layout.dialog_encryption_confirm_password, null);

        // getButton only returns the buttons after the dialog is shown, so all wiring of inputs
        // and buttons happens in this callback.
        dialog.setOnShowListener(dialogInterface -> {

            EditText passwordInput = confirmPasswordView.findViewById(R.id.password_input);
            TextInputLayout passwordInputLayout = confirmPasswordView.findViewById(R.id.password_input_layout);

            Button confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            // Starts disabled, so confirming needs at least one edit that makes the text match the
            // stored password.
            confirmButton.setEnabled(false);

            passwordInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs after each edit, so the button and error always reflect the current
                    // text.
                    validatePasswordMatch(passwordInput, passwordInputLayout, confirmButton);
                }
            });

            confirmButton.setOnClickListener(view -> {

                // With no listener the click does nothing, and the non-cancelable dialog stays on
                // screen.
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

        // The view is attached before show() so the layout exists when the show listener looks up
        // its fields.
        dialog.setView(confirmPasswordView);
        dialog.show();

        return dialog;
    }

    /**
     * Compares the typed text with the decrypted stored password. If the stored password is
     * "abcde", typing "abcd" shows the mismatch error and disables confirm; adding "e" clears the
     * error and enables it.
     */
    private static void validatePasswordMatch(EditText passwordInput, TextInputLayout passwordInputLayout, Button confirmButton) {

        String tempPassword = passwordInput.getText().toString();
        String currentPassword = DeviceUtils.decryptAes(AppSettings.getArchiveEncryptionPassword());
        boolean valid = true;

        if (!currentPassword.equals(tempPassword)) {
            passwordInputLayout.setError(BaseApplication.getContext().getString(R.string.password_error_dont_match));
            valid = false;
        } else {
            passwordInputLayout.setError(null);
        }

        confirmButton.setEnabled(valid);
    }

    /**
     * Receives the dialog so the caller can dismiss it or change it after the user's choice.
     */
    public interface ConfirmDialogListener {

        void onCancel(AlertDialog dialog);

        void onConfirm(AlertDialog dialog);
    }
}
