/*
 * Runs the boot work queued by BootReceiver: logs a device-on audit entry, then starts
 * EncoderService unless there is no assigned operator name and starting without one is disallowed.
 */
package com.lorrevel.encoderlogic.service;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.lorrevel.dock.logging.AuditLogger;

import app.core.BaseApplication;
import app.logging.Logger;
import app.settings.AppSettings;

public class BootService extends JobIntentService {
    @Override
    protected void onHandleWork(Intent intent) {
        AuditLogger.getInstance().log(AuditLogger.LogAction.DEVICE_TURNED_ON);

        Logger.info("BootService", "Boot Completed");

        Logger.info("BootService", "Check assignment...");
        boolean hasOperator = !TextUtils.isEmpty(AppSettings.getAssignedOperatorName());
        boolean autoStartEncoder = AppSettings.isAllowEncoderIfNotAssigned();
        // Either an assigned operator or the allow-if-unassigned setting is enough to continue.
        if (!hasOperator && !autoStartEncoder) {
            return;
        }

        Logger.info("BootService", "Starting Encoder Service");
        Intent encoderServiceIntent = new Intent(BaseApplication.getContext(), EncoderService.class);
        // From Android O on, a service started this way must use startForegroundService and then
        // call startForeground promptly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            BaseApplication.getContext().startService(encoderServiceIntent);
        } else {
            BaseApplication.getContext().startForegroundService(encoderServiceIntent);
        }

    }
}
