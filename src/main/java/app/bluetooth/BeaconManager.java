package app.bluetooth;

import android.os.Build;

import app.core.DeviceIds;
import app.device2.DeviceUtils;
import app.eddystone.DetectionListener;
import app.eddystone.EddystoneDetector;
import app.eddystone.EddystoneEmulator;
import app.logging.Logger;
import app.settings.AppSettings;

import com.eatthepath.otp.TimeBasedOneTimePasswordGenerator;

import com.lorrevel.encoderlogic.service.RecordingTrigger;
import com.lorrevel.libdevices.DeviceHelper;

import java.lang.ref.WeakReference;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;

/**
 * Singleton that advertises this device's Eddystone instance ID and tracks ranged beacons in the
 * same namespace. It ignores any beacon whose validation code is not a current TOTP for the local
 * activation code.
 */
public class BeaconManager implements DetectionListener {
    /*
     *  Instance IDs are 12 hex characters (optionally prefixed with "0x");
     *
     *          Device id:                  5 chars (0-5)
     *          Validation code (TOTP):     5 chars (5-10)
     *          Event type:                 2 chars (10-12)
     */

    // Eddystone namespace ID
    private static final String ADMIN_NAMESPACE_ID = "0x0DFC31D1EA5D4BEBB99A";

    // Secret used to derive the TOTP key from the device code
    private static final String TOTP_KEY_SECRET = "YOUR_TOTP_KEY_SECRET";

    private static BeaconManager instance = null;
    /**
     * Static but set in the constructor. It stays null if that failed, and startAdvertising then
     * schedules no rotation.
     */
    private static TimeBasedOneTimePasswordGenerator totpGenerator;

    private EddystoneEmulator advertiser = null;
    private EddystoneDetector detector = null;
    /**
     * Keyed by hashCode, so listeners with equal hash codes replace each other. Weak references
     * let a discarded listener drop out without removeListener.
     */
    private ConcurrentHashMap<Integer, WeakReference<BeaconListener>> listeners = new ConcurrentHashMap<>();
    
    private TimerTask advertiseTask = null;
    private Timer advertiseTimer = null;
    
    private TimerTask staleTask = null;
    private Timer staleTimer = null;
    private HashMap<String, Beacon> beacons = new HashMap<String, Beacon>();

    private BeaconManager() {
        // Initialise the TOTP generator
        try {
            totpGenerator = new TimeBasedOneTimePasswordGenerator();
        } catch (NoSuchAlgorithmException ex) {
            Logger.error("BeaconManager", "Failed to instantiate TOTP generator");
        }
    }

    /**
     * Builds the layout described above: 5-char device ID, 5-char validation code and 2-char
     * trigger ordinal, e.g. "ab12c" + "0f3a9" + "03" gives "0xab12c0f3a903".
     */
    private static String buildInstanceId(RecordingTrigger trigger) {
        String deviceId = DeviceIds.getAndroidIdSuffix();

        if (DeviceHelper.isViProBW600()) {
            // On ViPro BW600 devices use the last 5 characters of the serial number as the Device ID
            deviceId = Build.getSerial().substring(Build.getSerial().length()-5);
        }

        Logger.info("BeaconManager","buildInstanceId (1): "+deviceId);

        // Determine local device code
        String code = getLocalDeviceCode();

        // If Android API >= 26 then replace it in the device ID String with a rotating 5 char TOTP
        String validation = computeTotp(code);
        if (validation != null) {
            deviceId+=validation;
            Logger.info("BeaconManager","buildInstanceId TOTP (2): "+deviceId);
        } else {
            // Fallback behaviour, use as is
            deviceId+=code;
            Logger.info("BeaconManager","buildInstanceId (2): "+deviceId);
        }

        // Add on the event type, zero-padded to 2 hex chars so we are always the same length
        deviceId+=String.format("%02x", trigger.ordinal());
        Logger.info("BeaconManager","buildInstanceId (3): "+deviceId);

        // A TOTP above 0xfffff or a trigger ordinal above 0xff gives more digits than the layout
        // holds. Such an ID is logged and returned without the "0x" prefix, and
        // normalizeInstanceId rejects it on receipt.
        if (deviceId.length() != 12) {
            Logger.warning("BeaconManager", "Generated invalid instance ID:"+deviceId);
        } else {
            deviceId = "0x"+deviceId;
        }

        return deviceId;
    }

