/*
 * Drives bodyworn mode as a single shared instance. start turns on the external camera source, the
 * Wi-Fi hotspot and camera discovery, and the encoder events delivered to ManagerCallback then
 * update a shared WifiCameraState and a map of connected external camera ids. Each change is
 * pushed to weakly held StatusListeners. The running flag gates recovery: while running, a hotspot
 * or discovery that goes off is requested again and an enabled hotspot leads to a camera
 * descriptor query. When the manager is stopped, events only update state.
 */
package com.lorrevel.encoderlogic.service;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import app.camera2.CameraInfo;
import app.core.BaseApplication;
import app.network.WifiApManager;
import app.bluetooth.DeviceStatus;
import app.camera.CameraManager2;
import app.camera.NullCameraHandler;
import app.logging.Logger;
import app.settings.AppSettings;

public class BodywornStatusManager {
    private static final String LOG = "BodywornStatusManager";

    /**
     * Created when the class is first used, which starts the handler thread and registers the
     * callback at once; getInstance always returns this one object.
     */
    private static BodywornStatusManager instance = new BodywornStatusManager(BaseApplication.getContext());

    private final ManagerCallback callback;
    private final Handler handler;

    /**
     * Only start and stop write this flag; the callback methods read it to decide whether to send
     * follow-up requests.
     */
    private volatile boolean running = false;
    /**
     * Set by a camera connect event and cleared after a descriptor list yields an EXTERNAL_RTSP
     * camera, or on stop.
     */
    private boolean externalCameraConnected;

    private final WifiCameraState state = new WifiCameraState();
    private boolean discoveryActive = false;
    /**
     * Camera ids are stored as both key and value, so a repeated connect for the same id keeps a
     * single entry.
     */
    private final ConcurrentHashMap<String, String> externalCameras = new ConcurrentHashMap<>();
    /**
     * Keyed by the listener's hashCode; weak references let listeners be collected without
     * removal, and collected ones are skipped when notifying.
     */
    private ConcurrentHashMap<Integer, WeakReference<StatusListener>> listeners = new ConcurrentHashMap<>();

    public static BodywornStatusManager getInstance() {
        return instance;
    }

    private BodywornStatusManager(Context context) {
        // Gives the manager its own looper thread with priority value 10; the handler is then
        // passed to the callback's registration.
        HandlerThread thread = new HandlerThread("bodyworn_manager_thread", 10);
        thread.start();
        this.handler = new Handler(thread.getLooper());
        this.callback = new ManagerCallback(context);

        this.callback.registerWithHandler(this.handler);
    }

    void initialize() {
    }

    /**
     * Stores the reported discovery flag and notifies listeners; while running, a report that
     * discovery is off is answered at once with a fresh enable request.
     */
    private void updateDiscovery(boolean enable) {
        this.state.setDiscoveryEnabled(enable);
        this.notifyListeners();
        if (!this.running) {
            return;
        }
        if (!enable) {
            // reset connection
            EncoderServiceHelper.setWifiCameraDiscoveryEnabled(true);
        }
    }

    private void resetDiscovery() {
        if (!this.running) {
            return;
        }
        EncoderServiceHelper.setWifiCameraDiscoveryEnabled(true);
    }

    /**
     * State is stored and listeners notified even when stopped. While running, ENABLED asks for
     * camera descriptors, whose answer arrives in onCameraDescriptors. DISABLED and FAILED ask for
     * the hotspot to be enabled again. Any other state triggers nothing.
     */
    private void applyWifiState(WifiApManager.ApState apState) {
        this.state.setWifiState(apState);
        this.notifyListeners();
        if (!this.running) {
            return;
        }


        switch (apState) {
            case ENABLED: {
                // get cameras
                EncoderServiceHelper.getCameraDescriptors();
                break;
            }
            case DISABLED:
            case FAILED: {
                // reset connection
                EncoderServiceHelper.setWifiApEnabled(true);
                break;
            }
        }
    }

