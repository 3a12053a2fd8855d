/*
 * Adjusts the device clock and time zone through AlarmManager, and reads or writes the automatic
 * time zone flag in global settings. applyOffset drops small corrections before handing the
 * shifted current time to setSystemTime. setTimeZone checks the id against the JVM's known ids
 * before applying it. setSystemTime and setTimeZone catch platform exceptions and report them as
 * false.
 */
package app.device2;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import app.core.BaseApplication;
import app.core.PermissionUtils;

import app.logging.Logger;

import java.util.TimeZone;

public class TimeUtils {

	private static final String TAG = "TimeUtils";
	/**
	 * Smallest correction accepted, 30,000 ms, compared against the offset's magnitude; it is a
	 * mutable static shared by all callers.
	 */
	private static long minOffset = 30 * 1000;

	/**
	 * Offsets of at least 30,000 ms either way are applied, so 45,000 and -30,000 change the
	 * clock, while 20,000, -29,999 and 0 are only logged and return false.
	 */
	public static boolean applyOffset(long offset_millis) {
		// ignore smaller numbers
		if(((offset_millis > 0) && (offset_millis >= minOffset))
		|| ((offset_millis < 0) && (offset_millis <= -minOffset))) {
			Logger.info(TAG,"Applying offset of " + offset_millis +
					   "ms to system clock");
			// The target time is built from the clock read at this moment, so any delay between
			// measuring the offset and this call is not corrected.
			boolean success = setSystemTime(System.currentTimeMillis() +
							offset_millis);
			if(!success) Logger.info(TAG,"FAILED TO UPDATE SYSTEM CLOCK!");
			return success;
		} else {
			Logger.info(TAG,"Ignoring offset of " + offset_millis +
					   "ms to system clock");
		}
		return false;
	}

	// setting timezones
	public static boolean isAutoTimeZoneEnabled() {
		int timezoneState = Settings.Global.getInt(
						BaseApplication.getContext().getContentResolver(),
						Settings.Global.AUTO_TIME_ZONE,0);
		// An unset flag reads as 0 and counts as disabled.
		return(timezoneState==1);
	}

	public static java.util.TimeZone getTimeZone() {
		return java.util.TimeZone.getDefault();
	}

	public static boolean setAutoTimeZone(boolean switchValue) {
		// Without WRITE_SECURE_SETTINGS it returns false and writes nothing.
		if(!PermissionUtils.hasPermission(
				BaseApplication.getContext(),
				Manifest.permission.WRITE_SECURE_SETTINGS)){
			return false;
		}

		return Settings.Global.putInt(
				BaseApplication.getContext().getContentResolver(),
				Settings.Global.AUTO_TIME_ZONE,
				((switchValue) ? 1 : 0));
	}

	// set system time or timezones
	public static boolean setSystemTime(long millis) {
		AlarmManager _alarmManager;
		try {
			_alarmManager = (AlarmManager) BaseApplication.getContext().
							getSystemService(Context.ALARM_SERVICE);
			// setTime needs the SET_TIME permission; any exception, a SecurityException included,
			// is printed and turned into false.
			_alarmManager.setTime(millis);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	public static boolean setTimeZone(String timeZone) {
		if(TextUtils.isEmpty(timeZone)) return false;
		boolean tzFound = false;
		// The id must match an available id exactly, case included, so "europe/paris" is rejected
		// before AlarmManager is called.
		String[] available = TimeZone.getAvailableIDs();
		for (String id : available) {
			if (id.equals(timeZone)) {
				tzFound = true;
				break;
			}
		}
		if(!tzFound){
			Logger.error(TAG,"Supplied timezone is not valid");
			return false;
		}
		try {
			AlarmManager _alarmManager =
				(AlarmManager) BaseApplication.getContext().
				getSystemService(Context.ALARM_SERVICE);
			_alarmManager.setTimeZone(timeZone);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		Logger.error(TAG,"Set timezone to " + timeZone);
		return true;
	}
}
