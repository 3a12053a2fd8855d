/*
 * Shows a dialog with two text fields. Its title is built by formatting the given title and
 * message into a string resource. The positive button passes that title and message, with the
 * current text of both fields, to the confirm callback. The negative button, the back key or a
 * touch outside passes through the cancel callback. The callbacks are read at click time, so they
 * can be set before or after the dialog is shown. recreateDialog throws the dialog away and builds
 * a new one, carrying over the typed text and the focused field.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.AppResources;

/**
 * Dialog with two text inputs and positive and negative buttons.
 */
public class InputDialog {

    /**
     * Called both for the negative button and for a cancel such as the back key, so a caller gets
     * one hook for every way of leaving without confirming.
     */
    public interface CancelCallback {

        void onCancel();
    }

    /**
     * Receives the constructor's title and message unchanged, plus the raw text of the first and
     * second fields in that order.
     */
    public interface ConfirmCallback {

        void onConfirm(String title, String message, String input1, String input2);
    }

    /**
     * Replaced on every createDialog call; the listeners read this field when an event fires, so
     * they always act on the current dialog.
     */
    private AlertDialog dialog;

    private ConfirmCallback confirmListener;

    private CancelCallback cancelListener;

    private TextView firstInputView;

    private TextView secondInputView;

    private final String  title;

    private final String  message;

    private final Context context;

    public InputDialog(Context pContext, String pTitle, String message) {

        context      = pContext;
        title        = pTitle;
        this.message = message;

        // Building in the constructor means dialog and both field views exist before showDialog or
        // recreateDialog can be called.
        createDialog();
    }

    private void createDialog() {
        View inputLayout = LayoutInflater.from(context).inflate(AppResources.LayoutIds.inputDialog, null);
        firstInputView = inputLayout.findViewById(AppResources.ViewIds.firstInput);

        secondInputView = inputLayout.findViewById(AppResources.ViewIds.secondInput);
        // The keyboard's Done action on the second field acts like a press of the positive button,
        // so confirming works without tapping.
        secondInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    return true;
                }
                // Other editor actions return false so the text view's default handling still
                // runs.
                return false;
            }
        });

        // The format string gets the title as its first argument and the message as its second.
        String dialogTitle = String.format(context.getString(AppResources.StringRes.inputDialogTitleFormat), title, message);

        dialog = new AlertDialog.Builder(context, AppResources.StyleRes.dialogTheme)
                .setTitle(dialogTitle)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setView(inputLayout)
                .setPositiveButton(AppResources.StringRes.inputDialogPositiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Without a confirm listener the button still closes the dialog, but the
                        // input is discarded.
                        if (confirmListener != null) {
                            confirmListener.onConfirm(title, message, getFirstInput(), getSecondInput());
                        }
                    }
                })
                .setNegativeButton(AppResources.StringRes.inputDialogNegativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // AlertDialog buttons dismiss rather than cancel, so this and the negative
                        // button do not both fire for one action.
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                    }
                })
                .create();
        // Asks for the soft keyboard to open as soon as the window shows, so the user can type at
        // once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private String getSecondInput() {
        return secondInputView.getText().toString();
    }

    private String getFirstInput() {
        return firstInputView.getText().toString();
    }

    public void recreateDialog() {
        // Text and focus are read before createDialog, because it replaces both field references
        // with views from a new layout.
        String lastFirstInput = getFirstInput();
        String lastSecondInput = getSecondInput();
        View lastFocusView = dialog.getCurrentFocus();
        // 0 stands for "nothing focused" and sends focus to the first field below.
        int lastFocus = lastFocusView != null ? lastFocusView.getId() : 0;
        dialog.dismiss();
        createDialog();
        // The new dialog is shown first so its views are in the window when text and focus are
        // applied.
        dialog.show();
        if (lastFirstInput != null) {
            firstInputView.setText(lastFirstInput);
        }
        if (lastSecondInput != null) {
            secondInputView.setText(lastSecondInput);
        }
        if (lastFocus != 0) {
            // Ids are the same in every inflated layout, so the id of the old focused view finds
            // its counterpart in the new one.
            dialog.findViewById(lastFocus).requestFocus();
        } else {
            firstInputView.requestFocus();
        }
    }

    public void setCancelListener(CancelCallback pCancelListener) {

        cancelListener = pCancelListener;
    }

    public void setConfirmListener(ConfirmCallback pConfirmListener) {

        confirmListener = pConfirmListener;
    }

    public void showDialog() {
        dialog.show();
        // Puts the cursor in the first field each time the dialog opens.
        firstInputView.requestFocus();
    }
}
