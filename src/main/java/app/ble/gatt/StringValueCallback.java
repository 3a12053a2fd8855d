package app.ble.gatt;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * Reads a characteristic value as a UTF-8 string and passes it to onDeviceFound; a value that is
 * no string goes to onInvalidDataReceived.
 */
public abstract class StringValueCallback implements DataReceivedCallback, DeviceScanListener {

    @Override
    public void onDataReceived(BluetoothDevice device, Data data) {
        String value = data.getStringValue(0);
        if (value == null) {
            onInvalidDataReceived(device, data);
        } else {
            onDeviceFound(device, value);
        }
    }

    public abstract void onInvalidDataReceived(BluetoothDevice device, Data data);
}
