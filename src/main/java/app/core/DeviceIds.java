/*
 * Collects hardware and platform identifiers for the device and joins the usable ones into one
 * labeled string. getDeviceInfo asks five getters in a fixed order. Each getter probes the
 * platform, rejects values that are too short, too long, malformed or made of one repeated
 * character, and keeps an accepted value in a static cache field. Rejected or absent values are
 * not cached, so they are probed again on the next call.
 */
package app.core;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** Provides a set of static methods of accessing device IDs / MAC, etc
 *  Some Android devices return unusable device IDs, so each probed value is validated
 *  and only the values that pass are used,
 *  e.g. if getAndroidId() would return a string of "000000000", it is rejected.
 */
public class DeviceIds {
    /**
     * Prefixes that tag each value in the getDeviceInfo string, so a reader can tell which
     * identifier each comma-separated part holds.
     */
    private static class DeviceInfoLabels {
        public static final String IMEI_LABEL = "imei:";
        public static final String WMAC_LABEL = "wmac:";
        public static final String BTMAC_LABEL = "btmac:";
        public static final String ANDROID_ID_LABEL = "androidid:";
        public static final String BUILD_SERIAL_LABEL = "buildserial:";
    }

    /** Private constructor to prevent class from being instantiated */
    private DeviceIds() {
    }

    /** Checks if all characters of a string are repeated (for catching invalid ids like "99999999" or "aaaaaaaa") */
    private static boolean isRepeatedChar(String str) {
        // Strings of length 0 or 1 skip the loop and count as repeated, so every getter using this
        // check rejects them.
        if (str.length() > 1) {
            for (int i = 1; i < str.length(); i++) {
                if (str.charAt(i) != str.charAt(0))
                    return false;
            }
        }
        return true;
    }

    /**
     * Synchronized so that concurrent callers never run the Bluetooth probe at once, since it
     * shares the static bluetoothMacTemp field. Parts appear in the order IMEI, Wi-Fi MAC, Android
     * ID, build serial, Bluetooth MAC. With only a Wi-Fi MAC and an Android ID, the result is
     * "wmac:<mac>,androidid:<id>".
     */
    public synchronized static String getDeviceInfo() {

        StringBuffer deviceInfoStr = new StringBuffer();

        String value;

        value = getImei();
        if (value != null){
            deviceInfoStr.append(DeviceInfoLabels.IMEI_LABEL + value);
        }

        value = getWifiMac();
        if (value != null) {
            // The comma goes in only when something precedes it, so no leading comma appears,
            // whichever values are missing.
            if (deviceInfoStr.length() > 0) {
                deviceInfoStr.append(",");
            }
            deviceInfoStr.append(DeviceInfoLabels.WMAC_LABEL + value);
        }

        value = getAndroidId();
        if (value != null) {
            if (deviceInfoStr.length() > 0) {
                deviceInfoStr.append(",");
            }
            deviceInfoStr.append(DeviceInfoLabels.ANDROID_ID_LABEL + value);
        }

        value = getBuildSerial();
        if (value != null) {
            if (deviceInfoStr.length() > 0) {
                deviceInfoStr.append(",");
            }
            deviceInfoStr.append(DeviceInfoLabels.BUILD_SERIAL_LABEL + value);
        }

        value = getBluetoothMac();
        if (value != null) {
            if (deviceInfoStr.length() > 0) {
                deviceInfoStr.append(",");
            }
            deviceInfoStr.append(DeviceInfoLabels.BTMAC_LABEL + value);
        }

        // An empty buffer means no identifier passed validation, and callers get null rather than
        // an empty string.
        if (deviceInfoStr.length() > 0) {
            return deviceInfoStr.toString();
        }

        return null;
    }

    private final static int MIN_IMEI_LENGTH = 8; // minimum accepted IMEI length
    /**
     * Together with MIN_IMEI_LENGTH, only IMEIs of 8 to 15 characters inclusive pass getImei.
     */
    private final static int MAX_IMEI_LENGTH = 15;
    private final static int MIN_ANDROID_ID_LENGTH = 12; // minimum accepted Android ID length
    /**
     * Each cache holds only a value that passed validation; null means nothing has been accepted
     * yet, and the next call probes again.
     */
    private static String cachedAndroidId = null;
    private static String cachedImei = null;
    private static String cachedWifiMac = null;
    private static String cachedBtMac = null;
    private static String cachedBuildSerial = null;

