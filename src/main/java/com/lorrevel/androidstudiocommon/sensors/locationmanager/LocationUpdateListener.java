package com.lorrevel.androidstudiocommon.sensors.locationmanager;

import android.location.Location;

import com.google.android.gms.common.ConnectionResult;

/**
 * Receives location updates and Play Services connection state changes.
 */
public interface LocationUpdateListener {
	/**
	 * Request code used when resolving location settings.
	 */
	int REQUEST_CHECK_SETTINGS = 2342;

	/**
	 * Call back when location is updated from the location manager.
	 */
	void onLocationUpdate(Location location);

	/**
	 * Callback when the Play Services location manager is connected.
	 */
	void onConnected();

	/**
	 * Callback when the connection to Play Services is suspended.
	 */
	void onConnectionSuspended();

	/**
	 * Callback when connection fails to Play Services.
	 * @param connectionResult the result of the failed connection
	 */
	void onConnectionFailed(ConnectionResult connectionResult);
}
