package com.lorrevel.androidencoder.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorrevel.androidencoder.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Helper for showing text input dialogs
 */
public abstract class DialogHelper {

    /**
     * Displays a dialog that can be used for entering any string input, such as a lock password.
     *
     * @param context for dialog
     * @param txtTitle ID for title text
     * @param txtMessage ID for message text
     * @param hasPassword not used
     * @param textListener a listener for confirm/cancel button clicks, may be null
     */
    static public AlertDialog showInputDialog(Context context, int txtTitle, int txtMessage, final boolean hasPassword, InputListener textListener) {

        // initialize dialog builder
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.DialogTheme);
        dialogBuilder.setTitle(txtTitle);
        dialogBuilder.setMessage(txtMessage);
        // Back press and outside touches do not close the dialog, so the two buttons are the only
        // way out.
        dialogBuilder.setCancelable(false);
        // No builder listeners are set. Click handlers are attached to the buttons after show, so
        // a click does not auto-dismiss and the listener decides when to close the dialog.
        dialogBuilder.setPositiveButton(R.string.splash_ok, null);
        dialogBuilder.setNegativeButton(R.string.cancel, null);

        // build the dialog
        final AlertDialog alertDialog = dialogBuilder.create();

        // init input dialog content view
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_lock_input, null);

        // set up the input view and buttons once the dialog is shown
        alertDialog.setOnShowListener(dialogInterface -> {

            // get content views
            final EditText txtInput = (EditText) contentView.findViewById(R.id.dialog_lock_input);
            // The layout is handed to onConfirm together with the input field.
            final TextInputLayout txtLayout = (TextInputLayout) contentView.findViewById(R.id.dialog_lock_input_layout);

            // get buttons from dialog
            final Button buttonPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // Buttons exist only once the dialog is shown, which is why the lookups happen inside
            // the show listener.
            final Button buttonNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            // get starting enable status, disable positive if no characters entered
            buttonPositive.setEnabled(txtInput.length() > 0);

            // make input text view cursor jump to the end
            txtInput.setSelection(txtInput.getText().length());

            // disable positive button if input box is empty
            txtInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Re-checked on every edit, so clearing the field disables confirm again.
                @Override
                public void afterTextChanged(Editable s) {

                    // enable positive button if input box is not empty
                    buttonPositive.setEnabled(s.length() > 0);
                }
            });

            // if positive selected, pass the input to the listener
            buttonPositive.setOnClickListener(view -> {

                // close if there is no listener
                if (textListener == null) {
                    // With no listener the click closes the dialog.
                    alertDialog.dismiss();
                    return;
                }

                // pass entered text to listener
                textListener.onConfirm(alertDialog, txtInput, txtLayout);
            });

            // if negative selected, notify the listener
            buttonNegative.setOnClickListener(view -> {

                // close if there is no listener
                if (textListener == null) {
                    alertDialog.dismiss();
                    return;
                }

                // pass on callback
                textListener.onCancel(alertDialog);
            });
        });

        // assign custom field for alert dialog
        alertDialog.setView(contentView);

        // show the two option alert dialog
        alertDialog.show();

        // return instance of shown dialog
        return alertDialog;

    }

    /**
     * An interface for the dialog input callbacks
     */
    public interface InputListener {

        /**
         * Called on each confirm click while the text is non-empty. The dialog stays open unless
         * the implementation dismisses it.
         */
        void onConfirm(AlertDialog dialog, EditText text, TextInputLayout layout);

        /**
         * The dialog stays open unless the implementation dismisses it.
         */
        void onCancel(AlertDialog dialog);
    }

}
