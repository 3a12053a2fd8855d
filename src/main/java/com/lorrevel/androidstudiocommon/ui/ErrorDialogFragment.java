/*
 * Shows a non-cancelable error dialog whose title and message are chosen by an ErrorMode.
 * newInstance stores the mode name in the arguments, onCreate turns it back into the enum, and
 * updateMessages fills the text views once they exist. The host activity must implement
 * RetryListener. The retry button calls it and then dismisses the dialog. The instance is
 * retained, so its mode survives configuration changes without saved state.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.core.R;

public class ErrorDialogFragment extends DialogFragment {

    private static final String ARG_MODE = "ARG_MODE";
    private TextView titleView;
    private TextView messageView;
    private Button retryButton;
    /**
     * Used when the fragment has no arguments.
     */
    private ErrorMode mode = ErrorMode.LICENCE_REQUEST_FAILED;

    public enum ErrorMode {
        LICENCE_REQUEST_FAILED
        , INCOMPATIBLE_SERVER_VERSION
        , NAME_IN_USE
        , LOGIN_FAILED
        , UNREACHABLE
    };

    public interface RetryListener {
        void onRetry();
    }

    private RetryListener listener;

    public static ErrorDialogFragment newInstance(ErrorMode mode) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        // Stored as the enum constant's name so that ErrorMode.valueOf in onCreate can restore it.
        args.putString(ARG_MODE, mode.toString());
        fragment.setArguments(args);
        return fragment;
    }

    private void updateMessages() {
        // setMode can be called while the fragment is not attached. In that case only the field
        // changes, and onViewCreated applies the text later.
        if (!isAdded()) {
            return;
        }
        switch (mode) {
            case LICENCE_REQUEST_FAILED: {
                titleView.setText(getString(R.string.licence_request_failed_title));
                messageView.setText(getString(R.string.licence_request_failed_message));
                break;
            }
            case INCOMPATIBLE_SERVER_VERSION: {
                titleView.setText(getString(R.string.incompatible_server_version_title));
                messageView.setText(getString(R.string.incompatible_server_version_message));
                break;
            }
            case NAME_IN_USE: {
                titleView.setText(getString(R.string.name_in_use_title));
                messageView.setText(getString(R.string.name_in_use_message));
                break;
            }
            case LOGIN_FAILED: {
                titleView.setText(getString(R.string.login_failed_title));
                messageView.setText(getString(R.string.login_failed_message));
                break;
            }
            case UNREACHABLE: {
                titleView.setText(getString(R.string.unreachable_title));
                messageView.setText(getString(R.string.unreachable_message));
                break;
            }
        }
    }

    public void setMode(ErrorMode mode) {
        // Setting the current mode again is a no-op, so the views are not rewritten.
        if(this.mode.equals(mode)) {
            return;
        }
        this.mode = mode;
        updateMessages();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Attaching to an activity that does not implement RetryListener fails immediately
            // with a ClassCastException.
            listener = (RetryListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the mode and listener wiring across rotation.
        setRetainInstance(true);
        Bundle args = getArguments();
        if (args != null) {
            mode = ErrorMode.valueOf((String) args.get(ARG_MODE));
        }
        // Back presses and outside touches do not close the dialog. Only the retry path dismisses
        // it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.error_dialog_title);
        return inflater.inflate(R.layout.fragment_error_dialog, container, true);
    }

    @Override
    public void onDestroyView() {
        // A retained dialog fragment would otherwise be dismissed when its dialog is torn down
        // during a configuration change. Clearing the dismiss message keeps it showing.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener avoids holding the old activity after detach.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = (TextView) view.findViewById(R.id.error_title);
        messageView = (TextView) view.findViewById(R.id.error_message);
        updateMessages();

        retryButton = (Button) view.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no attached listener the click does nothing, and the dialog stays open.
                if (listener != null) {
                    listener.onRetry();
                    dismiss();
                }
            }
        });
    }

}
