package app.network;

/**
 * Registered with WifiApManager.addListener and called for every AP state broadcast while
 * registered.
 */
public interface ApStateListener {
    /**
     * Called when the state of the device AP has changed.
     *
     * @param state     the state of the device AP
     * @param errorCode the error code (if any)
     */
    void onApStateChanged(WifiApManager.ApState state, WifiApManager.ApErrorCode errorCode);
}
