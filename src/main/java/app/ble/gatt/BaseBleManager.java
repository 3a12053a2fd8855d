package app.ble.gatt;

import android.content.Context;

import f.a.a.a.f2;
import f.a.a.a.w1;

/**
 * Adds nothing to f2. Subclasses pass their Context straight through.
 */
public abstract class BaseBleManager<T extends w1> extends f2<T> {

    public BaseBleManager(final Context context) {
        super(context);
    }
}
