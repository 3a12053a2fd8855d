package prilano.ble;

import android.content.Context;
import android.content.IntentFilter;

import app.ble.gatt.DeviceInfoBleManager;

import no.nordicsemi.android.ble.BleManagerCallbacks;

/**
 * Stand-in for the Prilano BLE SDK's holster manager (vendor SDK, not published): the device
 * information and battery reads of DeviceInfoBleManager, whose broadcasts it filters for, plus the
 * holster-change broadcast the real holster sends (a test sends it in place of the device).
 */
public class PrilanoBleManager extends DeviceInfoBleManager<BleManagerCallbacks> {

    public static final String ACTION_PRILANO_HOLSTER_CHANGED = "com.lorrevel.blegatt.prilano.ACTION_PRILANO_HOLSTER_CHANGED";
    public static final String EXTRA_PRILANO_HOLSTERED = "com.lorrevel.blegatt.prilano.EXTRA_PRILANO_HOLSTERED";

    public PrilanoBleManager(Context context) {
        super(context);
    }

    public static IntentFilter createIntentFilter() {
        IntentFilter filter = DeviceInfoBleManager.createIntentFilter();
        filter.addAction(ACTION_PRILANO_HOLSTER_CHANGED);
        return filter;
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return new GattConnectionCallback() {
        };
    }
}
