/*
 * Callbacks for a beacon first being seen, expiring, or being seen again.
 */
package app.bluetooth;

public interface BeaconListener {
    
    public void onBeaconDetected(Beacon beacon);
    public void onBeaconExpired(Beacon beacon);
    public void onBeaconUpdated(Beacon beacon);

}
