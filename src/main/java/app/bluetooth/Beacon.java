/*
 * Holds one detected beacon's region, namespace, instance ID, distance and last-seen time as keys
 * in a single Bundle, so Parcelable support comes down to writing and reading that Bundle. Device
 * ID and event type are not stored but decoded on demand from the instance ID through
 * BeaconManager.
 */
package app.bluetooth;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorrevel.encoderlogic.service.RecordingTrigger;

public class Beacon implements Parcelable {

    public static final Creator<Beacon> CREATOR = new Creator<Beacon>() {
        @Override
        public Beacon createFromParcel(Parcel in) {
            return new Beacon(in);
        }

        @Override
        public Beacon[] newArray(int size) {
            return new Beacon[size];
        }
    };

    /**
     * Sole state. Keys absent from it read back as Bundle defaults, so an empty Beacon reports
     * null IDs, distance 0.0 and timestamp 0.
     */
    private final Bundle extras;

    public Beacon() {

        extras = new Bundle();
    }

    /**
     * Must read exactly what writeToParcel wrote, one Bundle, or the parcel stream falls out of
     * step.
     */
    protected Beacon(Parcel in) {
        extras = in.readBundle();
    }

    public Beacon(String regionId, String namespaceId, String instanceId, double distance, long timestamp) {
        extras = new Bundle();
        setRegionId(regionId);
        setNamespaceId(namespaceId);
        setInstanceId(instanceId);
        setDistance(distance);
        setTimestamp(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(extras);
    }

    private void setInstanceId(String instanceId) {
        extras.putString("param_instance_id", instanceId);
    }

    private void setNamespaceId(String namespaceId) {
        extras.putString("param_namespace_id", namespaceId);
    }

    private void setRegionId(String regionId) {
        extras.putString("param_region_id", regionId);
    }

    public String getRegion() {
        return extras.getString("param_region_id");
    }

    /**
     * Null when the instance ID is null or not 12 characters after any "0x" prefix; otherwise its
     * first five characters.
     */
    public String getDeviceId() {
        return BeaconManager.getDeviceId(getInstanceId());
    }

    public double getDistance() {
        return extras.getDouble("param_distance");
    }

    public RecordingTrigger getEventType() {
        return BeaconManager.getEventType(getInstanceId());
    }

    public String getInstanceId() {
        return extras.getString("param_instance_id");
    }

    public long getTimestamp() {
        return extras.getLong("param_timestamp");
    }

    public void setDistance(double distance) {
        extras.putDouble("param_distance", distance);
    }

    public void setTimestamp(long timestamp) {
        extras.putLong("param_timestamp", timestamp);
    }

}
