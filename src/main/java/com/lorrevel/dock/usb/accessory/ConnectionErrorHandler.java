package com.lorrevel.dock.usb.accessory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Local broadcast that the transfer loops send when they end on an error; the receiver turns it
 * into onTransferError.
 */
public abstract class ConnectionErrorHandler extends BroadcastReceiver {

    private static final String ACTION_TRANSFER_ERROR = "com.lorrevel.dock.usb.accessory.TRANSFER_ERROR";

    public static IntentFilter getIntentFilter() {
        return new IntentFilter(ACTION_TRANSFER_ERROR);
    }

    public static Intent getErrorIntent() {
        return new Intent(ACTION_TRANSFER_ERROR);
    }

    public abstract void onTransferError();

    @Override
    public void onReceive(Context context, Intent intent) {
        onTransferError();
    }
}
