/*
 * Progress screen for file downloads: it inflates the progress layout, binds a
 * DownloadingFilesViewModel for the layout to read, and pops from this fragment whenever the
 * ViewModel emits a navigation event. Navigation observation is tied to the view lifecycle, so
 * events arrive only while the view exists.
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
import com.lorrevel.dock.binding.ProgressBinding;
import com.lorrevel.dock.navigation.PopToDestination;

public class DownloadingFilesFragment extends Fragment {

    private DownloadingFilesViewModel viewModel;

    private void navigate(PopToDestination navEvent) {
        // Each event's destination id is logged before the pop.
        Logger.debug("DOCKEVENT_DownloadingFilesFragment", "new navigation event: "+navEvent.destinationId);
        navEvent.popFromFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ProgressBinding binding = DataBindingUtil.inflate(inflater, DockLayouts.downloadingFiles, container, false);
        viewModel = ViewModelProviders.of(this).get(DownloadingFilesViewModel.class);
        // The layout needs a lifecycle owner to refresh from the ViewModel's LiveData.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.getNavigationEvents().observe(getViewLifecycleOwner(), navEvent -> navigate(navEvent));
    }
}
