package app.eddystone;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import java.util.Collection;

import app.core.BaseApplication;
import app.logging.Logger;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/**
 * Monitors one region built from the optional namespace and instance IDs. It reports detection,
 * loss and ranged distances to at most one listener, and registers itself as the BeaconConsumer
 * and notifier on the application's BeaconManager.
 */
public class EddystoneDetector implements BeaconConsumer, MonitorNotifier, RangeNotifier {

    private Identifier namespace = null, instance = null;
    private BeaconManager beaconManager = null;
    private Region region = null;
    private DetectionListener listener = null;

    /**
     * Constructor for creating an EddystoneDetector. The namespace ID and the
     * instance ID are used for the beacon detection region; either may be null.
     *
     * @param namespaceId The namespace ID of the beacon to be detected.
     * @param instanceId The instance ID of the beacon to be detected.
     */
    public EddystoneDetector(String namespaceId, String instanceId) {
        // A null ID leaves its field null, so the region places no constraint on that identifier.
        if (namespaceId != null) {
            this.namespace = Identifier.parse(namespaceId);
        }
        if (instanceId != null) {
            this.instance = Identifier.parse(instanceId);
        }
        // The region is built after both IDs are parsed so that it holds the parsed identifiers.
        // The third identifier is always null.
        this.region = new Region("DBCameraGroup", this.namespace, this.instance, null);

        this.beaconManager = BeaconManager.getInstanceForApplication(BaseApplication.getContext());
        this.beaconManager.setRegionStatePersistenceEnabled(false);

        // Detect the eddystone beacon frame
        final BeaconParser parser = new BeaconParser().setBeaconLayout("s:0-1=feaa,m:2-2=00,p:3-3:-41,i:4-13,i:14-19");
        // The parser is registered at construction, before startDetection runs. Its layout string
        // must stay identical to EddystoneEmulator's, or emulated beacons will not match this
        // parser.
        this.beaconManager.getBeaconParsers().add(parser);
    }

