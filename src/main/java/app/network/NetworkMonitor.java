/*
 * Tracks the active network's connectivity type, subtype, display name, per-technology signal
 * levels and airplane mode, and passes changes to a single NetworkListener. The constructor
 * creates four broadcast receivers (connectivity, wifi RSSI, WiMAX signal level, airplane mode),
 * registers them together with this object as a telephony PhoneStateListener, and then reads the
 * current airplane and network state. The receivers and telephony callbacks write the shared
 * fields networkType, networkSubtype, networkName and the level fields, and the getters read them
 * back. onSignalStrengthsChanged and getSignalLevel use networkType and networkSubtype to choose
 * which level applies, so their results depend on the last connectivity or data-connection update.
 */
package app.network;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import app.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Class is used to monitor changes in the network of a device to
 * ensure it delivers information about network. It includes info
 * about:
 *
 * [] State of the device network. LAN/Cellular
 * [] Quality of wifi signal
 * [] Quality of cellular signal
 */
public class NetworkMonitor extends PhoneStateListener {
    /**
     * Used as networkName when there is no active network, and sent to onNetworkChanged when
     * mobile data is disconnected or suspended.
     */
    public final static String NO_CONNECTION = "No Connection";
    /**
     * resolveNetworkName returns this for any connectivity type or mobile subtype it does not map.
     */
    public final static String UNKNOWN = "Unknown";
    public final static String LAN = "LAN";
    public final static String WLAN = "WLAN";
    public final static String GPRS = "GPRS";
    public final static String EDGE = "EDGE";
    public final static String UMTS_3G = "3G/UMTS";
    public final static String HSDPA = "HSDPA";
    public final static String HSUPA = "HSUPA";
    public final static String HSPA = "HSPA";
    public final static String HSPAP = "HSPAP";
    public final static String CDMA = "CDMA";
    public final static String RTT_1X = "1XRTT";
    public final static String EVDO_REV0 = "EVDOREV0";
    public final static String EVDO_REV_A = "EVDOREVA";
    public final static String EVDO_REV_B = "EVDOREVB";
    public final static String WIMAX = "WIMAX";
    public final static String LTE = "LTE";

    /**
     * Signal levels for cellular
     */
    public final static int LEVEL_NONE = 0;
    /**
     * The cellular level helpers here return only LEVEL_NONE (0) to LEVEL_STRONG (4), the same 0
     * to 4 range as the five-bucket wifi calculation.
     */
    public final static int LEVEL_POOR = 1;
    public final static int LEVEL_FAIR = 2;
    public final static int LEVEL_GOOD = 3;
    public final static int LEVEL_STRONG = 4;
    public final static int LEVEL_EXCELLENT = 5;

    /**
     * Reference to the network monitor listener
     */
    private NetworkListener listener = null;

    /**
     * Reference to a broadcast receiver for network connectivity changes.
     */
    private BroadcastReceiver connectivityReceiver;
    /**
     * Reference the broadcast receiver for the wifi signal changes
     */
    private BroadcastReceiver wifiReceiver;
    /**
     * Reference to the broadcast receiver for the wimax signal changes
     */
    private BroadcastReceiver wimaxReceiver;
    /**
     * Reference to the broadcast receiver for airplane mode changes
     */
    private BroadcastReceiver airplaneReceiver;
    /**
     * True if the device mode is in airplane mode
     */
    private boolean airplaneMode = false;
    /**
     * All receiver registrations and system service lookups go through this context; the Activity
     * constructor supplies the application context.
     */
    private Context context;
    /**
     * These three defaults hold until the constructor or a callback replaces them. If no network
     * is active at construction, networkType stays TYPE_WIFI, so getInterfaceName reports WLAN0
     * alongside NO_CONNECTION.
     */
    private String networkName = NetworkMonitor.NO_CONNECTION;
    private int networkType = ConnectivityManager.TYPE_WIFI;
    private int networkSubtype = TelephonyManager.NETWORK_TYPE_GPRS;

    /**
     * Replaced with the RSSI extra of each wifi broadcast. The GSM reading in
     * onSignalStrengthsChanged uses a local variable of the same name and leaves this field
     * unchanged.
     */
    private int rssi = 99;
    /**
     * -1 means no GSM reading yet, or a reading of 99.
     */
    private int gsmPercent = -1;
    /**
     * Each level stays 0 (LEVEL_NONE) until the first reading for its technology arrives.
     */
    private int wifiLevel = 0;
    private int cdmaLevel = 0;
    private int evdoLevel = 0;
    private int gsmLevel = 0;
    private int wimaxLevel = 0;
    private int lteLevel = 0;