    /**
     * An interrupt ends the sleep early and is only printed, so the caller carries on as if the
     * full time had passed.
     */
    private void sleepQuietly(int timeout) {
        try {
            Thread.sleep(timeout);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each listener gets its own copy of the camera ids, but all listeners share the same state
     * object.
     */
    synchronized void notifyListeners() {
        Iterator<WeakReference<StatusListener>> listenerIterator = listeners.values().iterator();
        while (listenerIterator.hasNext()) {
            StatusListener listener = listenerIterator.next().get();
            if(listener!=null)
                listener.onStatusChanged(state, new ArrayList<>(externalCameras.values()));
        }
    }

    interface StatusListener {
        void onStatusChanged(WifiCameraState state, ArrayList<String> externalCameras);
    }

    synchronized void addListener(StatusListener listener) {
        if (listener == null) {
            return;
        }
        // A listener with the same hashCode as an earlier one replaces it.
        this.listeners.put(listener.hashCode(), new WeakReference<>(listener));
    }

    synchronized void removeListener(StatusListener listener) {
        if (listener == null) {
            return;
        }
        this.listeners.remove(listener.hashCode());
    }

    /**
     * Returns at once if already running. running is set before the requests below so that their
     * responses may trigger recovery, and listeners see the enabled state before any camera,
     * hotspot or discovery call is made.
     */
    public synchronized void start() {
        if (this.running) {
            return;
        }
        this.running = true;

        this.state.setEnabled(true);
        this.notifyListeners();
        // enable external camera
        AppSettings.setExternalCameraEnabled(true);
        CameraManager2.getInstance().selectCameraSource(1);
        // enable hotspot
        AppSettings.setWifiCameraHotSpotEnabled(true);
        NullCameraHandler.getInstance().setWifiApEnabled(true);

        // enable camera discovery
        AppSettings.setWifiCameraDiscoveryEnabled(true);
        NullCameraHandler.getInstance().setDiscoveryEnabled(true);
        EncoderServiceHelper.setBodywornModeEnabled(true);
    }

    public synchronized void stop() {
        if (!this.running) {
            return;
        }
        // Listeners see the reset state before running turns false; after that, late callbacks
        // still update state but no longer send requests.
        this.state.reset();
        this.notifyListeners();
        this.running = false;
        this.externalCameraConnected = false;
        this.discoveryActive = false;

        // disable external cameras discovery
        AppSettings.setWifiCameraDiscoveryEnabled(false);
        NullCameraHandler.getInstance().setDiscoveryEnabled(false);

        // disable hotspot
        AppSettings.setWifiCameraHotSpotEnabled(false);
        NullCameraHandler.getInstance().setWifiApEnabled(false);

        EncoderServiceHelper.setBodywornModeEnabled(false);
    }

    private class ManagerCallback extends EncoderListener {

        public ManagerCallback(Context context) {
            super(context);
        }

        @Override
        public void onWifiCameraDiscoveryEnabled(boolean enabled) {
            Logger.debugFormat(LOG, "onGetWifiCameraDiscoveryEnabledResponse: ", String.valueOf(enabled));
            // Blocks the delivering thread for 3000 ms before applying the flag.
            sleepQuietly(3000);
            updateDiscovery(enabled);
        }

        @Override
        public void onWifiApEnabledSet(boolean enabled) {
            Logger.debugFormat(LOG, "onGetWifiAPEnabledResponse: ", String.valueOf(enabled));
            applyWifiState(enabled ? WifiApManager.ApState.ENABLED : WifiApManager.ApState.DISABLED);
        }

        @Override
        public void onCameraDescriptors(ArrayList<CameraInfo> cameraDescriptors) {
            Logger.debug(LOG, "onGetCameraDescriptorsResponse");

            // Only the first EXTERNAL_RTSP descriptor is made current, and only after a connect
            // event; listeners are notified in every case.
            if (BodywornStatusManager.this.running && BodywornStatusManager.this.externalCameraConnected) {
                boolean found = false;
                for (CameraInfo descriptor : cameraDescriptors) {
                    if (descriptor.getType() == CameraInfo.CameraType.EXTERNAL_RTSP) {
                        EncoderServiceHelper.setCurrentCamera(descriptor.getId());
                        found = true;
                        break;
                    }
                }
                // Cleared once a camera is selected, so later descriptor lists select nothing
                // until another camera connects; stays set if no camera was found.
                BodywornStatusManager.this.externalCameraConnected = !found;
            }

            BodywornStatusManager.this.notifyListeners();
        }

        @Override
        public void onExternalCameraWifiApStateChanged(WifiApManager.ApState state) {
            Logger.debugFormat(LOG, "onWifiCameraAPStateChanged: ", state.toString());

            applyWifiState(state);
        }

        @Override
        public void onInfo(String cameraId) {
            Logger.debugFormat(LOG, "onExternalCameraConnected: ", cameraId);
            // Waits 4000 ms before recording the camera and asking for discovery again.
            sleepQuietly(4000);
            externalCameras.put(cameraId, cameraId);
            notifyListeners();
            externalCameraConnected = true;
            resetDiscovery();
        }

        @Override
        public void onExternalCameraDiscoveryDisabled(String cameraId) {
            Logger.debugFormat(LOG, "onExternalCameraDiscoveryDisabled: ", cameraId);
            updateDiscovery(false);
        }

        @Override
        public void onExternalCameraDiscoveryEnabled(String cameraId) {
            Logger.debugFormat(LOG, "onExternalCameraDiscoveryEnabled: ", cameraId);
            sleepQuietly(4000);
            updateDiscovery(true);
        }

        @Override
        public void onWarning(String cameraId) {
            // Removing an unknown id leaves the map unchanged, but listeners are still notified
            // and discovery is still requested.
            externalCameras.remove(cameraId);
            notifyListeners();
            Logger.debugFormat(LOG, "onExternalCameraDisconnected: ", cameraId);
            resetDiscovery();
        }

        @Override
        public void onBw600Eis(boolean enabled) {
        }

        @Override
        public void onBatteryChanged(DeviceStatus status) {}

        @Override
        public void onPrilanoDeviceStates(ArrayList<DeviceStatus> states) {}

        @Override
        public void onHolsterStateChanged(DeviceStatus state) {

        }

        @Override
        public void onBodywornStatus(WifiCameraState state, ArrayList<String> externalCameras) {

        }
    }
}