    /**
     * Unbind the service. Only logs the call.
     *
     * @param serviceConnection The connection of the service.
     */
    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        Logger.info("EddystoneDetector", "Service unbind");
    }

    /**
     * Called when the beacon service is connected. Registers this detector for
     * monitoring callbacks and starts monitoring the detection region.
     */
    @Override
    public void onBeaconServiceConnect() {
        this.beaconManager.removeAllMonitorNotifiers();
        this.beaconManager.removeAllRangeNotifiers();
        this.beaconManager.addMonitorNotifier(this);
        try {
            this.beaconManager.startMonitoringBeaconsInRegion(this.region);
        } catch (RemoteException e) {
            // Do nothing
        }
    }

    /**
     * Callback for when a Bluetooth Eddystone beacon is detected. This will
     * start the ranging of the beacon if not already started.
     *
     * @param beaconRegion The detected beacon region.
     */
    @Override
    public void didEnterRegion(Region beaconRegion) {
        final String regionId = beaconRegion.getUniqueId();
        final Identifier namespaceId = beaconRegion.getId1();

        Logger.debug("EddystoneDetector", "Beacon detected in region " + regionId + ": namespace id " + namespaceId);

        if (this.beaconManager.getRangingNotifiers().size() == 0) {
            this.beaconManager.addRangeNotifier(this);
        }

        // The listener receives null, not a string, when the region has no namespace.
        String namespaceIdStr = namespaceId != null ? namespaceId.toString() : null;
        if (this.listener != null) {
            this.listener.onDetected(regionId, namespaceIdStr);
        }
    }

    /**
     * Bind the service. Only logs the call.
     *
     * @param intent Intent for binding the service.
     * @param serviceConnection The connection of the service.
     * @param i The flag.
     *
     * @return Always false.
     */
    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i) {
        Logger.info("EddystoneDetector", "Service bind");
        return false;
    }

    /**
     * Callback for when beacons are ranged.
     *
     * @param collection The collection of beacons.
     * @param beaconRegion Region where the beacons were recorded.
     */
    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> collection, Region beaconRegion) {
        final String regionId = beaconRegion.getUniqueId();
        Logger.info("EddystoneDetector", "Ranged " + collection.size() + " beacons in region " + regionId);

        // Each beacon produces one onRanged call. An empty collection produces only the log line.
        for (Beacon beacon : collection) {
            final Identifier namespaceId = beacon.getId1();
            final Identifier instanceId = beacon.getId2();

            String namespaceIdCStr = namespaceId != null ? namespaceId.toString() : null;
            String instanceIdCStr = instanceId != null ? instanceId.toString() : null;
            final double distance = beacon.getDistance();

            if (this.listener != null) {
                this.listener.onRanged(regionId, namespaceIdCStr, instanceIdCStr, distance);
            }
        }
    }

    @Override
    public Context getApplicationContext() {
        return BaseApplication.getContext();
    }

    /**
     * Callback for when the monitoring state of a region changes. Detection of
     * a Bluetooth Eddystone beacon will change the state to inside, loss of the
     * beacon will parse the state as outside.
     *
     * @param state The state of the monitoring.
     * @param beaconRegion Region where the beacons were recorded.
     */
    @Override
    public void didDetermineStateForRegion(int state, Region beaconRegion) {
        Logger.info("EddystoneDetector", "State change for region " + beaconRegion.getUniqueId() + ": " + state);

        // 1 means the region has been entered
        if (state == 1) {
            try {
                // Start the beacon ranging when the beacon is detected
                Logger.info("EddystoneDetector", "Starting ranging beacons...");
                this.beaconManager.startRangingBeaconsInRegion(beaconRegion);
                this.beaconManager.addRangeNotifier(this);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        else {
            // Every state other than 1 takes this branch, not only the outside state, and stops
            // ranging.
            try {
                // Stop the beacon ranging when the beacon is lost
                Logger.info("EddystoneDetector", "Stopping ranging beacons...");
                this.beaconManager.removeRangeNotifier(this);
                this.beaconManager.stopRangingBeaconsInRegion(beaconRegion);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback for when a Bluetooth Eddystone beacon is lost. This will
     * stop the ranging of the lost beacon when ranging is active.
     *
     * @param beaconRegion The lost beacon region.
     */
    @Override
    public void didExitRegion(Region beaconRegion) {
        final String regionId = beaconRegion.getUniqueId();
        final Identifier namespaceId = beaconRegion.getId1();

        Logger.debug("EddystoneDetector", "Beacon lost in region " + regionId + ": namespace id " + namespaceId);

        if (this.beaconManager.getRangingNotifiers().size() > 0) {
            this.beaconManager.removeRangeNotifier(this);
        }

        // As in detection, a region without a namespace is reported as null.
        String namespaceIdStr = namespaceId != null ? namespaceId.toString() : null;
        if (this.listener != null) {
            this.listener.onLost(regionId, namespaceIdStr);
        }
    }

    /**
     * Sets the detection listener.
     *
     * @param listener The detection listener that handles each callback.
     */
    public void setDetectionListener(DetectionListener listener) {
        // Passing null removes the listener. Every callback checks for null, so events are then
        // only logged.
        this.listener = listener;
    }

    /**
     * Starts the detection of Bluetooth Eddystone beacons and ranges when a beacon
     * has been detected.
     */
    public synchronized void startDetection() {
        // This method is synchronized together with stopDetection, so a start and a stop on the
        // same detector cannot interleave.
        Logger.info("EddystoneDetector", "startDetection");
        // Start scanning for Eddystone beacons
        this.beaconManager.setForegroundBetweenScanPeriod(1_100L);
        this.beaconManager.setForegroundScanPeriod(1_100L);
        this.beaconManager.bind(this);
    }

    /**
     * Stops the detection of Bluetooth Eddystone beacons and thus ends the
     * ranging of all beacons.
     */
    public synchronized void stopDetection() {
        // Shares the lock with startDetection.
        Logger.info("EddystoneDetector", "stopDetection");
        // Stop scanning and ranging
        this.beaconManager.removeAllMonitorNotifiers();
        this.beaconManager.removeAllRangeNotifiers();
        this.beaconManager.unbind(this);
    }
}
