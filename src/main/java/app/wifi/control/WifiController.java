package app.wifi.control;

import android.content.Context;

/**
 * Holds the Wi-Fi network the device should prefer (a camera's network while a Wi-Fi camera is in
 * use); null means no preference.
 */
public class WifiController {

    private static WifiController instance;

    private String preferredNetwork;

    private WifiController() {
    }

    public static synchronized WifiController getInstance(Context context) {
        if (instance == null) {
            instance = new WifiController();
        }
        return instance;
    }

    public void setPreferredNetwork(String ssid) {
        preferredNetwork = ssid;
    }
}
