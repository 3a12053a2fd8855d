package com.lorrevel.androidstudiocommon.sensors.locationmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;

import app.core.BaseApplication;
import app.logging.Logger;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The PlayServices location provider implementation. Provides functionality to start and stop
 * listening for location updates, which are propagated to any registered location
 * update listeners. The activated Play Services API is the FusedLocationProviderApi.
 */
final class PlayServicesLocationManagerImpl implements LocationListener,
	GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Defines the TAG to be displayed in all log statements.
	 */
	private static final String TAG = "PlayServicesLocationManagerImpl";

	/**
	 * Bundle keys.
	 */
	protected static final String KEY_REQUESTING_UPDATES = "requesting-location-updates-key";
	protected static final String KEY_LOCATION = "location-key";
	protected static final String KEY_LAST_UPDATED_TIME = "last-updated-time-string-key";

	/**
	 * The instance object.
	 */
	private static PlayServicesLocationManagerImpl instance;

	/**
	 * Provides the entry point to Google Play Services.
	 */
	private GoogleApiClient googleApiClient;

	/**
	 * Stores the types of location services the client is interested in using. Used for checking
	 * settings to determine if the device has optimal location settings.
	 */
	private LocationRequest locationRequest;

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
	 * Used to denote whether a location request is awaiting Play services API connection.
	 */
	private boolean pendingRequest = false;

	/**
	 * Indicates whether we are attempting connection to Play Services but have not yet received
	 * a result.
	 */
	private boolean connecting = false;

	/**
	 * Indicates whether the location settings of the device have been checked.
	 */
	private boolean settingsChecked = false;

	/**
	 * Stores location update listeners.
	 */
	private ConcurrentHashMap<Integer, WeakReference<LocationUpdateListener>> listeners =
		new ConcurrentHashMap<>();

	/**
	 * Stores the activity to resolve on.
	 */
	private WeakReference<Activity> activityRef = new WeakReference<>(null);

	/**
	 * Stores the activity class to launch when no activity is available to resolve on.
	 */
	private Class activityClass = null;
	/**
	 * Stores the last status of device location settings. When invoking startResolutionForResult,
	 * this is available in onActivityResult within the calling activity.
	 */
	private Status lastStatus = null;

	/**
	 * Defines a private constructor to ensure use of the singleton pattern.
	 */
	private PlayServicesLocationManagerImpl() {
	}

	/**
	 * Builds a GoogleApiClient object to be used to access the FusedLocationProviderAPI.
	 */
	private synchronized void buildGoogleApiClient(final Context context) {
		// The location request is built together with the client. The intervals are read here, on
		// the first connect only.
		this.googleApiClient = new GoogleApiClient.Builder(context)
			                       .addConnectionCallbacks(this)
			                       .addOnConnectionFailedListener(this)
			                       .addApi(LocationServices.API)
			                       .build();

		// Set up the location request.
		createLocationRequest();
	}

	/**
	 * Sets up the location request with the update interval, the fastest update interval
	 * and {@code PRIORITY_HIGH_ACCURACY}.
	 */
	private void createLocationRequest() {
		// With the defaults, updates are requested every 10000 ms and accepted as fast as every
		// 5000 ms.
		this.locationRequest = new LocationRequest();

		// Set the desired interval for active location updates, in milliseconds.
		this.locationRequest.setInterval(this.updateInterval);

		// Explicitly set the fastest update interval, in milliseconds.
		this.locationRequest.setFastestInterval(this.fastestInterval);

		// Setting the priority of the request.
		this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}

	/**
	 * Returns the static instance for the class.
	 * @return the instance
	 */
	static PlayServicesLocationManagerImpl getInstance() {
		if (instance == null) {
			instance = new PlayServicesLocationManagerImpl();
		}

		return instance;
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
	 * Starts the connection call with the Play Services API.
	 */
	void connect(final Context context) {
		// The first call builds the client and connects. Later calls reconnect only when not
		// connected and no attempt is outstanding.
		if (this.googleApiClient == null) {
			buildGoogleApiClient(context);

			// Cleared again by onConnected or onConnectionFailed.
			this.connecting = true;
			this.googleApiClient.connect();
		} else {
			if (!this.googleApiClient.isConnected()) {
				if (!connecting) {
					this.connecting = true;
					this.googleApiClient.connect();
				}
			}
		}
	}

	/**
	 * Disconnects the connection to the Play Services API.
	 */
	void disconnect() {
		if (this.googleApiClient != null) {
			this.googleApiClient.disconnect();
			this.connecting = false;
		}
	}

	/**
	 * Returns the last known location.
	 * @return the last known position
	 */
	public Location getLastLocation() {
		Location location = null;

		// Only the cached value is returned. The fused provider is not queried here, so this is
		// null until a connection or update supplies a location.
		synchronized (this.lock) {
			location = this.lastLocation;
		}

		return location;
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
	 * Sets the class to launch the activity
	 * @param activityClass the class to launch
	 */
	public void setActivityClass(final Class activityClass) {
		this.activityClass = activityClass;
	}

	/**
	 * Sets the activity.
	 * @param activity the activity
	 */
	public void setActivity(final Activity activity) {
		// A weak reference, so holding it does not keep a finished activity in memory.
		this.activityRef = new WeakReference<>(activity);
	}

	/**
	 * Sets the location update interval in milliseconds and sets the fastest update interval
	 * to 1/2 of this.
	 * @param milliseconds the update interval in milliseconds
	 */
	public void setUpdateInterval(final int milliseconds) {
		this.updateInterval = milliseconds;
		// Only stored. They take effect when createLocationRequest runs, which happens only when
		// the client is first built.
		this.fastestInterval = milliseconds / 2;
	}

	/**
	 * Runs when a GoogleApiClient object successfully connects.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		this.connecting = false;

		// If no location is known yet, use the last location from the fused location provider.
		synchronized (this.lock) {
			// The fused last location is used only if nothing is known yet, and it may be null.
			if (this.lastLocation == null) {
				this.lastLocation =
					LocationServices.FusedLocationApi.getLastLocation(this.googleApiClient);

				if (this.lastLocation != null) {
					notifyListeners(this.lastLocation);
				}
			}
		}

		// pendingRequest is never cleared, so every later onConnected, including one after a
		// suspension, requests updates again.
		if (this.pendingRequest) {
			requestLocationUpdates();
		}

		for (WeakReference<LocationUpdateListener> locationUpdateListener : this.listeners
			                                                                    .values()) {
			LocationUpdateListener listener = locationUpdateListener.get();
			if (listener != null) {
				listener.onConnected();
			}
		}

		Logger.debug(TAG, "onConnected()");
	}

	/**
	 * Runs when there is a error connecting to the client.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		this.connecting = false;

		Logger.info(TAG, "Connection failed: ConnectionResult.getErrorCode() = "
			+ connectionResult.getErrorCode());

		for (WeakReference<LocationUpdateListener> locationUpdateListener : this.listeners
			                                                                    .values()) {
			LocationUpdateListener listener = locationUpdateListener.get();
			if (listener != null) {
				listener.onConnectionFailed(connectionResult);
			}
		}
	}

	/**
	 * Called when the client is temporarily in a disconnected state.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
		// Attempt to re-establish the connection.
		Logger.info(TAG, "Connection suspended");
		// This reconnects directly, without setting connecting.
		this.googleApiClient.connect();

		for (WeakReference<LocationUpdateListener> locationUpdateListener : this.listeners
			                                                                    .values()) {
			LocationUpdateListener listener = locationUpdateListener.get();
			if (listener != null) {
				listener.onConnectionSuspended();
			}
		}
	}

	/**
	 * Runs when a new location is used to drive the update process.
	 * @param location the new location
	 */
	@Override
	public void onLocationChanged(Location location) {
		synchronized (this.lock) {
			// Every fused location is accepted as it arrives. There is no accuracy or age filter
			// here.
			this.lastLocation = location;
		}

		// Notify anyone listening for location updates.
		notifyListeners(location);

		Logger.debug(TAG, "onLocationChanged()");
	}

	/**
	 * Requests location updates from the fused location provider, checking the device
	 * location settings first if location is disabled.
	 */
	void requestLocationUpdates() {
		// connect must have run first, or googleApiClient is null. PlayServicesLocationManager
		// always calls connect before this.
		if (!this.googleApiClient.isConnected()) {
			// Manager has been started, but connection to google play services is yet to be made.
			// Ensure location updates occur once connection has been completed.
			this.pendingRequest = true;

			return;
		}

		// && binds tighter than ||. The check runs when location is off and either it has not run
		// yet with an activity set, or a fallback class is set. With a fallback class it repeats
		// on every request.
		if (!PlayServicesLocationManager.isLocationEnabled(BaseApplication.getContext())
			&& (!this.settingsChecked && this.activityRef.get() != null
			|| this.activityClass != null)) {
			LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
				                                          .addLocationRequest(this.locationRequest);

			PendingResult<LocationSettingsResult> result;

			result = LocationServices.SettingsApi.checkLocationSettings(this
				                                                            .googleApiClient, builder
				                                                                         .build());

			result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
				@Override
				public void onResult(LocationSettingsResult locationSettingsResult) {
					PlayServicesLocationManagerImpl
						.this.lastStatus = locationSettingsResult.getStatus();

					switch (PlayServicesLocationManagerImpl.this.lastStatus.getStatusCode()) {
						case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

							try {
								Activity activity =
									PlayServicesLocationManagerImpl.this.activityRef.get();
								if (activity != null) {
									// 2342 equals LocationUpdateListener.REQUEST_CHECK_SETTINGS,
									// so the activity can match it in onActivityResult.
									PlayServicesLocationManagerImpl.this.lastStatus
										.startResolutionForResult(activity,
											2342);
								} else if (PlayServicesLocationManagerImpl
									           .this.activityClass != null) {
									final Intent fallbackIntent =
										new Intent(BaseApplication
											           .getContext(),
											PlayServicesLocationManagerImpl
												.this.activityClass);

									fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
									// NEW_TASK is required because the activity is started from
									// the application context.
									fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

									Logger.debugFormat("MYTAG","STARTING ACTIVITY: ", PlayServicesLocationManagerImpl.this.activityClass.getSimpleName());

									BaseApplication.getContext().startActivity(fallbackIntent);
								}
							} catch (IntentSender.SendIntentException e) {
								// Ignore the error.
							}

							break;

						default:

							break;
					}
				}
			});

			// Set as soon as the check is sent, before its result arrives.
			this.settingsChecked = true;
		}

		// Updates are requested even when location is off or the settings result is still pending.
		LocationServices.FusedLocationApi
			.requestLocationUpdates(this.googleApiClient, this.locationRequest, this);
	}

	/**
	 * Removes location updates from the FusedLocationApi.
	 */
	void removeLocationUpdates() {
		if (googleApiClient != null) {
			// Updates are removed only while connected. Otherwise the call has no effect.
			if (googleApiClient.isConnected()) {
				LocationServices.FusedLocationApi
					.removeLocationUpdates(this.googleApiClient, this);
			}
		}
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
