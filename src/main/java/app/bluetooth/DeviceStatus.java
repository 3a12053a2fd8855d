/*
 * Carries one Bluetooth device's status (address, names, battery, connection, holster state and
 * device information strings) between Android components as a Parcelable. Every value lives in a
 * single Bundle under a fixed string key, so parceling writes just that bundle and unparceling
 * reads it back whole, keeping any key that was set. Getters return a default when their key was
 * never set.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.ble.gatt.BleDeviceManager;

public class DeviceStatus implements Parcelable
{
    /**
     * Android uses this to rebuild instances from a Parcel; createFromParcel hands off to the
     * Parcel constructor, which reads the single bundle.
     */
    public static final Parcelable.Creator<DeviceStatus> CREATOR = new Parcelable.Creator<DeviceStatus>()
    {
        @Override
        public DeviceStatus createFromParcel(Parcel p)
        {
            return new DeviceStatus(p);
        }

        @Override
        public DeviceStatus[] newArray(int size)
        {
            return new DeviceStatus[size];
        }
    };

    /**
     * The only state. Each setter overwrites the value under its key, so setting a field twice
     * keeps the last value.
     */
    private final Bundle bundle;

    protected DeviceStatus(Parcel p)
    {
        bundle = p.readBundle();
    }

    /**
     * The device must not be null, since its address is read first. The display name comes from
     * BleDeviceManager while the device name is the raw name reported by the device, so the two
     * can differ.
     */
    public DeviceStatus(BluetoothDevice device)
    {
        this();
        setDeviceAddress(device.getAddress());
        setDisplayName(BleDeviceManager.getDeviceName(device));
        setDeviceName(device.getName());
    }

    public DeviceStatus()
    {
        bundle = new Bundle();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public int getBattery()
    {
        return bundle.getInt("param_battery", 0);
    }

    public boolean isConnected()
    {
        return bundle.getBoolean("param_connected", false);
    }

    public String getDisplayName()
    {
        // Null when no display name was set, as for a status built with the no-argument
        // constructor.
        return bundle.getString("param_display_name");
    }

    /**
     * Returns -1 when no holster state was stored, just as getBattery returns 0 in that case.
     */
    public int getHolsterState()
    {
        return bundle.getInt("param_holster_state", -1);
    }

    public String getSerialNumber()
    {
        return bundle.getString("param_serial_number");
    }

    public void setDeviceAddress(String deviceAddress)
    {
        bundle.putString("param_device_address", deviceAddress);
    }

    public void setBattery(int battery)
    {
        bundle.putInt("param_battery", battery);
    }

    public void setConnected(boolean connected)
    {
        bundle.putBoolean("param_connected", connected);
    }

    public void setDeviceName(String deviceName)
    {
        bundle.putString("param_device_name", deviceName);
    }

    public void setDisplayName(String displayName)
    {
        bundle.putString("param_display_name", displayName);
    }

    public void setFirmwareRevision(String firmwareRevision)
    {
        bundle.putString("param_firmware_revision", firmwareRevision);
    }

    public void setHardwareRevision(String hardwareRevision)
    {
        bundle.putString("param_hardware_revision", hardwareRevision);
    }

    public void setHolsterState(int holsterState)
    {
        bundle.putInt("param_holster_state", holsterState);
    }

    public void setManufacturerName(String manufacturerName)
    {
        bundle.putString("param_manufacturer_name", manufacturerName);
    }

    public void setModelNumber(String modelNumber)
    {
        bundle.putString("param_model_number", modelNumber);
    }

    public void setSerialNumber(String serialNumber)
    {
        bundle.putString("param_serial_number", serialNumber);
    }

    /**
     * Writes only the bundle; the Parcel constructor reads exactly one bundle, so the two must
     * stay in step.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeBundle(bundle);
    }
}
