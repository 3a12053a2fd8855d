/*
 * Callbacks for connection, disconnection and service discovery, which pass the BluetoothDevice,
 * and for battery or holster changes, which pass DeviceStatus.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface PrilanoListener {

    public void onPrilanoConnected(BluetoothDevice device);
    public void onPrilanoDisconnected(BluetoothDevice device);
    
    public void onServicesDiscovered(BluetoothDevice device);

    public void onBatteryLevelChanged(DeviceStatus status);
    public void onHolsterStateChanged(DeviceStatus status);

}
