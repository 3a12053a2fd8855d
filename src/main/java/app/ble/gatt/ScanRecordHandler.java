package app.ble.gatt;

import android.bluetooth.BluetoothDevice;

import lib.ble.scanner.core.callback.ScanResultCallback;
import lib.ble.scanner.core.callback.base.BaseScanCallback;
import lib.ble.scanner.core.record.ScanRecord;

/**
 * Handler for scan record of found Bluetooth LE GATT device.
 *
 * @see BluetoothDevice
 * @see DeviceScanListener
 */
public abstract class ScanRecordHandler extends BaseScanCallback implements ScanResultCallback, DeviceScanListener {

    /**
     * Handles the record of the device found by the Bluetooth LE GATT scanner.
     *
     * @param device BluetoothDevice object containing information.
     * @param scanRecord The scan record from the BluetoothDevice.
     */
    @Override
    public void onScanRecord(BluetoothDevice device, ScanRecord scanRecord) {
        // The superclass handling runs before this record is inspected.
        super.onScanRecord(device, scanRecord);

        if (scanRecord.getEntryCount() > 0) {
            // Entry 0 is taken as the device name. A null entry is passed on as an empty string,
            // so onDeviceFound never receives a null name.
            String deviceName = scanRecord.getEntry(0);

            if (deviceName != null) {
                onDeviceFound(device, deviceName);
            }
            else {
                onDeviceFound(device, "");
            }
        }
        else {
            // The record has no entries
            onEmptyScanRecord(device, scanRecord);
        }
    }
}
