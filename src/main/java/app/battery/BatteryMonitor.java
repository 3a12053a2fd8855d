/*
 * Tracks battery state from ACTION_BATTERY_CHANGED intents, caching each field and calling a
 * BatteryListener only when a value differs from the cached one. The constructor and
 * getBatteryPercentCharged fetch the current sticky intent without registering a receiver. start
 * registers a live receiver whose broadcasts pass through the same processBatteryIntent, and stop
 * unregisters it.
 */
package app.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.logging.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class BatteryMonitor
{
	private static final String TAG = "BatteryPowerInfo";

	private Context context = null;
	private BatteryListener listener = null;
	private int health = BatteryManager.BATTERY_HEALTH_UNKNOWN;
	private int status = BatteryManager.BATTERY_STATUS_UNKNOWN;
	private int plugged = 0;
	/**
	 * Starts true, so a first intent reporting a present battery fires no callback; only an absent
	 * one does.
	 */
	private boolean present = true;
	private int level = 0;
	private int scale = 0;
	private String technology = null;
	private int temperature = 0;
	private int voltage = 0;
	/**
	 * Set by start and cleared by stop; refreshBatteryStatus only logs it and never skips work on
	 * it.
	 */
	private AtomicBoolean updatesEnabled = new AtomicBoolean(false);

	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent)
			{ processBatteryIntent(intent); }
	};


	public BatteryMonitor(Context context) {
		this.context = context;
		// Runs before setListener can be called, so this first snapshot fills the fields without
		// firing any callback.
		refreshBatteryStatus();
		}

	private static IntentFilter batteryChangedFilter() {
	    return new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	    }

	/**
	 * Each extra is read only if the intent holds it, so a missing key never overwrites a cached
	 * value with a default. A callback fires only when the new value differs from the cached one.
	 */
	private void processBatteryIntent(Intent intent) {
	    int value = 0;
	    boolean bval = false;

	    // A null intent arrives when no sticky broadcast has been sent yet.
	    if(intent == null)
	        return;

	    if(intent.hasExtra(BatteryManager.EXTRA_HEALTH)) {
	        value = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
	        if(value != health) {
				health = value;
				if(listener != null)
					listener.onHealthChanged(value);
				}
	    	}

		if(intent.hasExtra(BatteryManager.EXTRA_STATUS)) {
			value = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
			if(value != status) {
				status = value;
				if(listener != null)
					listener.onStatusChanged(value);
				}
			}

		if(intent.hasExtra(BatteryManager.EXTRA_PLUGGED)) {
			value = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			if(value != plugged) {
				plugged = value;
				if(listener != null)
					listener.onPluggedChanged((value > 0), value);
				}
			}

		if(intent.hasExtra(BatteryManager.EXTRA_PRESENT)) {
			bval = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
			if(bval != present) {
				present = bval;
				if(listener != null) {
					if(bval == false)
						listener.onBatteryAbsent();
					else if(bval == true)
						listener.onBatteryPresent();
					}
				}
			}

		// Scale is handled before level, so the percent below uses the scale from the same intent.
		if(intent.hasExtra(BatteryManager.EXTRA_SCALE)) {
			value = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			if(value != scale) {
				scale = value;
				if(listener != null)
					listener.onScaleChanged(scale);
				}
			}

		if(intent.hasExtra(BatteryManager.EXTRA_LEVEL)) {
			value = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			if(value != level) {
				// Level is stored even when scale is 0. A later intent with the same level then
				// fires no onLevelChanged, even if its scale is known.
				level = value;
				if(scale == 0)
					Logger.warning(TAG, "processBatteryIntent - battery scale not known");
				else {
					// Integer division truncates: level 1 and scale 3 give 33, and level 150 and
					// scale 200 give 75.
					int percent = (level * 100) / scale;
					Logger.info(TAG, "processBatteryIntent - battery charge changed = " + percent + "%");
					if(listener != null)
						listener.onLevelChanged(level, percent);
				}
			}
		}

		// Technology is only cached; no listener callback exists for it.
		if(intent.hasExtra(BatteryManager.EXTRA_TECHNOLOGY)) {
			String strval = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
			if(strval != null)
				technology = new String(strval);
			}

		if(intent.hasExtra(BatteryManager.EXTRA_TEMPERATURE)) {
			value = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			if(value != temperature) {
				temperature = value;
				if(listener != null)
					listener.onTemperatureChanged(value);
				}
			}

		if(intent.hasExtra(BatteryManager.EXTRA_VOLTAGE)) {
			value = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			if(value != voltage) {
				voltage = value;
				if(listener != null)
					listener.onVoltageChanged(value);
				}
			}
		}

	private void refreshBatteryStatus() {
		if(updatesEnabled.get() == false) {
			Logger.info(TAG, "refreshBatteryStatus - updates not enabled");
			}

		// Registering a null receiver returns the current sticky intent, or null, and leaves
		// nothing registered.
		Intent intent = context.getApplicationContext().registerReceiver(null, batteryChangedFilter());
	    processBatteryIntent(intent);
	    }


	public int getScale() { return scale; }

	public int getLevel() { return level; }

	public int getPlugged() { return plugged; }

	public int getHealth() { return health; }

	/**
	 * Refreshes first, so the result is current even when start was never called, and the refresh
	 * may fire listener callbacks. Returns 0 while scale is unknown.
	 */
	public int getBatteryPercentCharged() {
		refreshBatteryStatus();
		if(scale == 0) {
			Logger.warning(TAG, "getBatteryPercentCharged - battery scale not known");
			return 0;
			}
		else {
	        int percent = (level * 100) / scale;
	        Logger.info(TAG, "getBatteryPercentCharged - battery charge = " + percent + "%");
	        return percent;
	        }
		}

	public int getStatus() { return status; }
	public String getTechnology() { return technology; }
	public int getTemperature() { return temperature; }
	public int getVoltage() { return voltage; }

	public boolean isPresent() { return present; }

	public void setListener(BatteryListener listener) { this.listener = listener; }


	public synchronized void start() {
		Logger.info(TAG, "start()");

		// registerReceiver also returns the current sticky intent, which is processed at once so
		// the cache is up to date before live broadcasts arrive. The receiver is registered on the
		// application context, the same one stop unregisters from.
		Intent intent = context.getApplicationContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		processBatteryIntent(intent);
		updatesEnabled.set(true);
		}

	public synchronized void stop() {
		Logger.info(TAG, "stop()");
		try {
			context.getApplicationContext().unregisterReceiver(batteryReceiver);
			}
		catch(IllegalArgumentException e) {
			// thrown if the receiver was not registered
			Logger.warning(TAG, "stop exception: " + e.getMessage());
			}
		// Cleared even when unregistering threw.
		updatesEnabled.set(false);
		}

	}
