/*
 * Non-cancelable dialog that shows the closing countdown through the single_text binding. Getting
 * CountdownViewModel in onCreate is what starts the countdown, because the model starts its timer
 * in its constructor; when the countdown ends, the dock service is stopped and the process exits.
 * The model is scoped to the fragment, so a recreated fragment reuses the running timer instead of
 * starting a new one.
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
import com.lorrevel.dock.binding.SingleTextBinding;

public class ClosingAppDialogFragment extends DialogFragment {

    private CountdownViewModel viewModel;

    public static ClosingAppDialogFragment newInstance() {
        return new ClosingAppDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(false);

        viewModel = ViewModelProviders.of(this).get(CountdownViewModel.class);
    }

    // Inflate the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SingleTextBinding binding = DataBindingUtil.inflate(inflater, DockLayouts.single_text, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }
}
