/*
 * Shows a non-cancelable dialog with a password field and a repeat field for setting the archive
 * encryption password. Text watchers on both fields run one shared check. That check enables the
 * positive button only when the first password is 5 to 16 characters long and the repeat field is
 * non-empty and identical. On confirm the listener receives the dialog and the text of the first
 * field. Neither button dismisses the dialog by itself. The inflated view is kept in a static
 * field that each call replaces and that the show listener reads.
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

import com.lorrevel.androidencoder.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * This class handles the "Set Password" dialog shown on the encryption screen.
 * You can call the public method "showSetPasswordDialog" by providing the
 * dialog title, the information message and the listener to be called. The
 * listener will pass the entered password as well as the AlertDialog which can
 * be used to interact with the AlertDialog (e.g. for disabling or changing
 * error messages).
 */
@SuppressLint("InflateParams")
public abstract class SetPasswordDialog {

    /**
     * Holds the view inflated by the latest call. The show listener finds both inputs and their
     * layouts in it.
     */
    private static View setPasswordView;

    public static AlertDialog showSetPasswordDialog(Context context, int title, int message, PasswordDialogListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);

        // Null handlers here; the buttons get their real click handlers in the show listener,
        // after they exist.
        builder.setPositiveButton(R.string.archive_encryption_set_password_and_erase, null);
        builder.setNegativeButton(R.string.cancel, null);

        final AlertDialog dialog = builder.create();
        setPasswordView = LayoutInflater.from(context).inflate(R.layout.dialog_encryption_set_password, null);

        // Buttons are only available from getButton once the dialog is shown, so inputs and
        // buttons are wired here.
        dialog.setOnShowListener(dialogInterface -> {

            EditText passwordInput = setPasswordView.findViewById(R.id.password_input);
            EditText repeatPasswordInput = setPasswordView.findViewById(R.id.repeat_password_input);

            TextInputLayout passwordInputLayout = setPasswordView.findViewById(R.id.password_input_layout);
            TextInputLayout repeatPasswordLayout = setPasswordView.findViewById(R.id.repeat_password_input_layout);

            Button confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            // Disabled until validatePasswords finds both the length rule and the match rule met.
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
                    // Editing the first field must also re-check the match against the repeat
                    // field, so both watchers call the same validation.
                    validatePasswords(passwordInput, repeatPasswordInput, passwordInputLayout, repeatPasswordLayout, confirmButton);
                }
            });

            repeatPasswordInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Same check from the repeat field, so typing either field updates both error
                    // messages and the button.
                    validatePasswords(passwordInput, repeatPasswordInput, passwordInputLayout, repeatPasswordLayout, confirmButton);
                }
            });

            confirmButton.setOnClickListener(view -> {

                if (listener == null) {
                    return;
                }

                // Sends the first field's text; the button is only enabled when the repeat field
                // equals it.
                listener.onConfirm(dialog, passwordInput.getText().toString());
            });

            cancelButton.setOnClickListener(view -> {

                if (listener == null) {
                    return;
                }

                // The dialog is handed over so the listener can dismiss it; nothing here closes
                // it.
                listener.onCancel(dialog);
            });

        });

        dialog.setView(setPasswordView);
        dialog.show();

        return dialog;
    }

    /**
     * Checks length and match separately and enables confirm only when both pass. "abcd" (4 chars)
     * shows the length error. "abcdef" with an empty repeat shows no repeat error but stays
     * disabled. A repeat of "abcdeg" shows the mismatch error. An identical repeat enables the
     * button.
     */
    private static void validatePasswords(EditText passwordInput, EditText repeatPasswordInput, TextInputLayout passwordInputLayout, TextInputLayout repeatPasswordLayout, Button confirmButton) {

        String tempPassword = passwordInput.getText().toString();
        String tempRepeatedPassword = repeatPasswordInput.getText().toString();
        boolean validPasswordLength = true;
        boolean validRepeatedPassword = true;

        // Valid lengths are 5 to 16 inclusive; 4 and 17 both fail.
        if (tempPassword.length() < 5 || tempPassword.length() > 16) {
            passwordInputLayout.setError(BaseApplication.getContext().getString(R.string.password_error_length));
            validPasswordLength = false;
        } else {
            passwordInputLayout.setError(null);
        }

        // An empty repeat field clears its error but still counts as invalid, so confirm stays
        // off.
        if (tempRepeatedPassword.length() == 0) {
            repeatPasswordLayout.setError(null);
            validRepeatedPassword = false;
        } else {

            if (!tempRepeatedPassword.equals(tempPassword)) {
                repeatPasswordLayout.setError(BaseApplication.getContext().getString(R.string.password_error_dont_match));
                validRepeatedPassword = false;
            } else {
                repeatPasswordLayout.setError(null);
            }

        }

        // Both flags must hold; a matching repeat of a too-short password still leaves confirm
        // disabled.
        confirmButton.setEnabled(validPasswordLength && validRepeatedPassword);
    }

    public interface PasswordDialogListener {

        void onCancel(AlertDialog dialog);

        void onConfirm(AlertDialog dialog, String password);
    }
}
