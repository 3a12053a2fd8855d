/*
 * Login-and-assign form screen: the layout binds username, password and the auto-reassign flag to
 * ManualAssignmentViewModel, and the fragment reacts to three ViewModel streams. Navigation events
 * pop from this fragment, non-null messages open a modal OK dialog, and the inProgress flag shows
 * or hides a blocking progress dialog. The binding is created in onCreateView and the ViewModel is
 * attached in onViewCreated, which runs afterwards.
 */
package com.lorrevel.dock.wifi.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import app.core.AppResources;

import com.lorrevel.dock.DockLayouts;
import com.lorrevel.dock.DockStrings;
import com.lorrevel.dock.binding.ManualAssignmentBinding;
import com.lorrevel.dock.navigation.PopToDestination;

public class ManualAssignmentFragment extends Fragment {

    private ManualAssignmentViewModel viewModel;
    private ManualAssignmentBinding binding;
    private ProgressDialog progressDialog;

    private void navigate(PopToDestination navEvent) {
        navEvent.popFromFragment(this);
    }

    private void showError(String message) {
        // Null messages are ignored.
        if (message == null){
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), DockStrings.DOCK_TITLE);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(AppResources.StringResources.ok, null);
        builder.create().show();
    }

    private void showProgress(Boolean state) {
        // Null leaves any open dialog as it is.
        if (state == null) {
            return;
        }
        // Any open dialog is dismissed first, so at most one is held and false just closes it.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (state) {
            // Indeterminate, not cancelable and with an empty title; it stays until inProgress
            // turns false.
            progressDialog = ProgressDialog.show(getContext(), "", getString(DockStrings.progressAssigning), true, false);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = DataBindingUtil.inflate(inflater, DockLayouts.manualAssignment, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ManualAssignmentViewModel.class);
        binding.setViewModel(viewModel);
        viewModel.getNavigationEvents().observe(getViewLifecycleOwner(), navEvent -> navigate(navEvent));
        viewModel.getMessages().observe(getViewLifecycleOwner(), message -> showError(message));
        viewModel.getInProgress().observe(getViewLifecycleOwner(), state -> showProgress(state));
    }
}
