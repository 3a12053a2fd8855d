package app.main.ble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receives the local broadcasts of a BLE scan: each device found or updated (with its RSSI), and
 * the end of the scan.
 */
public abstract class BleScanCallback extends BroadcastReceiver {

    public static final String ACTION_DEVICE_FOUND = "app.main.ble.ACTION_DEVICE_FOUND";
    public static final String ACTION_DEVICE_UPDATED = "app.main.ble.ACTION_DEVICE_UPDATED";
    public static final String ACTION_SCAN_FINISHED = "app.main.ble.ACTION_SCAN_FINISHED";

    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DEVICE_FOUND);
        filter.addAction(ACTION_DEVICE_UPDATED);
        filter.addAction(ACTION_SCAN_FINISHED);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        String action = intent.getAction();
        if (ACTION_SCAN_FINISHED.equals(action)) {
            onScanFinished();
        } else if (ACTION_DEVICE_FOUND.equals(action)) {
            onDeviceFound(device);
        } else if (ACTION_DEVICE_UPDATED.equals(action)) {
            onDeviceUpdated(device, intent.getIntExtra(BluetoothDevice.EXTRA_RSSI, 0));
        }
    }

    public abstract void onDeviceFound(BluetoothDevice device);

    public abstract void onScanFinished();

    public abstract void onDeviceUpdated(BluetoothDevice device, int rssi);
}
