/*
 * Screen shown once a device has an operator: it inflates the layout, binds its ViewModel and
 * turns three ViewModel streams into UI actions. The assigned name becomes the status label,
 * navigation events pop from this fragment, and non-null messages open a modal dialog. All
 * observers use the view lifecycle owner, so they stop when the view is destroyed.
 */
package com.lorrevel.dock.wifi.ui;

import android.app.AlertDialog;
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
import com.lorrevel.dock.binding.TextButtonsBinding;
import com.lorrevel.dock.navigation.PopToDestination;

public class DeviceAssignedFragment extends Fragment {

    private DeviceAssignedViewModel viewModel;
    private TextButtonsBinding binding;

    private void setStatus(String message) {
        binding.setLabel(message);
    }

    private void navigate(PopToDestination navEvent) {
        navEvent.popFromFragment(this);
    }

    private void showError(String message) {
        // A null message is ignored, so no empty dialog is shown.
        if (message == null){
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), DockStrings.DOCK_TITLE);
        builder.setMessage(message);
        // Not cancelable: the dialog closes only through its OK button, whose null listener just
        // dismisses it.
        builder.setCancelable(false);
        builder.setPositiveButton(AppResources.StringResources.ok, null);
        builder.create().show();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = DataBindingUtil.inflate(inflater, DockLayouts.deviceAssigned, container, false);
        // Lets LiveData expressions in the layout update with the view lifecycle.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        viewModel = ViewModelProviders.of(this).get(DeviceAssignedViewModel.class);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.getAssignedName().observe(getViewLifecycleOwner(), name -> setStatus(name));
        viewModel.getNavigationEvents().observe(getViewLifecycleOwner(), navEvent -> navigate(navEvent));
        viewModel.getMessages().observe(getViewLifecycleOwner(), message -> showError(message));
    }
}
