/*
 * Shows a dialog without a title bar, holding a title label and an editable text field that are
 * prefilled from the arguments given to newInstance, and hands the confirmed text to the host. The
 * host context must implement InputListener; onAttach casts the host to it and keeps it until
 * onDetach. The confirm button stays disabled while the field is empty. Confirm passes the text to
 * the listener and then dismisses the dialog, while cancel only dismisses it.
 */
package com.lorrevel.androidstudiocommon.ui.rows;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.core.AppResources;

public class InputDialogFragment extends DialogFragment {
    public static final String TAG = InputDialogFragment.class.getSimpleName();
    private static final String ARG_INPUT_VALUE = "INPUT_VALUE";
    private static final String ARG_INPUT_TITLE = "INPUT_TITLE";
    private InputListener listener;
    private String inputValue;
    private String inputTitle;

    /**
     * Reads the text when the button is clicked, so any edits made after the dialog opened are
     * included.
     */
    private void onConfirm(EditText inputView, View view) {
        String input = inputView.getText().toString();
        listener.onInputEntered(input);
        dismiss();
    }

    private void onCancel(View view) {
        dismiss();
    }

    /**
     * The title and value are passed through the argument Bundle, which the framework keeps when
     * it recreates the fragment.
     */
    public static InputDialogFragment newInstance(String inputTitle, String inputValue) {
        InputDialogFragment fragment = new InputDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_INPUT_TITLE, inputTitle);
        args.putString(ARG_INPUT_VALUE, inputValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails for a host that does not implement InputListener, and it is rethrown
            // with the host's description.
            listener = (InputListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, both fields stay null.
        if (args != null) {
            inputValue = args.getString(ARG_INPUT_VALUE);
            inputTitle = args.getString(ARG_INPUT_TITLE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content view is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(AppResources.LayoutIds.dialogInput, container, true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView dialogTitle = view.findViewById(AppResources.ViewIds.dialogTitle);
        final EditText inputView = view.findViewById(AppResources.ViewIds.inputText);
        final Button confirmButton = view.findViewById(AppResources.ViewIds.confirmButton);
        final Button cancelButton = view.findViewById(AppResources.ViewIds.cancelButton);
        dialogTitle.setText(inputTitle);
        inputView.setText(inputValue);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm stays enabled only while the field holds at least one character.
                confirmButton.setEnabled(s.length() > 0);
            }
        });
        // Sets the starting state for the prefilled value, because the watcher was added after
        // setText and only reacts to later edits.
        confirmButton.setEnabled(inputView.getText().length() > 0);
        confirmButton.setOnClickListener(v -> onConfirm(inputView, v));
        cancelButton.setOnClickListener(v -> onCancel(v));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Uses the same cast-or-throw rule as the Activity overload.
            listener = (InputListener) context;
        } catch (ClassCastException castException) {
            /** The activity does not implement the listener. */
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Implemented by the host to receive the confirmed text, which is never empty because confirm
     * is disabled while the field is empty.
     */
    public interface InputListener {
        void onInputEntered(String input);
    }
}
