package app.ble.gatt;

import android.content.Context;

import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.LegacyBleManager;

/**
 * Adds nothing to LegacyBleManager. Subclasses pass their Context straight through.
 */
public abstract class BaseBleManager<T extends BleManagerCallbacks> extends LegacyBleManager<T> {

    public BaseBleManager(final Context context) {
        super(context);
    }
}
