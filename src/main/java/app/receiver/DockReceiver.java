/*
 * Abstract broadcast receiver base; createDockIntent builds a new Intent with a fixed action on
 * each call.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Intent;

public abstract class DockReceiver extends BroadcastReceiver {

    public static Intent createDockIntent() {
        return new Intent("turn_off_because_is_dock");
    }
}
