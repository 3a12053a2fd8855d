/*
 * Dialog that shows the reboot countdown from a fragment-scoped RebootViewModel through the
 * rebooting binding. It never calls setCancelable(false), so it keeps DialogFragment's default and
 * can be cancelled. Once its view exists, it observes the model's navigation event, and each
 * PopToDestination it receives pops this fragment; this is how cancelReboot closes the screen.
 */
package com.lorrevel.dock.wifi.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.lorrevel.dock.DockLayouts;
import com.lorrevel.dock.binding.RebootingBinding;
import com.lorrevel.dock.navigation.PopToDestination;

public class RebootingFragment extends DialogFragment {

    private RebootViewModel viewModel;
    private RebootingBinding binding;

    /**
     * The destination object decides how to pop. cancelReboot sends a PopBackStack.
     */
    private void handleState(PopToDestination goBack) {
        goBack.popFromFragment(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(RebootViewModel.class);
    }

    // Inflate the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, DockLayouts.rebooting, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the view lifecycle owner, so the observer is dropped when the view is destroyed and
        // added again on the next onViewCreated.
        viewModel.getState().observe(getViewLifecycleOwner(),this::handleState);
    }
}
