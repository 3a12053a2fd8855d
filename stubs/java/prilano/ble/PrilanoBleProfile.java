package prilano.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.BaseApplication;
import app.main.ble.BleScanCallback;

/**
 * Stand-in for the Prilano BLE SDK's scan profile (vendor SDK, not published). A scan reports the
 * adapter's bonded devices as found, then that the scan finished, as the local broadcasts
 * BleScanCallback receives.
 */
public class PrilanoBleProfile {

    public void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(BaseApplication.getContext());
        if (adapter != null && adapter.getBondedDevices() != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                broadcasts.sendBroadcast(new Intent(BleScanCallback.ACTION_DEVICE_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            }
        }
        broadcasts.sendBroadcast(new Intent(BleScanCallback.ACTION_SCAN_FINISHED));
    }

    public void stopScan() {
    }
}
