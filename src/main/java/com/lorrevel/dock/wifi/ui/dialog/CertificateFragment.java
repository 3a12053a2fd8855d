/*
 * Non-cancelable dialog that shows a SessionList as a certificate through the action_dialog
 * binding. newInstance stores the list in the fragment arguments. onCreate copies it into a
 * fragment-scoped CertificateViewModel, and onCreateView binds that model to the layout. Once the
 * view exists, each close event from the model opens ClosingAppDialogFragment under the tag
 * ClosingApp.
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
import com.lorrevel.dock.binding.ActionDialogBinding;
import com.lorrevel.dock.session.SessionList;

/**
 * Dialog showing a certificate.
 */
public class CertificateFragment extends DialogFragment {

    private CertificateViewModel viewModel;
    private ActionDialogBinding binding;

    /**
     * Use this instead of the constructor, so the certificate travels in the arguments that the
     * framework restores when it recreates the fragment.
     */
    public static CertificateFragment newInstance(SessionList certificate) {
        CertificateFragment fragment = new CertificateFragment();

        Bundle args = new Bundle();
        args.putParcelable("ARG_CERTIFICATE", certificate);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes Void only so it matches the observer signature of the close event.
     */
    private void showClosingDialog(Void nothing) {
        ClosingAppDialogFragment reboot = ClosingAppDialogFragment.newInstance();
        reboot.show(getFragmentManager(),"ClosingApp");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);

        viewModel = ViewModelProviders.of(this).get(CertificateViewModel.class);

        // This must run before onCreateView binds the model, because the model's getters read the
        // certificate. If ARG_CERTIFICATE is absent, the certificate is left null.
        viewModel.setCertificate(getArguments().getParcelable("ARG_CERTIFICATE"));
    }

    // Inflate the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, DockLayouts.action_dialog, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.getCloseEvent().observe(getViewLifecycleOwner(),this::showClosingDialog);
    }
}
