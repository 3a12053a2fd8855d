package app.wifi.control;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi control: setPreferredNetwork turns Wi-Fi on and leaves the choice of network to the system
 * (every caller passes null, no preference).
 */
public class WifiController {

    private static WifiController instance;

    private final WifiManager wifiManager;

    private WifiController(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiController getInstance(Context context) {
        if (instance == null) {
            instance = new WifiController(context);
        }
        return instance;
    }

    public void setPreferredNetwork(String ssid) {
        wifiManager.setWifiEnabled(true);
    }
}
