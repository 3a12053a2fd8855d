/*
 * Login-and-return form screen: the layout binds username and password to ReturnDeviceViewModel,
 * and the fragment reacts to three ViewModel streams. Navigation events pop from this fragment,
 * non-null messages open a modal OK dialog, and the inProgress flag shows or hides a blocking
 * progress dialog with the returning text. The binding is created in onCreateView and the
 * ViewModel is attached in onViewCreated, which runs afterwards.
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
import com.lorrevel.dock.binding.ReturnDeviceBinding;
import com.lorrevel.dock.navigation.PopToDestination;

public class ReturnDeviceFragment extends Fragment {

    private ReturnDeviceViewModel viewModel;
    private ReturnDeviceBinding binding;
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
        // With a null listener the OK button only dismisses the dialog, which cannot be cancelled
        // any other way.
        builder.setPositiveButton(AppResources.StringResources.ok, null);
        builder.create().show();
    }

    private void showProgress(Boolean state) {
        if (state == null) {
            // Null leaves any open dialog as it is.
            return;
        }
        // Any open dialog is dismissed first, so at most one is held and false just closes it.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (state) {
            // Indeterminate, not cancelable and untitled; it stays until inProgress turns false.
            progressDialog = ProgressDialog.show(getContext(), "", getString(DockStrings.progressReturning), true, false);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = DataBindingUtil.inflate(inflater, DockLayouts.returnDevice, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ReturnDeviceViewModel.class);
        binding.setViewModel(viewModel);
        viewModel.getNavigationEvents().observe(getViewLifecycleOwner(), navEvent -> navigate(navEvent));
        viewModel.getMessages().observe(getViewLifecycleOwner(), message -> showError(message));
        viewModel.getInProgress().observe(getViewLifecycleOwner(), state -> showProgress(state));
    }
}
