package app.network;

/**
 * Receives NetworkMonitor events; callbacks happen only while a listener is set through
 * setListener.
 */
public interface NetworkListener {
    /**
     * Fired for every airplane mode broadcast, so the same state may arrive more than once.
     */
    void onAirplaneModeOn();

    void onAirplaneModeOff();

    /**
     * Called when the network (network type) has changed. When the connection is lost the network type
     * will be {@link NetworkMonitor#NO_CONNECTION}.
     *
     * @param networkType The name of the network type (e.g., 3G/UMTS, WLAN, CDMA)
     * @param interfaceName The interface name (MODEM, WLAN0 or ETH0)
     */
    void onNetworkChanged(String networkType, String interfaceName);

    /**
     * Called when the signal has changed to the new specified level. For wifi and cellular
     * networks the level is between 0 (no signal) and 4.
     *
     * @param networkType Network type (wifi, cellular, whatever)
     * @param subtype In the case of cellular, you also get the subtype, so you'll know specifically what sort of signal level this is
     * @param isGSM True if the signal strength is reported for a GSM network
     * @param newLevel New level of signal
     */
    void onSignalChanged(final int networkType, final int subtype, final boolean isGSM, final int newLevel);
}
