package app.device2;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.core.BaseApplication;

import app.logging.Logger;

/** Utilities related to USB port */

public class UsbUtils {
	/**
	 * Checks if an USB is connected to the device
	 * */
	public static boolean isUsbConnected() {
		Logger.info("USBUtils","isUSBConnected()");
		// Read the current battery status
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryStatus = BaseApplication.getContext().
							registerReceiver(null, filter);
		int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS,-1);
		boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING)
							|| (status == BatteryManager.BATTERY_STATUS_FULL);
		// How are we charging?
		int chargePlug = batteryStatus.getIntExtra(
							BatteryManager.EXTRA_PLUGGED, -1);
		boolean usbCharge = (chargePlug == BatteryManager.BATTERY_PLUGGED_USB);
		boolean acCharge = (chargePlug == BatteryManager.BATTERY_PLUGGED_AC);
		Logger.info("USBUtils","isUSBConnected() charging = " +
					isCharging + ", usb = " + usbCharge + "" + acCharge);
		return usbCharge;
	}
}
