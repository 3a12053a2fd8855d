package com.lorrevel.encoderlogic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.encoder.Encoder;
import app.settings.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.altbeacon.beacon.BeaconManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import prilano.ble.PrilanoBleManager;

/**
 * A weapon drawn from a bonded Prilano holster makes EncoderService ask for a recording, and the
 * archive licence check answers it: the SDK stand-in holds no licence, so no recording starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PrilanoRecordingTest {

    @Test
    public void drawnWeaponRequestsARecordingThatTheLicenceCheckAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        BluetoothDevice holster = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(holster).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(holster));
        AppSettings.setBluetoothIntegrationEnabled(true);
        AppSettings.setWeaponCheckEnabled(false);
        // With nearby cameras on, Prilano integration also starts the beacon detection (BLE).
        AppSettings.setNearbyCamerasEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        List<Boolean> answers = Collections.synchronizedList(new ArrayList<>());
        EncoderListener listener = new EncoderListener(app) {
            @Override
            public void onRecordingState(boolean recording, boolean preRecording, boolean postRecording, boolean diskFull,
                    boolean diskAlmostFull, Encoder.OverflowPolicy archiveMode, boolean licensed, boolean storageFailure) {
                answers.add(recording);
                answers.add(licensed);
            }
        };
        listener.register();
        ServiceController<EncoderService> service = Robolectric.buildService(EncoderService.class).create();
        EncoderServiceHelper.setPrilanoIntegrationEnabled(true);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);

        Intent drawn = new Intent(PrilanoBleManager.ACTION_PRILANO_HOLSTER_CHANGED)
                .putExtra(PrilanoBleManager.EXTRA_ADDRESS_STRING, holster.getAddress())
                .putExtra(PrilanoBleManager.EXTRA_PRILANO_HOLSTERED, 2);
        // the service's Prilano manager takes the holster's changes once its scan has found it
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            LocalBroadcastManager.getInstance(app).sendBroadcast(drawn);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(List.of(false, false), answers.subList(0, 2));
        assertTrue(BeaconManager.getInstanceForApplication(app).isAnyConsumerBound());
        listener.unregister();
        service.destroy();
    }
}
