package lib.ble.scanner.core.callback.base;

import android.bluetooth.BluetoothDevice;

import lib.ble.scanner.core.record.ScanRecord;

/**
 * Stand-in for the lib.ble.scanner library (vendor BLE scanner, not published): the base scan
 * callback; a record with no entries goes to onEmptyScanRecord.
 */
public abstract class BaseScanCallback {

    public void onScanRecord(BluetoothDevice device, ScanRecord scanRecord) {
    }

    public void onEmptyScanRecord(BluetoothDevice device, ScanRecord scanRecord) {
    }
}
