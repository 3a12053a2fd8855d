/*
 * Stands in as a camera when none is attached: a lazily created singleton whose camera methods
 * return false, -1, null or empty strings, while the Wi-Fi access-point methods forward to the
 * device's WifiApManager. The SSID and PSK setters read the stored configuration, change one field
 * and write it back, and hotspotConfiguration supplies a new WifiConfiguration when none is
 * stored. release drops the callback, the listener and the singleton, so the next getInstance
 * builds a new object.
 */
package app.camera;

import android.net.wifi.WifiConfiguration;
import android.os.Handler;

import app.camera2.CameraBase;
import app.camera2.CameraCaptureBase;
import app.camera2.CameraInfo;
import app.camera2.FrameCallback;
import app.camera2.MessageListener;
import app.core.BaseApplication;
import app.network.WifiApManager;

/**
 * A CameraBase with no device behind it. Every camera query reports absence and every camera
 * setter does nothing; the Wi-Fi hotspot the camera would join is the device's, through
 * WifiApManager.
 */
public class NullCameraHandler extends CameraBase
{
    /**
     * Set on the first getInstance call and cleared again by release.
     */
    private static NullCameraHandler instance = null;

    public static NullCameraHandler getInstance() {
        if (instance == null) {
            instance = new NullCameraHandler();
        }
        return instance;
    }

    private NullCameraHandler()
    {
        // NOP
    }

    /**
     * Only the inherited ready flag changes; no detection or device is started.
     */
    public void setActive(boolean active) {
        ready = active;
    }

    /**
     * Callers still holding this object after release keep a detached instance, while getInstance
     * returns a fresh one.
     */
    public void release()
    {
        callback = null;
        listener = null;
        instance = null;
    }

    /**
     * Only clears the inherited started flag, since there is no device to close.
     */
    @Override
    public void stop()
    {
        started = false;
    }

    @Override
    public boolean setFlash(boolean enabled) {
        return false;
    }

    public boolean isRecording() {
        return false;
    }

    @Override
    public void setFrameCallback(FrameCallback callback) {
        // NOP
    }

    public void addListener(MessageListener listener) {
        // NOP
    }

    void setCameraId(int id) {
        // NOP
    }

    public void setName(String name) {
        // NOP
    }

    public void setSerialNumber(String serial) {
        // NOP
    }

    public void setDeviceId(String id) {
        // NOP
    }

    public boolean isEnabled() {
        return false;
    }

    public void setPreviewEnabled(boolean enabled) {
        // NOP
    }

    public void setCaptureEnabled(boolean enabled) {
        // NOP
    }

    public void reset() {
        // NOP
    }

    public CameraInfo buildInfo() {
        return null;
    }

    @Override
    public CameraCaptureBase getCamera() {
        return null;
    }

    /**
     * -1 is also what UsbCameraHandler reports before any id is set and no capture exists.
     */
    public int getCameraId() {
        return -1;
    }

    public Handler getHandler() {
        return null;
    }

    /**
     * Returns an empty string, whereas getFirmwareVersion returns null, so callers must handle
     * both forms of absence.
     */
    public String getDeviceName()
    {
        return "";
    }

    public String getSerialNumber()
    {
        return "";
    }

    public String getFirmwareVersion()
    {
        return null;
    }

    public boolean isConnected() {
        return false;
    }

    /**
     * Reports the device's own hotspot state, not anything about a camera.
     */
    public boolean isWifiApEnabled() {
        return hotspot().isEnabled();
    }

    public void setWifiApEnabled(boolean enabled) {
        hotspot().setEnabled(enabled);
    }

    /**
     * Null when WifiApManager has no stored configuration.
     */
    public String getWifiApSsid() {
        WifiConfiguration config = hotspot().getConfiguration();
        return config == null ? null : config.SSID;
    }

    /**
     * The stored configuration is changed in place and written back, so a pre-shared key already
     * set survives an SSID change.
     */
    public void setWifiApSsid(String ssid) {
        WifiConfiguration config = hotspotConfiguration();
        config.SSID = ssid;
        hotspot().setConfiguration(config);
    }

    public String getWifiApPsk() {
        WifiConfiguration config = hotspot().getConfiguration();
        return config == null ? null : config.preSharedKey;
    }

    /**
     * Mirrors setWifiApSsid: only preSharedKey is changed, so the stored SSID is kept.
     */
    public void setWifiApPsk(String psk) {
        WifiConfiguration config = hotspotConfiguration();
        config.preSharedKey = psk;
        hotspot().setConfiguration(config);
    }

    public String getRtspUrl() {
        return null;
    }

    public void setRtspUrl(String url) {
        // NOP
    }

    public boolean isWifiCameraDiscovered() {
        return false;
    }

    public void setDiscoveryEnabled(boolean enabled) {
        // NOP
    }

    /**
     * Looked up on every call with the application context rather than cached in a field.
     */
    private WifiApManager hotspot() {
        return WifiApManager.getInstance(BaseApplication.getContext());
    }

    /**
     * Falling back to an empty configuration keeps the setters from dereferencing null; in that
     * case only the one field they set is filled.
     */
    private WifiConfiguration hotspotConfiguration() {
        WifiConfiguration config = hotspot().getConfiguration();
        return config == null ? new WifiConfiguration() : config;
    }
}
