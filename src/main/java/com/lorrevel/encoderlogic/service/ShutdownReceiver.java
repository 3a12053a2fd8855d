/*
 * Records a device-off audit entry for every broadcast it receives, without checking the intent's
 * action.
 */
package com.lorrevel.encoderlogic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrevel.dock.logging.AuditLogger;

public class ShutdownReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AuditLogger.getInstance().log(AuditLogger.LogAction.DEVICE_TURNED_OFF);
    }
}
