package com.lorrevel.androidstudiocommon.sensors.locationmanager;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import app.core.AppResources;
import app.core.BaseApplication;
import app.logging.Logger;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The GPS Sensor can be used to access the low level device GPS and NETWORK
 * positioning service to obtain a location when PlayServices are not
 * available.
 */
public class GpsSensorManagerImpl implements LocationListener {
	/**
	 * Defines the TAG to be displayed in all log statements.
	 */
	private static final String TAG = "GPSSensorManagerImpl";
	/**
	 * The time difference (in milliseconds) beyond which a new location is considered
	 * significantly newer or older than the last known location (120 seconds).
	 */
	private static final int MAX_LOCATION_AGE_MS = 120000;
	/**
	 * The maximum accuracy radius (in meters) of a location fix.
	 */
	private static final float MAX_ACCURACY_METERS = 10.0f;
	/**
	 * Set once the location settings prompt has been shown, so it is not shown again.
	 */
	private static boolean settingsPrompted = false;
	/**
	 * The singleton instance.
	 */
	private static GpsSensorManagerImpl instance;
	/**
	 * The location manager instance.
	 */
	private LocationManager locationManager;
	/**
	 * The last known location.
	 */
	protected Location lastLocation;
	/**
	 * The location update interval in milliseconds.
	 */
	public long updateInterval = 10000;
	/**
	 * The fastest update interval in milliseconds.
	 */
	public long fastestInterval = 5000;
	/**
	 * Lock on this object to ensure thread-safe access to {@link #lastLocation}.
	 */
	private final Object lock = new Object();
	/**
	 * The number of satellites seen.
	 */
	private int satelliteCount = 0;
	/**
	 * The number of satellites used in determining a fix.
	 */
	private int usedInFixCount = 0;
	/**
	 * Stores location update listeners.
	 */
	private ConcurrentHashMap<Integer, WeakReference<LocationUpdateListener>> listeners =
		  new ConcurrentHashMap<>();
	/**
	 * Status listener instance.
	 */
	private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
		@Override
		public void onGpsStatusChanged(final int event) {
			// This is null after stopLocationUpdates clears the manager. Every case below must
			// tolerate a null status.
			GpsStatus gpsStatus =
				  GpsSensorManagerImpl.this.locationManager != null
					  ? GpsSensorManagerImpl.this.locationManager.getGpsStatus(null)
					  : null;

			switch (event) {
				case GpsStatus.GPS_EVENT_STARTED:
					Logger.info(TAG, "onGpsStatusChanged - STARTED");
					break;

				case GpsStatus.GPS_EVENT_STOPPED:
					Logger.info(TAG, "onGpsStatusChanged - STOPPED");
					break;

				case GpsStatus.GPS_EVENT_FIRST_FIX:
					Logger.info(TAG, "onGpsStatusChanged - FIRST FIX (time to first fix = "
						                 + (gpsStatus == null
							                    ? "UNKNOWN"
							                    : gpsStatus.getTimeToFirstFix()) + ")");
					break;

				// Both counts are rebuilt from scratch on each event. The fields are reset to zero
				// in startLocationUpdates.
				case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
					if (gpsStatus != null) {
						int count = 0;
						int usedInCount = 0;
						Iterable<GpsSatellite> satellites = gpsStatus.getSatellites();
						Iterator<GpsSatellite> satIt;

						if (satellites != null) {
							satIt = satellites.iterator();

							while (satIt.hasNext()) {
								count++;

								// next() is called exactly once per hasNext() round, which keeps
								// count and usedInCount in step.
								if (satIt.next().usedInFix()) {
									usedInCount++;
								}
							}

							if (count != GpsSensorManagerImpl.this.satelliteCount
								  || usedInCount !=
								  GpsSensorManagerImpl.this.usedInFixCount) {
								GpsSensorManagerImpl.this.satelliteCount = count;
								GpsSensorManagerImpl.this.usedInFixCount = usedInCount;
							}
						}
					}

					break;

				default:
					break;
			}
		}
	};

	/**
	 * Defines a private constructor to ensure use of the singleton pattern.
	 */
	private GpsSensorManagerImpl() {
	}

	/**
	 * Returns the static instance for the class.
	 * @return the instance
	 */
	static GpsSensorManagerImpl getInstance() {
		// Created lazily on first call, then the same instance is returned.
		if (instance == null) {
			instance = new GpsSensorManagerImpl();
		}

		return instance;
	}

	/**
	 * Returns the best enabled provider for low power, fine accuracy readings with speed.
	 * @return the best provider
	 */
	@SuppressWarnings("unused")
	private String selectBestProvider() {
		Criteria criteria = new Criteria();

		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setSpeedRequired(true);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);

		return this.locationManager.getBestProvider(criteria, true);
	}

	/**
	 * Returns true if proposedLocation is better than the last known location.
	 * @param proposedLocation the new proposed location
	 * @return true if proposedLocation is better than the last known location
	 */
	private boolean isBetterLocation(final Location proposedLocation) {
		if (proposedLocation == null) {
			// Can't check if location is null.
			return false;
		}

		// This check runs before the accuracy limit, so the first location is accepted whatever
		// its accuracy.
		if (this.lastLocation == null) {
			// A new location is always better than no location.
			return true;
		}

		// Once a location is known, a fix with an accuracy radius above 10 m is rejected even when
		// it is minutes newer.
		if (proposedLocation.getAccuracy() > GpsSensorManagerImpl.MAX_ACCURACY_METERS) {
			// Readings outside of the accuracy range are rejected.
			return false;
		}

		// Check whether the new location fix is newer or older.
		long timeDelta =
			  proposedLocation.getTime() - GpsSensorManagerImpl.this.lastLocation.getTime();

		// Example: last fix at 0 ms and proposed fix at 150000 ms gives 150000 > 120000, which is
		// accepted. A proposed fix at -130000 ms is rejected.
		boolean isSignificantlyNewer =
			  timeDelta > GpsSensorManagerImpl.MAX_LOCATION_AGE_MS;
		boolean isSignificantlyLess =
			  timeDelta < -GpsSensorManagerImpl.MAX_LOCATION_AGE_MS;
		boolean isNewer = timeDelta > 0;

		// A significantly newer location is always used.
		if (isSignificantlyNewer) {
			return true;
		}

		if (isSignificantlyLess) {
			return false;
		}

		// Check whether the new location fix is more or less accurate.
		int accuracyDelta =
			  (int) (proposedLocation.getAccuracy() - this.lastLocation.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		// Check if the old and new location are from the same provider.
		boolean isFromSameProvider = isSameProvider(proposedLocation.getProvider(),
			  this.lastLocation.getProvider());

		// Determine location quality using a combination of timeliness and accuracy.
		if (isMoreAccurate) {
			return true;
		}

		// A newer fix is accepted if it is at least as accurate after truncation.
		if (isNewer && !isLessAccurate) {
			return true;
		}

		// A newer fix that is less accurate is accepted only from the same provider. Example: GPS
		// at 3 m, then GPS at 7 m five seconds later, is accepted. A network fix at 7 m is not.
		if (isNewer
			  && !isSignificantlyLessAccurate
			  && isFromSameProvider) {
			return true;
		}

		Logger.debug(TAG, "isBetterLocation - new location is not better in any way (false)");

		return false;
	}

	/**
	 * Checks whether two providers are the same.
	 * @param providerOne the provider to check
	 * @param providerTwo the provider to check
	 * @return true if both providers are the same
	 */
	private boolean isSameProvider(final String providerOne, final String providerTwo) {
		// Two null providers count as the same provider.
		if (providerOne == null) {
			return providerTwo == null;
		}

		return providerOne.equals(providerTwo);
	}

	/**
	 * Notifies listeners that a new location has been obtained from the location manager.
	 */
	private void notifyListeners(final Location location) {
		for (WeakReference<LocationUpdateListener> locationUpdateListener : this.listeners
			  .values()) {
			LocationUpdateListener listener = locationUpdateListener.get();
			if (listener != null) {
				listener.onLocationUpdate(location);
			}
		}
	}

	/**
	 * Returns a best guess of the last known location. If no location is known yet, the last
	 * known GPS and network locations are read from the location manager.
	 * @return the last known position
	 */
	@SuppressWarnings("ResourceType")
	public Location getLastKnownLocation() {
		Logger.info(TAG, "getLastKnownLocation >");

		// lastLocation is seeded from the system only while it is null. Later calls return the
		// cached value.
		synchronized (this.lock) {
			if (this.lastLocation == null) {
				if (this.locationManager != null) {

					// The GPS value is taken unconditionally. The network value then replaces it
					// only if isBetterLocation accepts it, which requires an accuracy of 10 m or
					// less when a GPS fix exists.
					if (this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						this.lastLocation =
							  this.locationManager.getLastKnownLocation(LocationManager
								                                            .GPS_PROVIDER);

						if (this.lastLocation == null) {
							Logger.debug(TAG,
								  "getLastKnownLocation - no GPS value available");
						} else {
							Logger.debug(TAG,
								  "getLastKnownLocation - from GPS = "
									  + this.lastLocation.getLatitude() + ", "
										  + this.lastLocation.getLongitude());
						}
					}

					if (this.locationManager.isProviderEnabled(LocationManager
						                                           .NETWORK_PROVIDER)) {
						Location networkLocation = this.locationManager.getLastKnownLocation
							                                               (LocationManager
								                                                .NETWORK_PROVIDER);

						// A null network location is never taken. If GPS gave nothing, any
						// non-null network location wins.
						if (isBetterLocation(networkLocation)) {
							this.lastLocation = networkLocation;

							if (this.lastLocation == null) {
								Logger.debug(TAG,
									  "getLastKnownLocation - no network value available");
							} else {
								Logger.debug(TAG,
									  "getLastKnownLocation - from network = "
										  + this.lastLocation.getLatitude() + ", "
											  + this.lastLocation.getLongitude());
							}
						} else {
							Logger.debug(TAG, "getLastKnownLocation "
								+ "- network location is not better");
						}
					}

					if (this.lastLocation != null) {
						// Listeners are called while the lock is held here. onLocationChanged
						// calls them after releasing it.
						notifyListeners(this.lastLocation);
					}
				}
			}

			Logger.info(TAG, "getLastKnownLocation <");

			return this.lastLocation;
		}
	}

	/**
	 * Adds a location update listener, which will be notified of all location updates.
	 * @param locationUpdateListener the listener instance
	 */
	void addListener(final LocationUpdateListener locationUpdateListener) {
		if (locationUpdateListener != null) {
			// Registering a second listener with an equal hash code is ignored, and the first one
			// is kept.
			if (!this.listeners.containsKey(locationUpdateListener.hashCode())) {
				this.listeners.put(locationUpdateListener.hashCode(),
					  new WeakReference<>(locationUpdateListener));
			}
		}
	}

	/**
	 * Sets the location update interval in milliseconds and sets the fastest update interval
	 * to 1/2 of this.
	 * @param milliseconds the update interval in milliseconds
	 */
	public void setUpdateInterval(final int milliseconds) {
		this.updateInterval = milliseconds;
		// Integer division: 10000 gives 5000, and 9999 gives 4999. The GPS path passes only
		// updateInterval to the location manager, on the next startLocationUpdates.
		this.fastestInterval = milliseconds / 2;
	}

	/**
	 * Starts GPS and network location updates, prompting once for location settings if
	 * location is disabled.
	 */
	void startLocationUpdates() {
		Logger.info(TAG, "startLocationUpdates >");

		//Reset satellite counts.
		satelliteCount = 0;
		usedInFixCount = 0;

		locationManager = (LocationManager) BaseApplication.getContext()
			                                    .getSystemService(Context.LOCATION_SERVICE);

		// settingsPrompted is static and never reset, so the toast and settings screen appear at
		// most once per process.
		if (!PlayServicesLocationManager.isLocationEnabled(BaseApplication.getContext())
			&& !settingsPrompted) {
			settingsPrompted = true;
			// A Toast must be shown on the main thread, and this method may run on another one.
			Handler mainThreadHandler = new Handler(Looper.getMainLooper());

			mainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(BaseApplication.getContext(),
						BaseApplication.getContext()
							.getString(AppResources.StringResources.location_disabled_message),
						Toast.LENGTH_LONG).show();
				}
			});

			Intent locationManagerIntent =
				new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

			locationManagerIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// NEW_TASK is required because the activity is started from the application context
			// rather than from an Activity.
			locationManagerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			BaseApplication.getContext().startActivity(locationManagerIntent);
		}

		if (this.locationManager != null) {
			Logger.info(TAG, "startLocationUpdates - checking providers");

			// Verify GPS provider availability.
			if (this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				this.locationManager.addGpsStatusListener(this.gpsStatusListener);

				Logger.debug(TAG, "startLocationUpdates - requesting GPS updates");
				// A minimum distance of 0 means updates are limited by time only.
				this.locationManager
					.requestLocationUpdates(LocationManager.GPS_PROVIDER,
						this.updateInterval, 0.0f, this);
			}

			// Verify network provider availability.
			if (this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				Logger.debug(TAG, "startLocationUpdates - requesting network updates");
				this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
					this.updateInterval, 0.0f, this);
			}

			// This seeds lastLocation from the system and notifies listeners if no location is
			// known yet.
			this.getLastKnownLocation();
		}

		Logger.info(TAG, "startLocationUpdates <");
	}

	/**
	 * Stops GPS location updates.
	 */
	void stopLocationUpdates() {
		Logger.info(TAG, "stopLocationUpdates >");

		if (this.locationManager != null) {
			Logger.debug(TAG, "stopLocationUpdates - removing listeners");

			this.locationManager.removeGpsStatusListener(this.gpsStatusListener);
			this.locationManager.removeUpdates(this);
			// Clearing the manager makes getLastKnownLocation skip the system reads and makes the
			// status listener see a null status until the next start.
			this.locationManager = null;
		}

		Logger.info(TAG, "stopLocationUpdates <");
	}

	@Override
	public void onLocationChanged(Location location) {
		Logger.info(TAG, "onLocationChanged >");

		synchronized (this.lock) {
			// A rejected fix is dropped without notifying listeners, and the previous lastLocation
			// is kept.
			if (!isBetterLocation(location)) {
				Logger.info(TAG,
					  "onLocationChanged - is not better location ("
						  + location.getLatitude() + ", "
							  + location.getLongitude() + ") <");
				return;
			}

			// Listeners are notified after the lock is released, so a slow listener does not block
			// readers of lastLocation.
			this.lastLocation = location;
		}

		// Notify anyone listening for location updates.
		notifyListeners(location);

		Logger.debug(TAG, "onLocationChanged() ("
			+ location.getLatitude() + ", " + location.getLongitude() + ") <");
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Nothing to do
	}

	@Override
	public void onProviderEnabled(String provider) {
		// Nothing to do
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Nothing to do
	}

	/**
	 * Removes a previously registered listener.
	 * @param locationUpdateListener the listener to remove
	 */
	void removeListener(final LocationUpdateListener locationUpdateListener) {
		if (locationUpdateListener != null) {
			if (this.listeners.containsKey(locationUpdateListener.hashCode())) {
				this.listeners.remove(locationUpdateListener.hashCode());
			}
		}
	}

	/*
	 * Clears all registered listeners.
	 */
	void clearListeners() {
		this.listeners.clear();
	}
}
