/*
 * Waiting screen shown before a device is assigned: it inflates the layout with a lifecycle owner,
 * then in onActivityCreated binds WaitingAssignmentViewModel and pops from this fragment on each
 * navigation event. The remaining lifecycle overrides only log.
 */
package com.lorrevel.dock.wifi.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import app.logging.Logger;

import com.lorrevel.dock.DockLayouts;
import com.lorrevel.dock.binding.WaitingAssignmentBinding;
import com.lorrevel.dock.navigation.PopToDestination;

public class WaitingAssignmentFragment extends Fragment {

    private WaitingAssignmentViewModel viewModel;
    private WaitingAssignmentBinding binding;

    private void navigate(PopToDestination navEvent) {
        // Logs the destination id before popping.
        Logger.debug("DOCKEVENT_WaitingAssignmentFragment", "new navigation event: "+navEvent.destinationId);
        navEvent.popFromFragment(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug("DOCKEVENT_WaitingAssignmentFragment", "onActivityCreated()");
        viewModel = ViewModelProviders.of(this).get(WaitingAssignmentViewModel.class);
        binding.setViewModel(viewModel);
        // Tying the observer to the view lifecycle drops it when the view is destroyed, while the
        // ViewModel keeps its state.
        viewModel.getNavigationEvents().observe(getViewLifecycleOwner(), navEvent -> navigate(navEvent));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = DataBindingUtil.inflate(inflater, DockLayouts.waitingAssignment, container, false);
        // Needed so LiveData expressions in the layout refresh with the view.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("DOCKEVENT_WaitingAssignmentFragment", "onDestroy()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("DOCKEVENT_WaitingAssignmentFragment", "onStop()");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