    /**
     * Uses the application context, so the receivers are registered against the application rather
     * than the activity.
     */
    public NetworkMonitor(Activity activity) {
        this(activity.getApplicationContext());
    }

    /**
     * Registers four receivers and the phone state listener at once. unregisterReceivers releases
     * the receivers and the telephony listener, and registerReceivers restores them.
     */
    public NetworkMonitor(Context context) {
        // On each connectivity broadcast, re-reads the active network instead of parsing the
        // intent, then notifies the listener with the resolved name and interface.
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null) {
                    networkType = info.getType();
                    networkSubtype = info.getSubtype();
                    networkName = resolveNetworkName(networkType, networkSubtype);
                } else {
                    // With no active network, the type becomes TYPE_ETHERNET so the interface
                    // reports ETH0. The subtype keeps its previous value.
                    networkType = ConnectivityManager.TYPE_ETHERNET;
                    networkName = NO_CONNECTION;
                }
                if (listener != null) {
                    listener.onNetworkChanged(networkName, interfaceNameFor(networkType));
                }
            }
        };
        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Defaults to 0 if the extra is missing, and that value is then bucketed like a
                // real RSSI.
                rssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, 0);
                // Bucketing into 5 levels gives a value from 0 to 4.
                wifiLevel = WifiManager.calculateSignalLevel(rssi, 5);

                if (listener != null) {
                    // Wifi is always reported with subtype 0 and isGSM false.
                    listener.onSignalChanged(ConnectivityManager.TYPE_WIFI, 0, false, wifiLevel);
                }
            }
        };
        wimaxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra value is passed through unchanged, with 0 when it is missing.
                wimaxLevel = intent.getIntExtra("newSignalLevel", 0);
                if (listener != null) {
                    listener.onSignalChanged(ConnectivityManager.TYPE_WIMAX, 0, false, wimaxLevel);
                }
            }
        };
        airplaneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing "state" extra is treated as airplane mode off.
                airplaneMode = intent.getBooleanExtra("state", false);
                if (listener != null) {
                    if (airplaneMode) {
                        listener.onAirplaneModeOn();
                    } else {
                        listener.onAirplaneModeOff();
                    }
                }
            }
        };

        // The receivers use the context passed to onReceive, so they do not depend on this field
        // being set first.
        this.context = context;
        this.context.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        this.context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
        this.context.registerReceiver(wimaxReceiver, new IntentFilter("android.net.wimax.SIGNAL_LEVEL_CHANGED"));
        this.context.registerReceiver(airplaneReceiver, new IntentFilter("android.intent.action.AIRPLANE_MODE"));
        ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);

        //Query the current state from the network
        airplaneMode = Settings.Global.getInt(this.context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        // Unlike the connectivity receiver, this initial read notifies no listener, and it leaves
        // networkType at its default when there is no active network.
        final ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        if (info != null) {
            this.networkType = info.getType();
            this.networkSubtype = info.getSubtype();
            networkName = resolveNetworkName(this.networkType, this.networkSubtype);
        } else {
            networkName = NO_CONNECTION;
        }
    }

    /**
     * Gives one level from dBm and one from Ec/Io and returns the lower of the two. Example: dBm
     * -80 gives LEVEL_GOOD and Ec/Io -120 gives LEVEL_FAIR, so the result is LEVEL_FAIR.
     */
    private int cdmaSignalLevel(SignalStrength signalStrength) {
        int cdmaDbm = signalStrength.getCdmaDbm();
        int cdmaEcio = signalStrength.getCdmaEcio();
        int levelDbm;
        int levelEcio;

        // Each threshold is inclusive, so exactly -75 dBm is LEVEL_STRONG.
        if (cdmaDbm >= -75) {
            levelDbm = LEVEL_STRONG;
        } else if (cdmaDbm >= -85) {
            levelDbm = LEVEL_GOOD;
        } else if (cdmaDbm >= -95) {
            levelDbm = LEVEL_FAIR;
        } else if (cdmaDbm >= -100) {
            levelDbm = LEVEL_POOR;
        } else {
            levelDbm = LEVEL_NONE;
        }

        if (cdmaEcio >= -90) {
            levelEcio = LEVEL_STRONG;
        } else if (cdmaEcio >= -110) {
            levelEcio = LEVEL_GOOD;
        } else if (cdmaEcio >= -130) {
            levelEcio = LEVEL_FAIR;
        } else if (cdmaEcio >= -150) {
            levelEcio = LEVEL_POOR;
        } else {
            levelEcio = LEVEL_NONE;
        }

        return (levelDbm < levelEcio) ? levelDbm : levelEcio;
    }

    /**
     * Follows the same pattern with dBm and SNR and returns the lower level. Example: dBm -70
     * gives LEVEL_GOOD and SNR 2 gives LEVEL_POOR, so the result is LEVEL_POOR.
     */
    private int evdoSignalLevel(SignalStrength signalStrength) {
        int evdoDbm = signalStrength.getEvdoDbm();
        int evdoSnr = signalStrength.getEvdoSnr();
        int levelEvdoDbm;
        int levelEvdoSnr;

        if (evdoDbm >= -65) {
            levelEvdoDbm = LEVEL_STRONG;
        } else if (evdoDbm >= -75) {
            levelEvdoDbm = LEVEL_GOOD;
        } else if (evdoDbm >= -90) {
            levelEvdoDbm = LEVEL_FAIR;
        } else if (evdoDbm >= -105) {
            levelEvdoDbm = LEVEL_POOR;
        } else {
            levelEvdoDbm = LEVEL_NONE;
        }

        if (evdoSnr >= 7) {
            levelEvdoSnr = LEVEL_STRONG;
        } else if (evdoSnr >= 5) {
            levelEvdoSnr = LEVEL_GOOD;
        } else if (evdoSnr >= 3) {
            levelEvdoSnr = LEVEL_FAIR;
        } else if (evdoSnr >= 1) {
            levelEvdoSnr = LEVEL_POOR;
        } else {
            levelEvdoSnr = LEVEL_NONE;
        }

        return (levelEvdoDbm < levelEvdoSnr) ? levelEvdoDbm : levelEvdoSnr;
    }

    /**
     * Maps the GSM ASU value, 0 to 31 with 99 meaning unknown, onto levels. Example: 10 is at
     * least 8, so the result is LEVEL_GOOD; 2 or 99 gives LEVEL_NONE.
     */
    private int gsmSignalLevel(SignalStrength signalStrength) {
        int strength = signalStrength.getGsmSignalStrength();

        if (strength <= 2 || strength == 99) {
            return LEVEL_NONE;
        } else if (strength >= 12) {
            return LEVEL_STRONG;
        } else if (strength >= 8) {
            return LEVEL_GOOD;
        } else if (strength >= 5) {
            return LEVEL_FAIR;
        } else {
            return LEVEL_POOR;
        }
    }

    /**
     * Returns the lte signal level.
     */
    private int lteSignalLevel(SignalStrength signalStrength) {
        // The level stays 0 on SDKs before HONEYCOMB, when getLteLevel cannot be found, or when
        // calling it fails; each failure only prints a stack trace.
        int level = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Method method = null;
            try {
                method = signalStrength.getClass().getMethod("getLteLevel");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            if (method != null) {
                try {
                    // The reflective call returns a boxed Integer, which is unboxed here.
                    level = (Integer) method.invoke(signalStrength);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return level;
    }

    public String getOperatorName() {
        // Queried from TelephonyManager on every call; nothing is cached.
        TelephonyManager mm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return mm.getNetworkOperatorName();
    }

    public String getWifiSsid() {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        // Returns null only when getConnectionInfo yields no info object.
        if (info != null) {
            return info.getSSID();
        } else {
            return null;
        }
    }

    public boolean hasTelephony() {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Returns true if the device is in airplane mode.
     */
    public boolean isAirplaneModeOn() {
        // Reflects the last airplane broadcast, or the Settings.Global value read in the
        // constructor if no broadcast has arrived since.
        return airplaneMode;
    }

    public boolean isCdmaPhone() {
        TelephonyManager mm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Both isCdmaPhone and isGsmPhone return false for any other phone type.
        return mm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA;
    }

    public boolean isGsmPhone() {
        TelephonyManager mm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return mm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM;
    }

    /**
     * Call to stop checking connectivity status
     */
    public void unregisterReceivers() {
        // Unregisters the same receiver objects that the constructor and registerReceivers
        // registered.
        this.context.unregisterReceiver(connectivityReceiver);
        this.context.unregisterReceiver(wifiReceiver);
        this.context.unregisterReceiver(wimaxReceiver);
        this.context.unregisterReceiver(airplaneReceiver);
        ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Register common receivers, in case some have been unregistered.
     */
    public void registerReceivers() {
        // Pair this with a preceding unregisterReceivers; both methods also switch the phone state
        // listener.
        context.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
        context.registerReceiver(wimaxReceiver, new IntentFilter("android.net.wimax.SIGNAL_LEVEL_CHANGED"));
        context.registerReceiver(airplaneReceiver, new IntentFilter("android.intent.action.AIRPLANE_MODE"));
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
    }

    /**
     * Set the listener of the network changes
     *
     * @param listener
     *            NetworkListener notified of network changes
     */
    public void setListener(NetworkListener listener) {
        // Only one listener is kept, and setting a new one replaces the old. With null, the
        // receivers still update state but nothing is notified.
        this.listener = listener;
    }

    @Override
    public void onDataConnectionStateChanged(int state, int networkType) {
        // The networkType parameter is a TelephonyManager network type and shadows the field,
        // which holds a ConnectivityManager type; this.networkType refers to the field.
        switch (state) {
            case TelephonyManager.DATA_DISCONNECTED:
                Logger.debug("ENC", "DATA disconnected");
                // Reports loss only while the tracked type is mobile, and leaves networkName
                // unchanged. Disconnected and suspended are handled the same way.
                if (listener != null && this.networkType == ConnectivityManager.TYPE_MOBILE) {
                    listener.onNetworkChanged(NO_CONNECTION, interfaceNameFor(this.networkType));
                }
                break;
            case TelephonyManager.DATA_SUSPENDED:
                Logger.debug("ENC","DATA suspended");
                if (listener != null && this.networkType == ConnectivityManager.TYPE_MOBILE) {
                    listener.onNetworkChanged(NO_CONNECTION, interfaceNameFor(this.networkType));
                }
                break;
            case TelephonyManager.DATA_CONNECTED:
                Logger.debug("ENC", "DATA connected, type = "+networkType);
                // The fields are updated only inside this check, so with no listener set a
                // DATA_CONNECTED event leaves the tracked type and name unchanged.
                if (listener != null) {
                    this.networkType = ConnectivityManager.TYPE_MOBILE;
                    // The telephony network type becomes the subtype. Example: NETWORK_TYPE_LTE
                    // resolves to "LTE" with interface MODEM.
                    networkSubtype = networkType;
                    networkName = resolveNetworkName(this.networkType, networkSubtype);
                    listener.onNetworkChanged(networkName, interfaceNameFor(this.networkType));
                }
                break;
            case TelephonyManager.DATA_CONNECTING:
                // Connecting is only logged; no state changes and no callback is made.
                Logger.debug("ENC", "DATA connecting..");
                break;
            default:
                break;
        }
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        // Readings are processed only while the tracked type is mobile; wifi and WiMAX levels come
        // from their receivers instead.
        int newLevel = 0;

        if (this.networkType == ConnectivityManager.TYPE_MOBILE) {
            // On GSM-type signal, LTE uses the reflective LTE level, and every other subtype uses
            // the GSM ASU mapping.
            if (signalStrength.isGsm()) {
                if (networkSubtype == TelephonyManager.NETWORK_TYPE_LTE) {
                    lteLevel = lteSignalLevel(signalStrength);
                    newLevel = lteLevel;
                } else {
                    int rssi = signalStrength.getGsmSignalStrength();
                    // Integer percent of the 31-step ASU range. Example: 15 gives 1500 / 31 = 48,
                    // 31 gives 100, and 99 gives -1.
                    gsmPercent = (rssi == 99) ? -1 : (rssi * 100) / 31;
                    newLevel = gsmSignalLevel(signalStrength);
                    gsmLevel = newLevel;
                }
            } else if (networkSubtype == TelephonyManager.NETWORK_TYPE_CDMA || networkSubtype == TelephonyManager.NETWORK_TYPE_1xRTT) {
                cdmaLevel = cdmaSignalLevel(signalStrength);
                newLevel = cdmaLevel;
            } else if (networkSubtype == TelephonyManager.NETWORK_TYPE_EVDO_0 || networkSubtype == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || networkSubtype == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                evdoLevel = evdoSignalLevel(signalStrength);
                newLevel = evdoLevel;
            }
            if (listener != null) {
                // A subtype that matches no branch, such as a non-GSM signal on an unlisted
                // subtype, is still reported, with level 0.
                listener.onSignalChanged(this.networkType, networkSubtype, signalStrength.isGsm(), newLevel);
            }
        }
    }

    /**
     * Returns the name of the network interface currently in use: MODEM, WLAN0 or ETH0.
     */
    public String getInterfaceName() {
        // Maps the tracked connectivity type through interfaceNameFor, so it matches the interface
        // name sent with onNetworkChanged.
        return interfaceNameFor(this.networkType);
    }

    public int getNetworkSubtype() {
        return networkSubtype;
    }

    public int getNetworkType() {
        return networkType;
    }

    /**
     * Get the name of the connectivity type
     */
    public String getNetworkName() {
        return networkName;
    }

    /**
     * Returns the network signal level.
     */
    public int getSignalLevel() {
        // gsmLevel is the fallback, so mobile subtypes not listed below (for example EDGE or UMTS)
        // and non-matching types such as ethernet all return the last GSM level.
        int level = gsmLevel;

        if (networkType == ConnectivityManager.TYPE_WIFI) {
            level = wifiLevel;
        } else if (networkType == ConnectivityManager.TYPE_MOBILE && (networkSubtype == TelephonyManager.NETWORK_TYPE_CDMA || networkSubtype == TelephonyManager.NETWORK_TYPE_1xRTT)) {
            level = cdmaLevel;
        } else if (networkType == ConnectivityManager.TYPE_MOBILE && (networkSubtype == TelephonyManager.NETWORK_TYPE_EVDO_0 || networkSubtype == TelephonyManager.NETWORK_TYPE_EVDO_A || networkSubtype == TelephonyManager.NETWORK_TYPE_EVDO_B)) {
            level = evdoLevel;
        } else if (networkType == ConnectivityManager.TYPE_MOBILE && networkSubtype == TelephonyManager.NETWORK_TYPE_LTE) {
            level = lteLevel;
        } else if (networkType == ConnectivityManager.TYPE_WIMAX) {
            level = wimaxLevel;
        }
        return level;
    }

    /**
     * For GSM networks, the signal percent
     */
    public int getGsmSignalPercent() {
        // Returns -1 until a non-LTE GSM reading arrives, and again whenever the reading is 99.
        return gsmPercent;
    }

    /**
     * Resolves the display name of the given connectivity type and subtype.
     */
    public String resolveNetworkName(final int networkType, final int subType) {
        // Does not use the monitor's state; it maps any given type and subtype pair, and the
        // receivers and callbacks use it to fill networkName.
        String name = NetworkMonitor.UNKNOWN;
        switch (networkType) {
            case ConnectivityManager.TYPE_ETHERNET:
                name = NetworkMonitor.LAN;
                break;
            case ConnectivityManager.TYPE_WIFI:
                name = NetworkMonitor.WLAN;
                break;
            case ConnectivityManager.TYPE_WIMAX:
                name = NetworkMonitor.WIMAX;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                // This inner switch has no default, so any mobile subtype not listed leaves the
                // name as UNKNOWN.
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        name = NetworkMonitor.RTT_1X;
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        name = NetworkMonitor.CDMA;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        name = NetworkMonitor.EDGE;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        name = NetworkMonitor.EVDO_REV0;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        name = NetworkMonitor.EVDO_REV_A;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        name = NetworkMonitor.EVDO_REV_B;
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        name = NetworkMonitor.GPRS;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        name = NetworkMonitor.HSDPA;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        name = NetworkMonitor.HSPA;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        name = NetworkMonitor.HSUPA;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        name = NetworkMonitor.HSPAP;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        name = NetworkMonitor.LTE;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        name = NetworkMonitor.UMTS_3G;
                        break;
                }
                break;
        }
        return name;
    }

    public String interfaceNameFor(int networkType) {
        // Every type other than wifi and mobile, including ethernet and WiMAX, maps to ETH0.
        String result = "ETH0";

        switch (networkType) {
            case ConnectivityManager.TYPE_WIFI:
                result = "WLAN0";
                break;
            case ConnectivityManager.TYPE_MOBILE:
                result = "MODEM";
                break;
            default:
                break;
        }

        return result;
    }
}
