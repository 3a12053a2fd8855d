package com.lorrevel.androidstudiocommon.sensors.locationmanager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.provider.Settings;

import app.core.BaseApplication;
import app.core.PermissionUtils;
import app.logging.Logger;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Provides the user position through the Google PlayServices location provider when
 * available, and through the device GPS sensor otherwise.
 */
public final class PlayServicesLocationManager {
	/**
	 * Defines the TAG to be displayed in all log statements.
	 */
	private static final String TAG = "PlayServicesLocationManager";

	/**
	 * The instance object.
	 */
	private static PlayServicesLocationManager instance;

	/**
	 * Indicates whether the location manager has been started.
	 */
	private AtomicBoolean started = new AtomicBoolean(false);

	/**
	 * Indicates GooglePlayServices is being used as the locations provider.
	 */
	private PlayServicesLocationManagerImpl playServicesProvider = null;

	/**
	 * Indicates GPS sensor based APi is being used to generate locations.
	 */
	private GpsSensorManagerImpl gpsProvider = null;

	/**
	 * Defines a private constructor to ensure use of the singleton pattern.
	 */
	private PlayServicesLocationManager() {
		// The provider is chosen once, when the singleton is built, and exactly one of the two
		// fields is non-null. Later changes in Play Services availability are not picked up.
		if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
			BaseApplication.getContext()) == ConnectionResult.SUCCESS) {
			this.playServicesProvider = PlayServicesLocationManagerImpl.getInstance();

			Logger.info(TAG, "Selecting Play Services location provider");
		} else {
			this.gpsProvider = GpsSensorManagerImpl.getInstance();

			Logger.info(TAG, "Selecting GPS sensor location provider");
		}
	}

	/**
	 * Returns the static instance for the class.
	 * @return the instance
	 */
	public static PlayServicesLocationManager getInstance() {
		// Created lazily on first call. The constructor runs the availability check at that
		// moment.
		if (instance == null) {
			instance = new PlayServicesLocationManager();
		}

		return instance;
	}

	/**
	 * Returns the mode in which location services work for the android device.
	 * @param context the application context
	 * @return the location mode service is running in
	 */
	public static int getLocationMode(final Context context) {
		// Returned unchanged if the setting cannot be read. 0 is LOCATION_MODE_OFF, so a failed
		// read is treated as location off.
		int locationMode = 0;

		try {
			locationMode =
				Settings.Secure.getInt(context.getContentResolver(),
					Settings.Secure.LOCATION_MODE);
		} catch (Settings.SettingNotFoundException e) {
			// Our last fallback if we are unable to read the setting value.
			e.printStackTrace();
		}

		return locationMode;
	}

	/**
	 * Returns true so long as location is enabled - i.e. not off.
	 * @param context the application context
	 * @return true so long as location is enabled - i.e. not off
	 */
	public static boolean isLocationEnabled(final Context context) {
		return getLocationMode(context) != Settings.Secure.LOCATION_MODE_OFF;
	}

	/**
	 * Provides new instructions to the location provider to activate a new location mode.
	 * @param newLocationMode the new mode to activate
	 * @return true if the location mode has been set successfully
	 */
	public static boolean setLocationMode(final int newLocationMode) {
		// WRITE_SECURE_SETTINGS is normally granted only to system or privileged apps. Without it,
		// nothing is written.
		if (!PermissionUtils.hasPermission(BaseApplication.getContext(),
			Manifest.permission.WRITE_SECURE_SETTINGS)) {
			return false;
		}

		// Only modes from 0 (off) to LOCATION_MODE_HIGH_ACCURACY are accepted.
		if (newLocationMode < 0) {
			return false;
		}

		if (newLocationMode > Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
			return false;
		}

		return Settings.Secure.putInt(BaseApplication.getContext().getContentResolver(),
			Settings.Secure.LOCATION_MODE, newLocationMode);
	}

	/**
	 * Returns the last known location.
	 * @return the last known location
	 */
	public Location getLastLocation() {
		// The Play Services path returns only the cached value. The GPS path may read last-known
		// values from the system and notify listeners.
		if (this.playServicesProvider != null) {
			return this.playServicesProvider.getLastLocation();
		} else if (this.gpsProvider != null) {
			return this.gpsProvider.getLastKnownLocation();
		}

		return null;
	}

	/**
	 * Adds a location update listener, which will be notified of all location updates.
	 * @param locationUpdateListener the listener instance
	 */
	public void addListener(final LocationUpdateListener locationUpdateListener) {
		if (this.playServicesProvider != null) {
			this.playServicesProvider.addListener(locationUpdateListener);
		} else if (this.gpsProvider != null) {
			this.gpsProvider.addListener(locationUpdateListener);
		}
	}

	/**
	 * Sets the activity class launched when location settings need resolving and no
	 * resolution activity is available.
	 * @param context the application context
	 * @param fallbackActivity the activity class to launch
	 */
	public synchronized void setFallbackActivityClass(final Context context,
		final Class fallbackActivity) {
		// Without fine location permission this call has no effect.
		if (PermissionUtils.hasPermission(context,
			Manifest.permission.ACCESS_FINE_LOCATION)) {
			if (this.playServicesProvider != null) {
				this.playServicesProvider.setActivityClass(fallbackActivity);
			}
		}
	}

	/**
	 * Sets the activity used to resolve location settings.
	 * @param context the application context
	 * @param activity the activity
	 */
	public synchronized void setResolutionActivity(final Context context,
		final Activity activity) {
		if (PermissionUtils.hasPermission(context,
			Manifest.permission.ACCESS_FINE_LOCATION)) {
			if (this.playServicesProvider != null) {
				this.playServicesProvider.setActivity(activity);
			}
		}
	}

	/**
	 * Sets the location update interval in milliseconds and sets the fastest update interval
	 * to 1/2 of this.
	 * @param milliseconds the update interval in milliseconds
	 */
	public void setUpdateInterval(final int milliseconds) {
		if (this.playServicesProvider != null) {
			this.playServicesProvider.setUpdateInterval(milliseconds);
		} else if (this.gpsProvider != null) {
			this.gpsProvider.setUpdateInterval(milliseconds);
		}
	}

	/**
	 * Starts location updates.
	 * @param context the application context
	 * @return true if the location manager is started
	 */
	public synchronized boolean startLocationUpdates(final Context context) {
		// Without fine location permission nothing is started and started keeps its previous
		// value, so true may come from an earlier start.
		if (PermissionUtils.hasPermission(context,
			Manifest.permission.ACCESS_FINE_LOCATION)) {

			if (this.playServicesProvider != null) {
				// Connecting first lets requestLocationUpdates run immediately or be marked
				// pending until onConnected.
				this.playServicesProvider.connect(context);
				this.playServicesProvider.requestLocationUpdates();
			} else if (this.gpsProvider != null) {
				this.gpsProvider.startLocationUpdates();
			}

			this.started.set(true);
		}

		return this.started.get();
	}

	/**
	 * Indicates whether the location manager is currently active.
	 * @return true if the location manager is active
	 */
	public synchronized boolean isStarted() {
		return this.started.get();
	}

	/**
	 * Stops location updates.
	 * @param context the application context
	 */
	public synchronized void stopLocationUpdates(final Context context) {
		// Without fine location permission nothing is stopped and started stays as it was.
		if (PermissionUtils.hasPermission(context,
			Manifest.permission.ACCESS_FINE_LOCATION)) {
			if (this.playServicesProvider != null) {
				this.playServicesProvider.removeLocationUpdates();
				this.playServicesProvider.disconnect();
			} else if (this.gpsProvider != null) {
				this.gpsProvider.stopLocationUpdates();
			}

			this.started.set(false);
		}
	}

	/**
	 * Removes a previously registered listener.
	 * @param locationUpdateListener the listener to remove
	 */
	public void removeListener(final LocationUpdateListener locationUpdateListener) {
		if (this.playServicesProvider != null) {
			this.playServicesProvider.removeListener(locationUpdateListener);
		} else if (this.gpsProvider != null) {
			this.gpsProvider.removeListener(locationUpdateListener);
		}
	}

	/*
	 * Clears all registered listeners.
	 */
	public void clearListeners() {
		if (this.playServicesProvider != null) {
			this.playServicesProvider.clearListeners();
		} else if (this.gpsProvider != null) {
			this.gpsProvider.clearListeners();
		}
	}
}
