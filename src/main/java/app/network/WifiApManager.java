package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import app.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class provides access to the Wi-Fi AP state and configuration through the hidden
 * {@link WifiManager} methods.
 */
public final class WifiApManager {

    private static final String TAG = "d";

    /**
     * Broadcast intent action indicating that the state of the Wi-Fi AP has changed.
     * <p>
     * The new state is delivered in {@link #EXTRA_WIFI_STATE} and can be any of
     * {@code #STATE_DISABLING}, {@code #STATE_DISABLED}, {@code #STATE_ENABLING},
     * {@code #STATE_ENABLED}, {@code #STATE_FAILED}.
     */
    private static final String ACTION_WIFI_AP_STATE = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    private static final String EXTRA_WIFI_STATE = "wifi_state";
    private static final String EXTRA_ERROR_CODE = "wifi_ap_error_code";
    /**
     * The previous state of the Wi-Fi AP.
     */
    private static final String EXTRA_PREVIOUS_STATE = "previous_wifi_state";
    /**
     * The STATE_ values run from DISABLING at 10 to FAILED at 14, and both getState and the
     * broadcast receiver rely on that order.
     */
    private static final int STATE_DISABLING = 10;
    private static final int ERROR_NONE = 0;
    private static final int ERROR_NO_CHANNEL = 1;
    /**
     * Filled by the static initializer; each one stays null when WifiManager has no method of that
     * name.
     */
    private static Method getWifiApConfigurationMethod;
    private static Method isWifiApEnabledMethod;
    private static Method getWifiApStateMethod;
    private static Method setWifiApEnabledMethod;
    private static Method setWifiApConfigurationMethod;
    /**
     * The first caller's context is kept, and contexts passed later are ignored.
     */
    private static WifiApManager instance;
    private static final int STATE_DISABLED = 11;
    private static final int STATE_ENABLING = 12;
    private static final int STATE_ENABLED = 13;
    private static final int STATE_FAILED = 14;
    private WifiConfiguration pendingConfiguration;
    private ApStateReceiver apStateReceiver;
    /**
     * Keyed by hashCode, so two listeners with equal hash codes replace each other, and adding the
     * same listener twice keeps one entry.
     */
    private ConcurrentHashMap<Integer, ApStateListener> listeners = new ConcurrentHashMap<>();
    private Context context;
    private final WifiManager wifiManager;

    private WifiApManager(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiApManager getInstance(Context context) {
        if (instance == null) {
            instance = new WifiApManager(context);
        }

        return instance;
    }

    private static boolean isReflectionAvailable() {
        return getWifiApStateMethod != null && isWifiApEnabledMethod != null && setWifiApEnabledMethod != null && getWifiApConfigurationMethod != null;
    }

    /**
     * Gets the Wi-Fi AP configuration. A configuration stored with
     * {@link #setConfiguration(WifiConfiguration)} takes precedence; otherwise it is read from the
     * system, which is not done on API levels above 25.
     *
     * @return {@link WifiConfiguration} of the AP, or <code>null</code> if it is not available.
     */
    public WifiConfiguration getConfiguration() {

        if (pendingConfiguration != null) {
            return pendingConfiguration;
        }

        // The hidden methods are never called above API 25; callers get null, -1 or false instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            return null;
        }

        Object result = null;
        try {
            result = WifiApManager.getWifiApConfigurationMethod.invoke(wifiManager);
        } catch (IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            Logger.errorFormat(TAG, "", e);
        }

        if (result == null) {
            return null;
        }

        return (WifiConfiguration) result;
    }

