package lib.ble.scanner.core.callback;

import android.bluetooth.BluetoothDevice;

import lib.ble.scanner.core.record.ScanRecord;

/**
 * Stand-in for the lib.ble.scanner library (vendor BLE scanner, not published): told of each scan
 * record found.
 */
public interface ScanResultCallback {
    void onScanRecord(BluetoothDevice device, ScanRecord scanRecord);
}
