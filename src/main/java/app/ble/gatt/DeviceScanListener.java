package app.ble.gatt;

import android.bluetooth.BluetoothDevice;

/**
 * Interface for the callback of a Bluetooth Device.
 */
public interface DeviceScanListener {

    /**
     * The callback for when the device has been found.
     *
     * @param device BluetoothDevice found with the scan.
     * @param deviceName The device name of the found device.
     */
    void onDeviceFound(BluetoothDevice device, String deviceName);
}
