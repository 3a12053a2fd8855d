package app.device;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import app.core.AppResources;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class LocationTracker implements LocationListener, GpsStatus.Listener
{
	private Context context;
	private LocationCallback listener = null;
	private LocationManager locationManager = null;
	private Location lastLocation = null;
	private AlertDialog locationDialog;
	private int networkStatus = 0;
	private int gpsStatus = 0;
	private int satelliteCount = 0;
	private GpsStatus gpsStatusInfo = null;
	/**
	 * Enabled means the provider exists on the device; usable means it is also named in the
	 * allowed-providers setting.
	 */
	private boolean gpsEnabled = false;
	private boolean networkEnabled = false;
	private boolean gpsUsable = false;
	private boolean networkUsable = false;
	private boolean locationAllowed = false;

	private static final long UPDATE_INTERVAL_MS = 10000;
	/**
	 * Bundle key for the satellite count in GPS status extras.
	 */
	private static final String SATELLITES_KEY = "satellites";


	public LocationTracker(Context context, boolean useLocation) {
		List<String> providers = null;

		this.context = context;

		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if(locationManager == null)
			return;

		providers = locationManager.getAllProviders();
		if(providers != null && providers.size() != 0) {
			// See if we have a supported location provider available

			Iterator<String> iter = providers.iterator();
			while(iter.hasNext()) {
				String provider = iter.next();
				if(provider.contentEquals(LocationManager.GPS_PROVIDER))
					gpsEnabled = true;
				else if(provider.contentEquals(LocationManager.NETWORK_PROVIDER))
					networkEnabled = true;
				}

			locationAllowed = useLocation;

			// See if the user allows location updates and that location providers are enabled

			if(useLocation) {
				String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
				// A null or empty setting means no provider is allowed, which brings up the
				// settings dialog.
				if(locationProviders != null && !locationProviders.equals("")) {
					// Determine if we have a usable location provider
					if(gpsEnabled) {
						// This is a substring test on the setting string.
						if(locationProviders.contains(LocationManager.GPS_PROVIDER))
							gpsUsable = true;
						}

					if(networkEnabled) {
						if(locationProviders.contains(LocationManager.NETWORK_PROVIDER))
							networkUsable = true;
						}

					if(!gpsUsable && !networkUsable) {
						// Not allowed to use available location providers
						showLocationSettingsDialog();
						}
					}
				else {
					// Not allowed to use location providers
					showLocationSettingsDialog();
					}
				}

			// Request location service updates only if the user allows it and we have available/usable location providers

			if(useLocation) {
				// GPS is requested first so its last fix wins; the network fix is used only when
				// GPS has none.
				if(gpsUsable) {
					// Request GPS updates at intervals and get the last known fix
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL_MS, 0, this);
					lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					}

				if(networkUsable) {
					// Request network (cell tower) updates at intervals and get the last known fix
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, UPDATE_INTERVAL_MS, 0, this);
					if(lastLocation == null)
						lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					}
				}

			// Create a listener for GPS status updates

			locationManager.addGpsStatusListener(this);
			}
		}

	private void showLocationSettingsDialog() {
		// At most one dialog at a time; both buttons clear the field so a later call can show it
		// again.
		if(locationDialog != null)
			return;     // already showing dialog

		locationDialog = new AlertDialog.Builder(context, AppResources.StyleResources.dialogTheme)
			.setTitle(AppResources.StringResources.locationSettingsTitle)
            .setMessage(AppResources.StringResources.locationSettingsMessage)
			.setPositiveButton(AppResources.StringResources.locationSettingsButton, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					context.startActivity(intent);
					locationDialog = null;
                    }
                })
			.setNegativeButton(AppResources.StringResources.locationSettingsCancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					locationDialog = null;
                    }
                }).show();
		}

	public Address reverseGeocode() {
		List<Address> addrs = null;
		Geocoder geocoder = new Geocoder(context);

		if(lastLocation == null)
			return null;

		try {
			// Uses only the cached fix and asks for at most one address; returns null after an
			// IOException or when nothing is found.
			addrs = geocoder.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
			}
		catch (IOException e) {
			e.printStackTrace();
			}

		if(addrs != null && !addrs.isEmpty())
			return addrs.get(0);
		else
			return null;
		}

	public GpsStatus getGpsStatus()				{ return gpsStatusInfo; }
	public Location getLocation()				{ return lastLocation; }

	/**
	 * Returns 0 for other provider names and before any status has arrived.
	 */
	public int getProviderStatus(String provider) {
		if(provider.equals(LocationManager.NETWORK_PROVIDER))
			return networkStatus;
		else if(provider.equals(LocationManager.GPS_PROVIDER))
			return gpsStatus;
		else
			return 0;
		}

	public boolean isGpsUsable() 					{ return gpsUsable; }
	public boolean isNetworkUsable() 				{ return networkUsable; }

	public void removeUpdates() 				{ locationManager.removeUpdates(this); locationManager.removeGpsStatusListener(this); }

	/**
	 * Dismisses a pending settings dialog before re-checking. This path only sets the usable flags
	 * to true; onProviderDisabled clears them.
	 */
	public void setLocationUpdatesEnabled(boolean enable) {

        if(locationDialog != null) {
		    locationDialog.dismiss();
            locationDialog = null;
            }

        locationAllowed = enable;

		// Start or stop location service updates according to enable state and available location providers

		if(enable) {
			String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			if(locationProviders != null && !locationProviders.equals("")) {
				// Determine if we have a usable location provider
				if(gpsEnabled) {
					if(locationProviders.contains(LocationManager.GPS_PROVIDER))
						gpsUsable = true;
					}

				if(networkEnabled) {
					if(locationProviders.contains(LocationManager.NETWORK_PROVIDER))
						networkUsable = true;
					}

				if(!gpsUsable && !networkUsable) {
					// Not allowed to use available location providers
					showLocationSettingsDialog();
					}
				}
			else {
				// Not allowed to use location providers
				showLocationSettingsDialog();
				}

			// Request location service updates

			if(gpsUsable) {
				// Request GPS updates at intervals and get the last known fix
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL_MS, 0, this);
				lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}

			if(networkUsable) {
				// Request network (cell tower) updates at intervals and get the last known fix
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, UPDATE_INTERVAL_MS, 0, this);
				if(lastLocation == null)
					lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}

			locationManager.addGpsStatusListener(this);
			}
		else
			locationManager.removeUpdates(this);
		}

	public void setListener(LocationCallback cb)		{ listener = cb; }

	public void restartUpdates(boolean network, boolean gps) {
		// All requests are dropped first, so afterwards only the asked-for providers that are
		// still usable remain. The cached fix is not refreshed.
		locationManager.removeUpdates(this);

		if(network && networkUsable) {
			// Request network (cell tower) updates at intervals
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, UPDATE_INTERVAL_MS, 0, this);
			}

		if(gps && gpsUsable) {
			// Request GPS updates at intervals
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL_MS, 0, this);
			}

		locationManager.addGpsStatusListener(this);
		}


	@Override
	public void onGpsStatusChanged(int event) {
		// Other GPS events are ignored.
		if( event == GpsStatus.GPS_EVENT_FIRST_FIX
			|| event == GpsStatus.GPS_EVENT_SATELLITE_STATUS
			|| event == GpsStatus.GPS_EVENT_STARTED
			|| event == GpsStatus.GPS_EVENT_STOPPED) {

			// Get the system GpsStatus info; pass in the last GpsStatus object to reduce GC activity
			gpsStatusInfo = locationManager.getGpsStatus(gpsStatusInfo);

			if(listener != null)
				listener.onGpsStatusUpdated(gpsStatusInfo);
			}
		}

	@Override
	public void onLocationChanged(Location location) {
		lastLocation = location;
		if(listener != null)
			listener.onLocationChanged(location);
		}

	@Override
	public void onProviderDisabled(String provider) {
		if(provider != null && !provider.equals("")) {
			if(provider.equals(LocationManager.GPS_PROVIDER))
				gpsUsable = false;

			if(provider.equals(LocationManager.NETWORK_PROVIDER))
				networkUsable = false;
			}


		// The dialog appears only when location is allowed and the allowed-providers setting is
		// empty.
		if(locationAllowed) {
			// See if a usable location provider is available
			String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			if(locationProviders == null || locationProviders.equals(""))
				showLocationSettingsDialog();
			}

		if(listener != null)
			listener.onLocationProviderDisabled();
		}

	@Override
	public void onProviderEnabled(String provider) {

		if(provider != null && !provider.equals("")) {
			if(provider.equals(LocationManager.GPS_PROVIDER))
				gpsUsable = true;

			if(provider.equals(LocationManager.NETWORK_PROVIDER))
				networkUsable = true;
			}


		if(locationAllowed) {
			// Resets requests to match the usable flags, then re-reads the last fix with GPS
			// preferred.
			locationManager.removeUpdates(this);
			if(gpsUsable) {
				// Request GPS updates at intervals and get the last known fix
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL_MS, 0, this);
				lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}

			if(networkUsable) {
				// Request network (cell tower) updates at intervals and get the last known fix
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, UPDATE_INTERVAL_MS, 0, this);
				if(lastLocation == null)
					lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
			}

		// A provider is back, so any pending settings prompt is dismissed.
		if(locationDialog != null) {
		    locationDialog.dismiss();
            locationDialog = null;
            }

		if(listener != null)
			listener.onLocationProviderEnabled();
		}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

		// Only the network and GPS providers are handled; others are ignored.
		if(provider.equals(LocationManager.NETWORK_PROVIDER)) {
			networkStatus = status;
			if(listener != null)
				listener.onNetworkStatusChanged(networkStatus);
			}

		else if(provider.equals(LocationManager.GPS_PROVIDER)) {
			gpsStatus = status;
			// When the extras lack the key, the previous satellite count is kept and reported.
			if(extras != null && extras.containsKey(SATELLITES_KEY))
				satelliteCount = extras.getInt(SATELLITES_KEY);

			if(listener != null)
				listener.onSatelliteStatusChanged(gpsStatus, satelliteCount);
			}
		}

}
