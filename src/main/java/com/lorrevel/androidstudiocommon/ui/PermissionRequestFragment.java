/*
 * Non-cancelable dialog that walks the user through a list of permission requests one at a time
 * and hands the ones stepped through back to the hosting activity. newInstance puts the list in
 * the arguments, onCreate reads it back, and onViewCreated shows the first request. Each button
 * click moves the head request into processedRequests and shows the next. When none remain, the
 * activity, which must implement OnRequestsProcessedListener, receives the processed list and the
 * dialog dismisses itself.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.core.AppResources;

import java.util.ArrayList;

public class PermissionRequestFragment extends DialogFragment {
    public interface OnRequestsProcessedListener {
        void onRequestsProcessed(final ArrayList<PermissionActivity.PermissionRequest> processedRequests);
    }

    /**
     * The same keys name the lists in the arguments and in onSaveInstanceState.
     */
    private static final String PERMISSION_REQUESTS_KEY = "ARG_PERMISSION_REQUESTS";
    private static final String PROCESSED_REQUESTS_KEY = "ARG_PROCESSED_REQUESTS";

    private TextView messageView;
    private TextView detailView;
    private Button actionButton;

    private OnRequestsProcessedListener listener;

    private ArrayList<PermissionActivity.PermissionRequest> permissionRequests = new ArrayList<>();
    private ArrayList<PermissionActivity.PermissionRequest> processedRequests = new ArrayList<>();

    /**
     * Set in onViewCreated when any pending request is critical; it picks the button label for the
     * last request.
     */
    private boolean hasSpecialRequest = false;

    private void showRequest(final PermissionActivity.PermissionRequest request) {
        if (request.isCritical()) {
            messageView.setText(AppResources.StringIds.criticalPermissionTitle);
        }
        else {
            messageView.setText(AppResources.StringIds.permissionTitle);
        }

        // One pending request means this is the last one, and its button reads the special label
        // if a critical request was seen, otherwise continue. With more pending, it reads done.
        // Example: three requests, one critical, give done, done, then the special label.
        actionButton.setText(permissionRequests.size() == 1 ? (hasSpecialRequest ? AppResources.StringIds.specialRequestButton : AppResources.StringIds.continueButton) : AppResources.StringIds.doneButton);

        // The details are the request's message, the permission string and the prefix string,
        // separated by blank lines.
        String details = getResources().getString(request.getMessageResId()) + "\n\n" + request.getPermission() + "\n\n" + getString(AppResources.StringIds.detailsPrefix);

        detailView.setText(details);
    }


    public static PermissionRequestFragment newInstance(final ArrayList<PermissionActivity.PermissionRequest> permissionRequests) {
        PermissionRequestFragment fragment = new PermissionRequestFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList(PERMISSION_REQUESTS_KEY, permissionRequests);
        fragment.setArguments(args);
        return fragment;
    }

    public PermissionRequestFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that doesn't implement the listener fails here at attach time rather than at
            // the final click.
            listener = (OnRequestsProcessedListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retained, so the lists and the current position live on in fields across configuration
        // changes.
        setRetainInstance(true);

        Bundle args = getArguments();
        if (args != null) {
            final ArrayList<PermissionActivity.PermissionRequest> permissionRequests = args.getParcelableArrayList(PERMISSION_REQUESTS_KEY);
            final ArrayList<PermissionActivity.PermissionRequest> processedRequests = args.getParcelableArrayList(PROCESSED_REQUESTS_KEY);
            if (permissionRequests != null) {
                this.permissionRequests = permissionRequests;
            }
            if (processedRequests != null) {
                this.processedRequests = permissionRequests;
            }
        }

        // Back presses and outside taps cannot dismiss the dialog; only finishing the list does.
        setCancelable(false);
    }

    // Inflate the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before content is set, which is why this runs in
        // onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return inflater.inflate(AppResources.LayoutIds.permissionDialog, container, true);
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            // Clearing the dismiss message stops a retained dialog from being dismissed when its
            // view is torn down for a configuration change.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A click that empties the list while the fragment is detached neither reports nor
        // dismisses.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList(PERMISSION_REQUESTS_KEY, permissionRequests);
        outState.putParcelableArrayList(PROCESSED_REQUESTS_KEY, processedRequests);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        messageView = view.findViewById(AppResources.ViewIds.messageView);
        detailView = view.findViewById(AppResources.ViewIds.detailView);
        actionButton = view.findViewById(AppResources.ViewIds.actionButton);

        // Check if there's a critical permission request
        for (PermissionActivity.PermissionRequest request : permissionRequests) {
            if (request.isCritical()) {
                hasSpecialRequest = true;
                break;
            }
        }

        // With an empty list no request is shown, and the first click goes straight to reporting
        // and dismissing.
        if (permissionRequests.size() > 0) {
            showRequest(permissionRequests.get(0));
        }

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (permissionRequests.size() > 0) {
                    // Taking from the front keeps processedRequests in the original request order.
                    PermissionActivity.PermissionRequest request = permissionRequests.remove(0);
                    processedRequests.add(request);
                }

                if (permissionRequests.size() > 0) {
                    showRequest(permissionRequests.get(0));
                }
                else if (listener != null) {
                    listener.onRequestsProcessed(processedRequests);
                    dismiss();
                }
            }
        });
    }
}
