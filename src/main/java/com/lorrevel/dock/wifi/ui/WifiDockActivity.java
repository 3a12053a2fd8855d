/*
 * Hosts the Wi-Fi dock screen: onCreate sets the layout, recovers a certificate dialog left by
 * recreation, starts DockService and observes WifiDockViewModel for the status label, the
 * connection state and the certificate session. The connection state drives a Lottie animation,
 * and a non-null session replaces any shown certificate dialog while null dismisses it. The back
 * key is swallowed, so the user cannot leave with it.
 */
package com.lorrevel.dock.wifi.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import app.logging.Logger;
import com.lorrevel.dock.DockController.ConnectionStatus;
import com.lorrevel.dock.DockLayouts;
import com.lorrevel.dock.DockService;
import com.lorrevel.dock.DockViewIds;
import com.lorrevel.dock.binding.AnimationBinding;
import com.lorrevel.dock.session.SessionList;
import com.lorrevel.dock.wifi.ui.dialog.CertificateFragment;

public class WifiDockActivity extends AppCompatActivity {

    private AnimationBinding binding;
    private LottieAnimationView animationView;

    private WifiDockViewModel viewModel;
    private CertificateFragment certificateDialog;

    private void dismissCertificateDialog() {
        // Null when no dialog is shown; clearing the field after dismiss keeps later calls from
        // dismissing twice.
        if (certificateDialog != null) {
            certificateDialog.dismiss();
            certificateDialog = null;
        }
    }

    private void setStatus(String message) {
        binding.setLabel(message);
    }

    private void updateVideoVaultAnimation(ConnectionStatus state) {
        // The binding gets every state; only the three vault states below change the animation,
        // and others leave it as it is.
        binding.setState(state);

        if (ConnectionStatus.VIDEO_VAULT_CONNECTING == state) {
            // Connecting loops the first half of the animation, restarting from its start each
            // time.
            animationView.setMaxProgress(0.50f);
            animationView.setRepeatMode(LottieDrawable.RESTART);
            animationView.playAnimation();
        } else if (ConnectionStatus.VIDEO_VAULT_CONNECTED == state) {
            // Connected and disconnected stop the animation on fixed points, 0.38 and 0.97 of its
            // length, after restoring the full range that connecting limited.
            animationView.pauseAnimation();
            animationView.setMaxProgress(1.0f);
            animationView.setProgress(0.38f);
        } else if (ConnectionStatus.VIDEO_VAULT_DISCONNECTED == state) {
            animationView.pauseAnimation();
            animationView.setMaxProgress(1.0f);
            animationView.setProgress(0.97f);
        }
    }

    private void showCertificateDialog(SessionList session) {
        if (session == null) {
            dismissCertificateDialog();
        } else {
            // The old dialog is dismissed before a new one is shown, so at most one is open; the
            // tag matches the lookup in onCreate.
            dismissCertificateDialog();
            certificateDialog = CertificateFragment.newInstance(session);
            certificateDialog.show(getSupportFragmentManager(), "CertificateDialog");
        }
    }

    @Override
    public void onBackPressed() {
        // Do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("DOCKEVENT_WifiDockActivity", "onCreate()");
        binding = DataBindingUtil.setContentView(this, DockLayouts.wifiDock);
        // After recreation the restored dialog is only reachable by its tag.
        certificateDialog = (CertificateFragment) getSupportFragmentManager()
                .findFragmentByTag("CertificateDialog");
        // Runs on every onCreate, recreation included.
        startService(DockService.createIntent(this, true));
        animationView = findViewById(DockViewIds.animationView);
        viewModel = ViewModelProviders.of(this).get(WifiDockViewModel.class);
        // Observers use the activity as owner, so they are removed when it is destroyed.
        viewModel.getDockMessage().observe(this, message -> setStatus(message));
        viewModel.getState().observe(this, state -> updateVideoVaultAnimation(state));
        viewModel.getCertificate().observe(this, session -> showCertificateDialog(session));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("DOCKEVENT_WifiDockActivity", "onDestroy()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed here and onBackPressed is empty too, so back presses are
            // ignored on this screen.
            case KeyEvent.KEYCODE_BACK: {
                return true; // Swallow the back key
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("DOCKEVENT_WifiDockActivity", "onStop()");
    }
}
