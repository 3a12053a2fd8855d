/*
 * Events LocationTracker forwards from the location service: new fixes, provider enable and
 * disable, provider status with satellite count, and raw GPS status.
 */
package app.device;

import android.location.GpsStatus;
import android.location.Location;

public interface LocationCallback
{
	public void onLocationChanged(Location location);
    public void onLocationProviderDisabled();
    public void onLocationProviderEnabled();
    public void onNetworkStatusChanged(int status);
    public void onSatelliteStatusChanged(int status, int nSat);
	public void onGpsStatusUpdated(GpsStatus status);
}