    /**
     * Returns the TOTP for the current time as hex, or the input code unchanged when no key is
     * derived, the API level is below 26, or the key is rejected.
     */
    private static String computeTotp(String code) {
        // Generate a secret key based on the given device code
        SecretKey key = DeviceUtils.generateAesKey(code, TOTP_KEY_SECRET);
        if (key != null) {
            // Ensure we are running API 26+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    // Generate a TOTP code using that secret and the current time
                    Instant instant = Instant.now();
                    int totp = totpGenerator.generateOneTimePassword(key, instant);
                    // "%05x" pads to at least 5 lower-case hex digits, e.g. 0x3a9 becomes "003a9".
                    // isValidCode formats its candidates the same way and compares strings, so
                    // both must stay in step.
                    code = String.format("%05x", totp);
                } catch (InvalidKeyException ex) {
                    Logger.error("BeaconManager","FAILED TO GENERATE TOTP: "+ex.getMessage());
                }
            }
        }
        // Returns the given code unchanged if no TOTP could be generated
        return code;
    }

    public static String getDeviceId(String instanceId) {
        String normalised = normalizeInstanceId(instanceId);
        if (normalised == null) {
            return null;
        }
        String code = normalised.substring(0, 5);
        Logger.info("BeaconManager","getDeviceIdFromInstanceId: "+code);
        return code;
    }

    /**
     * Reads the last 2 chars as a hex ordinal. Returns UNDEFINED when they are not hex or the
     * value is not below UNDEFINED's ordinal, and null only when the ID fails normalisation.
     */
    public static RecordingTrigger getEventType(String instanceId) {
        String normalised = normalizeInstanceId(instanceId);
        if (normalised == null) {
            return null;
        }
        String type = normalised.substring(10);
        RecordingTrigger recordingTrigger = RecordingTrigger.UNDEFINED;
        try {
            int index = Integer.parseInt(type, 16);
            if (index < recordingTrigger.ordinal()) {
                recordingTrigger = RecordingTrigger.values()[index];
                Logger.info("BeaconManager","getEventTypeFromInstanceId: parsed "+recordingTrigger.name());
            }
        } catch (NumberFormatException ex) {
            Logger.warning("BeaconManager", "Failed to parse event type from instance id:"+instanceId);
        }
        return recordingTrigger;
    }

    public static BeaconManager getInstance() {
        if (instance == null) {
            instance = new BeaconManager();
        }
        return instance;
    }

    /**
     * First 5 chars of the hashed activation code. It keys both the advertised TOTP and the check
     * of received ones, so only peers sharing the activation code validate.
     */
    private static String getLocalDeviceCode() {
        return DeviceUtils.sha256Hex(AppSettings.getNearbyCamerasActivationCode()).substring(0, 5);
    }

    public static String getValidationCode(String instanceId) {
        String normalised = normalizeInstanceId(instanceId);
        if (normalised == null) {
            return null;
        }
        String code = normalised.substring(5, 10);
        Logger.info("BeaconManager","getValidationCodeFromInstanceId: "+code);
        return code;
    }

    /**
     * Accepts the TOTP for the current step or for one step either side, so an advertisement made
     * up to one period earlier or later still matches. Returns false for null or empty input, when
     * no key is derived, and always below API 26.
     */
    private static boolean isValidCode(String possible, String code) {
        if (possible == null || possible.isEmpty() || (code == null || code.isEmpty())) {
            // Simple, obviously if the codes are null or empty then we aren't valid
            return false;
        }

        // Generate a secret key based on the given device code
        SecretKey key = DeviceUtils.generateAesKey(code, TOTP_KEY_SECRET);
        if (key != null) {
            // Ensure we are running API 26+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    Instant now = Instant.now();
                    Instant old = now.minus(totpGenerator.getTimeStep());
                    Instant next = now.plus(totpGenerator.getTimeStep());

                    // Generate a TOTP code using that secret and the current time
                    int match = totpGenerator.generateOneTimePassword(key, now);
                    int past30s = totpGenerator.generateOneTimePassword(key, old);
                    int next30s = totpGenerator.generateOneTimePassword(key, next);
                    String candidate0 = String.format("%05x", match);
                    String candidate1 = String.format("%05x", past30s);
                    String candidate2 = String.format("%05x", next30s);

                    Logger.error("BeaconManager", "possible valid TOTP codes (previous, now, next) = " + candidate1 + ", " + candidate0 + ", " + candidate2);
                    if (candidate0.equals(possible) || candidate1.equals(possible) || candidate2.equals(possible)) {
                        // Possible was one of the TOTPs for this code
                        return true;
                    } else {
                        // This beacon has a different activation code than our current one!
                        return false;
                    }
                } catch (InvalidKeyException ex) {
                    Logger.error("BeaconManager","FAILED TO VALIDATE TOTP: "+ex.getMessage());
                    return false;
                }
            }
        }

        // The beacon could not be validated
        return false;
    }

    /**
     * Runs on the stale timer thread and from onLost. A beacon is stale once unseen for over 10000
     * ms. With checks every 10000 ms, an unseen beacon can stay listed for up to about 20 s.
     */
    private synchronized void removeStaleBeacons() {
        long now = System.currentTimeMillis();
        ArrayList<Beacon> stale = new ArrayList<>();
        for (Beacon beacon : beacons.values()) {
            if ((now - beacon.getTimestamp()) > 10000L) {
                Logger.info("BeaconManager", "Found stale beacon "+beacon.getInstanceId()+" last seen "+beacon.getTimestamp());
                stale.add(beacon);
            }
        }

        // Remove all the stale beacons
        for (Beacon beacon : stale) {
            beacons.remove(beacon.getInstanceId());
            // Notify everyone that this beacon disappeared
            ArrayList<BeaconListener> callbacks = getListeners();
            for (BeaconListener listener : callbacks) {
                listener.onBeaconExpired(beacon);
            }
        }

        // The stop runs on a new thread, which waits for this method's lock to be released before
        // cancelling the timer.
        if (beacons.size() == 0) {
            // Stop monitoring for expired beacons
            new Thread(() -> stopExpiredBeaconMonitoring()).start();
        }
    }

    /**
     * Run by the advertise timer once per period. It re-advertises with an ID rebuilt for the same
     * trigger, so the validation code follows the clock.
     */
    private synchronized void rotateTotp(RecordingTrigger trigger) {
        if (advertiser == null) {
            return;
        }

        Logger.debug("BeaconManager", "Rotating TOTP");

        // Stop and restart advertising
        advertiser.stopAdvertising();

        // Get a rotated TOTP
        String instanceId = buildInstanceId(trigger);

        // Re-start service advertisement
        advertiser.startAdvertising(ADMIN_NAMESPACE_ID, instanceId, -59);
    }

    private synchronized void startExpiredBeaconMonitoring() {
        Logger.info("BeaconManager", "startExpiredBeaconMonitoring >");

        // Start a timer to look for expired beacons
        staleTask = new TimerTask() {
            public void run() {
                removeStaleBeacons();
            }
        };
        staleTimer = new Timer();
        staleTimer.schedule(staleTask, 0L, 10000L);

        Logger.info("BeaconManager", "startExpiredBeaconMonitoring <");

    }

    private synchronized void stopExpiredBeaconMonitoring() {
        Logger.info("BeaconManager", "stopExpiredBeaconMonitoring >");

        if (staleTimer != null) {
            staleTimer.cancel();
            staleTimer.purge();
            staleTimer = null;
        }

        if (staleTask != null) {
            staleTask.cancel();
            staleTask = null;
        }

        Logger.info("BeaconManager", "stopExpiredBeaconMonitoring <");
    }    

    /**
     * Strips one leading "0x" and requires exactly 12 remaining chars, returning null otherwise;
     * the characters themselves are not checked here.
     */
    private static String normalizeInstanceId(String instanceId) {
        if (instanceId == null) {
            Logger.warning("BeaconManager", "Attempt to parse null instance ID");
            return null;
        }

        if (instanceId.startsWith("0x")) {
            instanceId = instanceId.substring(2);
        }
        if (instanceId.length() != 12) {
            Logger.warning("BeaconManager", "Attempt to parse invalid instance ID: "+instanceId);
            return null;
        }
        
        return instanceId;
    }

    // DetectionListener methods
    @Override
    public synchronized void onRanged(String regionId, String namespaceId, String instanceId, double distance) {
        // Validate this beacon
        String code = getValidationCode(instanceId);
        // Only the middle 5 chars are validated; device ID and event type are taken as received.
        if (!isValidCode(code, getLocalDeviceCode())) {
            Logger.info("BeaconManager","Ranged beacon code ("+code+") does not match our permitted codes - IGNORING");
            return;
        }
        
        // Keyed by the raw instanceId, so one ID seen both with and without "0x" would be held as
        // two beacons.
        if (this.beacons.containsKey(instanceId)) {
            Logger.info("BeaconManager", "Ranged existing beacon: "+regionId+", "+namespaceId+", "+instanceId+", distance = "+distance+"m");

            // Update the distance of this beacon in our HashMap and refresh its timestamp
            Beacon beacon = beacons.get(instanceId);
            beacon.setDistance(distance);
            beacon.setTimestamp(System.currentTimeMillis());
            beacons.put(instanceId, beacon);

            // Notify everyone that an existing beacon has been updated
            ArrayList<BeaconListener> callbacks = getListeners();
            for (BeaconListener listener : callbacks) {
                listener.onBeaconUpdated(beacon);
            }

        } else {
            Logger.info("BeaconManager", "Detected new beacon: "+regionId+", "+namespaceId+", "+instanceId+", distance = "+distance+"m");

            // Add this new beacon to our HashMap and set its timestamp
            Beacon beacon = new Beacon(regionId, namespaceId, instanceId, distance, System.currentTimeMillis());
            beacons.put(instanceId, beacon);

            // A size of 1 right after inserting means the map was empty, which is when monitoring
            // was last stopped.
            if (beacons.size() == 1) {
                // We've just found the first beacon, start our stale device monitoring
                startExpiredBeaconMonitoring();
            }

            // Notify everyone that a new beacon has been found
            ArrayList<BeaconListener> callbacks = getListeners();
            for (BeaconListener listener : callbacks) {
                listener.onBeaconDetected(beacon);
            }
        }
        
    }

    @Override
    public void onLost(String regionId, String namespaceId) {
        // Beacons will update their last-seen timestamp when ranged
        // This event only tells us that we've exited the beacon region
        Logger.info("BeaconManager", "Exited beacon region: "+regionId+", "+namespaceId);

        // Remove any stale beacons from our map and notify listeners if
        // any were removed
        removeStaleBeacons();
    }

    @Override
    public void onDetected(String regionId, String namespaceId) {
        // Beacons will be detected first and then ranged
        Logger.info("BeaconManager", "Entered beacon region: "+regionId+", "+namespaceId);
    }

    // BeaconManager-specific methods
    public final ArrayList<BeaconListener> getListeners() {
        ArrayList<BeaconListener> callbacks = new ArrayList<BeaconListener>();

        Collection<WeakReference<BeaconListener>> values = listeners.values();
        for (WeakReference<BeaconListener> ref : values) {
            BeaconListener listener = ref.get();
            if (listener != null) {
                callbacks.add(listener);
            }
        }

        return callbacks;
    }

    public void addListener(BeaconListener listener) {
        if (listener == null) {
            return;
        }
        listeners.put(listener.hashCode(), new WeakReference<BeaconListener>(listener));
    }

    /**
     * No-op while already advertising, so a different trigger takes effect only after
     * stopAdvertising.
     */
    public synchronized void startAdvertising(RecordingTrigger trigger) {
        if (advertiser != null) {
            return;
        }
        
        Logger.info("BeaconManager", "startAdvertising >");

        // Build instance ID
        String instanceId = buildInstanceId(trigger);

        // Start advertising this Eddystone service
        advertiser = new EddystoneEmulator();
        advertiser.startAdvertising(ADMIN_NAMESPACE_ID, instanceId, -59);

        if (totpGenerator != null) {
            advertiseTask = new TimerTask() {
                public void run() {
                    rotateTotp(trigger);
                }
            };
            advertiseTimer = new Timer();

            // Determine our timer period (default to 30s below API 26)
            long period = 30000L;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                period = totpGenerator.getTimeStep().toMillis();
            }

            long timestamp = System.currentTimeMillis();
            // The delay before the first rotation is the time already elapsed in the current
            // period. For example, with a 30000 ms period and the clock 12000 ms past a period
            // boundary, the first rotation runs after 12000 ms and then every 30000 ms.
            long extra = timestamp % period;
            advertiseTimer.schedule(advertiseTask, extra, period);
        }

        Logger.info("BeaconManager", "startAdvertising <");
    }

    /**
     * No-op while already detecting. Stale checks begin immediately. If no beacon is held, the
     * first run finds the map empty and stops them again, and onRanged restarts them for the first
     * new beacon.
     */
    public synchronized void startDetection() {
        if (detector != null) {
            return;
        }

        Logger.info("BeaconManager", "startDetection >");

        // Start looking for Eddystone services so we can control nearby cameras
        detector = new EddystoneDetector(ADMIN_NAMESPACE_ID, null);
        detector.setDetectionListener(this);
        detector.startDetection();

        // N.B - stopExpiredBeaconMonitoring will be called automatically
        // inside removeStaleBeacons once all beacons have expired and
        // the watcher is finished
        startExpiredBeaconMonitoring();

        Logger.info("BeaconManager", "startDetection <");
    }

    public synchronized void stopAdvertising() {
        if (advertiser == null) {
            return;
        }

        Logger.info("BeaconManager", "stopAdvertising >");

        if (advertiseTimer != null) {
            advertiseTimer.cancel();
            advertiseTimer.purge();
            advertiseTimer = null;
        }
        if (advertiseTask != null) {
            advertiseTask.cancel();
            advertiseTask = null;
        }

        advertiser.stopAdvertising();
        advertiser = null;

        Logger.info("BeaconManager", "stopAdvertising <");
    }

    public synchronized void stopDetection() {
        if (detector == null) {
            return;
        }

        Logger.info("BeaconManager", "stopDetection >");

        // Stop looking for any nearby beacons
        stopExpiredBeaconMonitoring();
        detector.setDetectionListener(null);
        detector.stopDetection();
        detector = null;

        Logger.info("BeaconManager", "stopDetection <");
    }

    public void removeListener(BeaconListener listener) {
        if (listener == null) {
            return;
        }

        listeners.remove(Integer.valueOf(listener.hashCode()));
    }

}
