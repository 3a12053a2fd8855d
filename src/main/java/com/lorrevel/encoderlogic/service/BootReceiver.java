/*
 * When boot completes, logs a device-on audit entry. Only when no USB accessory is attached does
 * it go further: on ViPro devices it launches the app's launch activity, and on others it hands
 * the boot intent to BootService, which decides whether to start the encoder service. Other
 * intents are ignored.
 */
package com.lorrevel.encoderlogic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;

import androidx.core.app.JobIntentService;

import com.lorrevel.dock.logging.AuditLogger;
import com.lorrevel.libdevices.DeviceHelper;

import app.core.BaseApplication;
import app.logging.Logger;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            AuditLogger.getInstance().log(AuditLogger.LogAction.DEVICE_TURNED_ON);

            Logger.info("BootReceiver", "Boot Completed");
            UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

            UsbAccessory[] list = manager.getAccessoryList();
            UsbAccessory dock = null;

            // getAccessoryList returns null when nothing is attached; otherwise only the first
            // accessory is used.
            if(list != null) {
                dock = list[0];
            }

            // With an accessory present, nothing further is started here.
            if (dock == null) {
                Logger.info("BootReceiver", "No accessories connected, check assignment");
                if (DeviceHelper.isViPro()) {
                    Logger.info("BootReceiver", "Starting Encoder Activity");
                    Intent dockIntent = BaseApplication.getContext().getPackageManager().getLaunchIntentForPackage(BaseApplication.getContext().getPackageName());
                    // This flag is needed to start an activity from a receiver's non-activity
                    // context.
                    dockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApplication.getContext().startActivity(dockIntent);
                } else {
                    // BootService checks the assignment and starts the encoder service.
                    JobIntentService.enqueueWork(context, BootService.class, 1, intent);
                }
            }
        }
    }
}
