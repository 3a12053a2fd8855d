package app.eddystone;

/**
 * Receives the detector's callbacks. Namespace and instance IDs arrive as null when the region or
 * beacon has none, so implementations must handle null strings rather than expect text.
 */
public interface DetectionListener {

    /**
     * Callback for when a Bluetooth Eddystone beacon is detected and the ranged
     * distance has been calculated.
     *
     * @param regionId The name of the beacon region.
     * @param namespaceId The namespace ID of the beacon.
     * @param instanceId The instance ID of the beacon
     * @param distance The ranged distance of the beacon.
     */
    void onRanged(String regionId, String namespaceId, String instanceId, double distance);

    /**
     * Callback for when a Bluetooth Eddystone beacon is lost.
     *
     * @param regionId The name of the beacon region.
     * @param namespaceId The namespace ID of the beacon.
     */
    void onLost(String regionId, String namespaceId);

    /**
     * Callback for when a Bluetooth Eddystone beacon is detected.
     *
     * @param regionId The name of the beacon region.
     * @param namespaceId The namespace ID of the beacon.
     */
    void onDetected(String regionId, String namespaceId);
}
