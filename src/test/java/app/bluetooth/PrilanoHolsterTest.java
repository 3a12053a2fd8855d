package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prilano.ble.PrilanoBleManager;

/**
 * A bonded Prilano holster found by the scan is tracked, and drawing the weapon (holster state 2)
 * reaches the Prilano listeners (EncoderService, which asks for a recording) with the new state.
 */
@RunWith(RobolectricTestRunner.class)
public class PrilanoHolsterTest {

    @Test
    public void holsterChangeReachesListener() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice holster = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(holster).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(holster));

        AtomicReference<DeviceStatus> changed = new AtomicReference<>();
        PrilanoListener listener = new PrilanoListener() {
            @Override public void onPrilanoConnected(BluetoothDevice device) { }
            @Override public void onPrilanoDisconnected(BluetoothDevice device) { }
            @Override public void onServicesDiscovered(BluetoothDevice device) { }
            @Override public void onBatteryLevelChanged(DeviceStatus status) { }
            @Override public void onHolsterStateChanged(DeviceStatus status) { changed.set(status); }
        };
        PrilanoManager manager = new PrilanoManager();
        manager.addListener(listener);
        manager.connect();
        // the scan runs on its timer thread and reports through the main looper
        for (int i = 0; i < 50 && manager.getYardarms().isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, manager.getYardarms().size());

        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent(PrilanoBleManager.ACTION_PRILANO_HOLSTER_CHANGED)
                        .putExtra(PrilanoBleManager.EXTRA_ADDRESS_STRING, holster.getAddress())
                        .putExtra(PrilanoBleManager.EXTRA_PRILANO_HOLSTERED, 2));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, changed.get().getHolsterState());
        manager.disconnect();
    }
}