    public static String getAndroidId() {
        if (cachedAndroidId != null)
            return cachedAndroidId;

        String androidId = Settings.Secure.getString(BaseApplication.getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // Reject a known shared bogus Android ID, too short IDs and IDs of one repeated character
        if (
                androidId != null && (
                    androidId.equalsIgnoreCase("9774d56d682e549c2") ||
                    androidId.length() < MIN_ANDROID_ID_LENGTH ||
                    isRepeatedChar(androidId)
                )
        ) {
            androidId = null;
        }
        if (androidId != null)
            cachedAndroidId = androidId;
        return androidId;
    }

    /** Gets the last 5 characters of the Android ID, or "00000" if there is none */
    public static String getAndroidIdSuffix() {
        String androidId = getAndroidId();
        if (androidId == null)
            return "00000";
        // Any non-null ID here has at least MIN_ANDROID_ID_LENGTH (12) characters, so taking the
        // last 5 stays in range; for a 16-character ID it takes indices 11 to 15.
        return androidId.substring(androidId.length()-5);
    }

    // The Bluetooth address is queried on a separate Looper thread; a valid result is cached
    private static String bluetoothMacTemp = null;
    private static String getBluetoothMac() {
        if (cachedBtMac != null)
            return cachedBtMac;

        // The done flag lives in a one-element array because the anonymous Runnable can't assign a
        // captured local. It records completion, so the waiter doesn't miss a notify sent before
        // it began waiting.
        final Object lock = new Object();
        final boolean[] done = new boolean[1];
        bluetoothMacTemp = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread gets its own Looper before the adapter is obtained;
                // Looper.loop is never called, so run returns right after signalling.
                Looper.prepare();
                BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                if (btAdapter != null) {
                    bluetoothMacTemp = btAdapter.getAddress();
                }
                synchronized (lock) {
                    done[0] = true;
                    lock.notify();
                }
            }
        }).start();

        // Waiting in a loop on done[0] guards against spurious wakeups. An interrupt ends the wait
        // early, and the method then reads whatever bluetoothMacTemp holds at that moment.
        synchronized (lock) {
            try {
                while (!done[0])
                    lock.wait();
            } catch (InterruptedException e) {
            }
        }
        // The address must match MAC_REGEX: "01:23:45:67:89:AB" passes, while "0123456789AB"
        // fails.
        if (bluetoothMacTemp != null && !isValidMac(bluetoothMacTemp)) {
            bluetoothMacTemp = null;
        }
         if (bluetoothMacTemp != null)
             cachedBtMac = bluetoothMacTemp;
        return bluetoothMacTemp;
    }

    @SuppressLint("NewApi")
    private static String getBuildSerial() {
        if (cachedBuildSerial != null)
            return cachedBuildSerial;

        String buildSerial = null;
        final int MIN_SERIAL_LENGTH = 6;
        // Build.SERIAL is read only from API level 9 on; below that, buildSerial stays null and
        // nothing is cached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            buildSerial = Build.SERIAL;
        }
        if (buildSerial == null || buildSerial.equals("unknown") || buildSerial.length() < MIN_SERIAL_LENGTH || isRepeatedChar(buildSerial)) {
            buildSerial = null;
        }
        if (buildSerial != null)
            cachedBuildSerial = buildSerial;
        return buildSerial;
    }

    private static String getImei() {
        if (cachedImei != null)
            return cachedImei;
        String imei = null;
        TelephonyManager tm = (TelephonyManager) BaseApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null)
            imei = tm.getDeviceId();
        if (
            imei != null && (
               imei.length() < MIN_IMEI_LENGTH ||
               imei.length() > MAX_IMEI_LENGTH ||
               isRepeatedChar(imei)
            )
        ) {
            imei = null;
        }
        if (imei != null)
            cachedImei = imei;
        return imei;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    // Set once Wi-Fi has been temporarily enabled to probe the MAC address
    private static boolean wifiProbed = false;

    private static String getWifiMac() {
        if (cachedWifiMac != null)
            return cachedWifiMac;
        String value = null;
        WifiManager mgr = (WifiManager) BaseApplication.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = mgr.getConnectionInfo();
        value = info.getMacAddress();

        // The enable-read-disable probe runs only when no MAC was read, Wi-Fi is off, and the
        // probe hasn't run before in this process. wifiProbed is set first, so a probe that yields
        // nothing is not repeated.
        if (
                (value == null || value.compareToIgnoreCase("") == 0) &&
                        !wifiProbed &&
                        !mgr.isWifiEnabled()
        ) {
            wifiProbed = true;
            mgr.setWifiEnabled(true);
            mgr.getConfiguredNetworks();
            info = mgr.getConnectionInfo();
            value = info.getMacAddress();
            // Wi-Fi is switched back off right after the read, restoring the disabled state that
            // the probe condition required on entry.
            mgr.setWifiEnabled(false);
        }

        if (value != null && !isValidMac(value)) {
            value = null;
        }

        if (value != null)
            cachedWifiMac = value;
        return value;
    }

    private final static int MAC_LENGTH = 17;
    /**
     * Matches six pairs of letters or digits joined by five '-' or ':' separators, 17 characters
     * in total; the separators may be mixed.
     */
    private final static String MAC_REGEX = "^([0-9A-Za-z][0-9A-Za-z][-:]){5}[0-9A-Za-z][0-9A-Za-z]$";

    private static boolean isValidMac(String mac) {
        return mac.matches(MAC_REGEX);
    }
}