    /**
     * Gets the Wi-Fi AP state.
     *
     * @return One of the STATE_ values (10 to 14), or -1 if the state is not available
     * @see #isEnabled()
     */
    public int getState() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            return -1;
        }

        Object result = null;
        try {
            result = WifiApManager.getWifiApStateMethod.invoke(wifiManager);
        } catch (IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            Logger.errorFormat(TAG, "", e);
        }

        if (result == null) {
            return -1;
        }

        int i = (Integer) result;
        // Values below 10 are shifted up by 10, so a raw 3 becomes 13, the same as STATE_ENABLED.
        return i < STATE_DISABLING ? i + STATE_DISABLING : i;
    }

    /**
     * Return whether the Wi-Fi AP is enabled or disabled.
     *
     * @return {@code true} if the Wi-Fi AP is enabled
     * @see #getState()
     */
    public boolean isEnabled() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            return false;
        }

        Object result = null;
        try {
            result = WifiApManager.isWifiApEnabledMethod.invoke(wifiManager);
        } catch (IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            Logger.errorFormat(TAG, "", e);
        }

        if (result == null) {
            return false;
        }

        return (Boolean) result;

    }

    public void addListener(ApStateListener listener) {
        if (listener != null) {
            // The receiver is registered only for the first listener and is shared by later ones.
            this.listeners.put(listener.hashCode(), listener);
            if (this.apStateReceiver == null) {
                this.apStateReceiver = new ApStateReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_WIFI_AP_STATE);
                this.context.registerReceiver(this.apStateReceiver, filter);
            }
        }
    }

    /**
     * Stores a configuration that is returned by {@link #getConfiguration()} and used when
     * enabling the AP.
     */
    public void setConfiguration(WifiConfiguration wifiConfiguration) {
        // Passing null clears the stored configuration, so getConfiguration reads from the system
        // again.
        pendingConfiguration = wifiConfiguration;
    }

    /**
     * Enables or disables the Wi-Fi AP with the configuration from {@link #getConfiguration()}.
     * Wi-Fi is switched off before enabling the AP and switched back on after disabling it.
     *
     * @param enabled
     *            {@code true} to enable the AP, {@code false} to disable it
     * @return {@code true} if the operation succeeded, {@code false} otherwise
     */
    public boolean setEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            return false;
        }

        if (enabled) {
            wifiManager.setWifiEnabled(false);
        }

        // May be null when neither a stored nor a system configuration exists, and it is passed on
        // as is.
        WifiConfiguration wifiConfiguration = getConfiguration();
        Object result = null;
        try {
            result = WifiApManager.setWifiApEnabledMethod.invoke(wifiManager, wifiConfiguration, enabled);
        } catch (IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            Logger.errorFormat(TAG, "", e);
        }

        // A failed call leaves wifi off in either direction, even after a request to disable the
        // AP.
        if (result == null) {
            wifiManager.setWifiEnabled(false);
            return false;
        } else {
            if (!enabled) {
                // Wifi is switched back on only after a successful call to disable.
                wifiManager.setWifiEnabled(true);
            }
            return (Boolean) result;
        }
    }

    public void removeListener(ApStateListener listener) {
        if (listener != null) {
            this.listeners.remove(listener.hashCode());
            // The receiver is unregistered once the last listener is gone; a later addListener
            // registers a new one.
            if (this.listeners.size() == 0 && this.apStateReceiver != null) {
                this.context.unregisterReceiver(this.apStateReceiver);
                this.apStateReceiver = null;
            }
        }
    }

    public class ApStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra(EXTRA_WIFI_STATE)) {
                // Missing or unknown state values fall through to FAILED.
                int state = intent.getIntExtra(EXTRA_WIFI_STATE, STATE_FAILED);
                ApState apState;
                switch (state) {
                    case STATE_DISABLING:
                        apState = ApState.DISABLING;
                        break;
                    case STATE_DISABLED:
                        apState = ApState.DISABLED;
                        break;
                    case STATE_ENABLING:
                        apState = ApState.ENABLING;
                        break;
                    case STATE_ENABLED:
                        apState = ApState.ENABLED;
                        break;
                    case STATE_FAILED:
                    default:
                        apState = ApState.FAILED;
                }

                // NO_CHANNEL is the starting value; it becomes GENERAL only when the error extra
                // is present and equals ERROR_NONE.
                ApErrorCode errorCode = ApErrorCode.NO_CHANNEL;
                if (intent.hasExtra(EXTRA_ERROR_CODE) && intent.getIntExtra(EXTRA_ERROR_CODE, ERROR_NONE) == ERROR_NONE) {
                    errorCode = ApErrorCode.GENERAL;
                }

                // The ConcurrentHashMap key set can be iterated while listeners are added or
                // removed, without throwing ConcurrentModificationException.
                Iterator keys = listeners.keySet().iterator();

                while (keys.hasNext()) {
                    Integer key = (Integer) keys.next();
                    listeners.get(key).onApStateChanged(apState, errorCode);
                }
            }

        }
    }


    public enum ApState {
        DISABLING,
        DISABLED,
        ENABLING,
        ENABLED,
        FAILED
    }

    public enum ApErrorCode {
        GENERAL,
        NO_CHANNEL
    }

    static {
        // Look up the hidden Wi-Fi AP methods of WifiManager by reflection
        for (Method method : WifiManager.class.getDeclaredMethods()) {
            // Methods are matched by name only, so a later overload with the same name replaces
            // the earlier match.
            switch (method.getName()) {
                case "getWifiApConfiguration":
                    WifiApManager.getWifiApConfigurationMethod = method;
                    break;
                case "getWifiApState":
                    WifiApManager.getWifiApStateMethod = method;
                    break;
                case "isWifiApEnabled":
                    WifiApManager.isWifiApEnabledMethod = method;
                    break;
                case "setWifiApEnabled":
                    WifiApManager.setWifiApEnabledMethod = method;
                    break;
                case "setWifiApConfiguration":
                    WifiApManager.setWifiApConfigurationMethod = method;
                    break;
            }
        }
        instance = null;
    }

}
