package com.lorrevel.androidstudiocommon.sensors.locationmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import app.core.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Content receiver which observes changes to GPS and Network provider state. Allows position
 * determination strategies to be switched when location services have changed.
 */
public class LocationContentReceiver extends BroadcastReceiver {
	/**
	 * Allows providers to be notified when the state of location providers changes.
	 */
	public interface ProviderStateListener {
		/**
		 * Notifies of GPS and Network provider state change.
		 * @param isGPSEnabled true if GPS is enabled
		 * @param isNetworkEnabled true if Network is enabled
		 */
		void onProviderStateChanged(
			  final boolean isGPSEnabled
			, final boolean isNetworkEnabled
		);
	}

	/**
	 * Store registered provider state listeners.
	 */
	static final ConcurrentHashMap<Integer, WeakReference<ProviderStateListener>>
		  listeners = new ConcurrentHashMap<>();

	/**
	 * Current state of GPS provider.
	 */
	private static boolean gpsEnabled = false;

	/**
	 * Current state of Network provider.
	 */
	private static boolean networkEnabled = false;

	/**
	 * True if we have not attempted to read the provider state yet.
	 */
	static boolean firstRun = true;

	/**
	 * Default constructor.
	 */
	public LocationContentReceiver() {
		// The provider state is static and shared by every receiver, so only the first instance
		// reads it. Later instances keep whatever onReceive last stored.
		if (firstRun) {
			gpsEnabled = isGpsEnabled();
			networkEnabled = isNetworkEnabled();

			firstRun = false;
		}
	}

	/**
	 * Returns true if GPS is enabled.
	 * @return true if GPS is enabled
	 */
	public static boolean isGpsEnabled() {
		return isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Returns true if network location is enabled.
	 * @return true if network location is enabled
	 */
	public static boolean isNetworkEnabled() {
		return isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * Returns true if the specified provider is enabled. Always returns false if the provider
	 * does not exist.
	 * @param providerName the name of the provider
	 * @return true if the specified provider is enabled.
	 */
	private static boolean isProviderEnabled(final String providerName) {
		LocationManager locationManager =
			  (LocationManager) BaseApplication.getContext()
				                    .getSystemService(Context.LOCATION_SERVICE);

		boolean isEnabled = false;

		try {
			// A provider name the device does not have can make this throw. The exception is
			// swallowed and the provider is reported as disabled.
			isEnabled = locationManager.isProviderEnabled(providerName);
		} catch (Exception e) {
			//No such provider exists.
		}

		return isEnabled;
	}

	/**
	 * Register a listener to be notified when provider state changes.
	 * @param providerStateListener the listener
	 */
	public static void registerListener(final ProviderStateListener providerStateListener) {
		if (providerStateListener == null) {
			return;
		}

		// Listeners are keyed by hashCode, so a second listener with the same hash code replaces
		// the first. The weak reference lets a listener be collected without unregistering.
		listeners.put(providerStateListener.hashCode(),
			  new WeakReference<>(providerStateListener));
	}

	/**
	 * Unregister a listener which was listening to provider state changes.
	 * @param providerStateListener the listener which should be removed
	 */
	public static void unregisterListener(final ProviderStateListener providerStateListener) {
		if (providerStateListener == null) {
			return;
		}

		// Removal matches on hashCode alone, so it drops whichever listener is stored under that
		// hash.
		listeners.remove(providerStateListener.hashCode());
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		LocationManager locationManager =
			  (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		boolean isGpsOn = locationManager
			                  .isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkOn = locationManager
			                      .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// Listeners run only when at least one of the two providers changed since the last
		// recorded state. A broadcast that changes neither is ignored.
		if (isGpsOn != gpsEnabled || isNetworkOn != networkEnabled) {
			// Notify listeners of state change.
			for (WeakReference<ProviderStateListener> providerStateListenerWeakReference
					: listeners.values()) {
				ProviderStateListener listener = providerStateListenerWeakReference.get();
				// A collected listener leaves a cleared reference in the map. It is skipped here
				// but never removed.
				if (listener != null) {
					listener.onProviderStateChanged(isGpsOn, isNetworkOn);
				}
			}
		}

		// The state is stored after notifying, whether or not it changed, so the next broadcast
		// compares against this one.
		gpsEnabled = isGpsOn;
		networkEnabled = isNetworkOn;
	}
}
