/*
 * Runs the dock's link to the video vault as one process-wide DockController. startDockProcess
 * resets the LEDs, starts battery monitoring and an EVNetworkAgent, and stopDockProcess stops both
 * again. Battery level and status changes become a full/not-full flag that is pushed to the agent,
 * which is also sent that flag and the location on each vault connect. Agent events flow the other
 * way into DockProvider, updating the connection status, the device and operator names and the
 * downloading flag; the names are also written to AppSettings. The started flag turns a repeated
 * start or stop into a logged no-op, so only alternating calls take effect.
 */
package com.lorrevel.dock.network;

import android.os.Handler;
import android.os.Looper;

import app.core.BaseApplication;
import app.battery.BatteryMonitor;
import app.logging.Logger;
import app.settings.AppSettings;
import app.wifi.control.WifiController;

import com.lorrevel.devagent.AAIDevAgentListener;
import com.lorrevel.devagent.EVNetworkAgent;
import com.lorrevel.dock.DockController;
import com.lorrevel.dock.DockProvider;
import com.lorrevel.dock.logging.AuditLogger;
import com.lorrevel.dock.logging.DeviceLogger;
import com.lorrevel.libdevices.leds.LEDFactory;
import com.orm.SugarContext;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * {@link DockController} that talks to the video vault through an {@link EVNetworkAgent}.
 */
public class DockManager implements DockController
{
    private static final String TAG = "DOCKEVENT_DockManager";

    private final BatteryMonitor powerManager;
    private final String serverUrl;
    private final String deviceSerial;
    private final String authToken;
    /**
     * Set by startDockProcess and cleared at the end of stopDockProcess; each method acts only
     * when the flag differs from the state it is moving to.
     */
    private AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Each start replaces this with a new agent, and stop leaves the stopped agent here, so
     * removeDevice and the listeners can still reach it afterwards.
     */
    private EVNetworkAgent agent;
    /**
     * Shared by create and getNoOpInstance, so whichever runs first fixes the object that both
     * return for the rest of the process.
     */
    private static DockController instance;

    /**
     * Ends any audit session and restarts the device logger, then builds the battery monitor and
     * initialises the Sugar ORM context with the application context.
     */
    private DockManager(String serverUrl, String deviceSerial, String authToken) {
        Logger.infoThread(TAG, "USBDocker()");
        this.serverUrl = serverUrl;
        this.deviceSerial = deviceSerial;
        this.authToken = authToken;
        AuditLogger.getInstance().endSession();
        DeviceLogger.getInstance().stop();
        DeviceLogger.getInstance().start(true);
        powerManager = new BatteryMonitor(BaseApplication.getContext());
        SugarContext.init(BaseApplication.getContext());
    }

    /**
     * Later calls return the first instance and ignore their arguments, so the server URL, serial
     * and token can be set only once per process.
     */
    public static DockController create(String serverUrl, String deviceSerial, String authToken) {
        if (instance != null) {
            return instance;
        }

        instance = new DockManager(serverUrl, deviceSerial, authToken);
        return instance;
    }

    /**
     * Returns an instance whose start and stop do nothing, unless create has already run, in which
     * case the real manager is returned.
     */
    public static DockController getNoOpInstance() {
        if (instance == null) {
            instance = new DockController()
            {
                @Override
                public void startDockProcess() {

                }

                @Override
                public void stopDockProcess() {

                }
            };
        }
        return instance;
    }

    private boolean isBatteryFull() {
        // Only values strictly above 95 count as full: 96 gives true, 95 gives false.
        return powerManager.getBatteryPercentCharged() > 95;
    }

    @Override
    public void stopDockProcess() {
        Logger.infoThread(TAG, "stopDockProcess()");
        if (!started.get()) {
            Logger.infoThread(TAG, "already stopped: ignore it");
            return;
        }

        // The listener is cleared before the monitor is stopped, so any callback that arrives
        // during the stop no longer pushes battery status to the agent.
        if (powerManager != null) {
            powerManager.setListener(null);
            powerManager.stop();
        }

        if (agent != null) {
            agent.stop();
        }

        started.set(false);
    }

    @Override
    public void startDockProcess() {
        Logger.infoThread(TAG, "startDockProcess()");
        if (started.get()) {
            Logger.infoThread(TAG, "already started: ignore it");
            return;
        }

        // Posted to the calling thread's looper, so Wi-Fi is turned on (no preferred camera
        // network) after this method returns; the caller must be on a thread with a looper.
        new Handler(Looper.myLooper()).post(() -> WifiController.getInstance(BaseApplication.getContext()).setPreferredNetwork(null));

        // Set before the LEDs, monitor and agent are set up, so a second call made during that
        // setup is already ignored.
        started.set(true);

        // Turns off LED output and clears its cached state, and leaves silent mode off and the IR
        // LED inactive, before the agent starts reporting.
        LEDFactory.getInstance().turnOffAllLEDs();
        LEDFactory.getInstance().clearLEDStateCache();
        LEDFactory.getInstance().setSilentMode(false);
        LEDFactory.getInstance().setIRLedActive(false);
        // Each start attaches a new listener. It reads the agent field, so on the first start any
        // event that arrives before the agent is created below is dropped while agent is still
        // null.
        powerManager.setListener(new BatteryListener());
        powerManager.start();

        // Each start builds a new agent from the credentials fixed when this manager was
        // constructed.
        agent = new EVNetworkAgent(serverUrl, deviceSerial, authToken);
        agent.setListener(new DevAgentListener2());
        agent.start();
    }

    /**
     * Does nothing before the first start, when no agent exists yet.
     */
    public void removeDevice() {
        if (agent == null) {
            return;
        }
        agent.removeDevice();
    }
    /**
     * Only level and status changes are acted on. Both recompute the full flag through
     * isBatteryFull and send it to the agent, if one exists.
     */
    private class BatteryListener implements app.battery.BatteryListener
    {
        @Override
        public void onLevelChanged(int level, int battery_scale) {
            if (agent != null) {
                agent.updateBatteryStatus(isBatteryFull());
            }
        }

        @Override
        public void onBatteryPresent() {
        }

        @Override
        public void onBatteryAbsent() {
        }

        @Override
        public void onStatusChanged(int status) {
            if (agent != null) {
                agent.updateBatteryStatus(isBatteryFull());
            }
        }

        @Override
        public void onPluggedChanged(boolean present, int pugged_source) {
        }

        @Override
        public void onHealthChanged(int health) {
        }

        @Override
        public void onScaleChanged(int battery_scale) {
        }

        @Override
        public void onVoltageChanged(int battery_voltage) {
        }

        @Override
        public void onTemperatureChanged(int temperature) {
        }
    }

    /**
     * Maps agent events onto DockProvider state. Upgrade, factory reset, restart and clock-sync
     * events are only logged or ignored.
     */
    private class DevAgentListener2 implements AAIDevAgentListener
    {

        @Override
        public void onUpgradeRequested(String checksum) {
        }

        @Override
        public void onUpgradeError(int community_version_code) {
        }

        @Override
        public void onFactoryResetComplete() {
            Logger.debug(TAG, "onFactoryResetComplete()");
        }

        @Override
        public void onFactoryResetFailed() {
            Logger.debug(TAG, "onFactoryResetFailed()");
        }

        @Override
        public void onVideoVaultDisconnected() {
            Logger.debug(TAG, "onVideoVaultDisconnected()");
            DockProvider.getInstance().setConnectionStatus(DockController.ConnectionStatus.VIDEO_VAULT_DISCONNECTED);
        }

        @Override
        public void onRequestAppRestart() {
            Logger.debug(TAG, "onRequestAppRestart()");
        }

        @Override
        public void onClockSync() {
            Logger.debug(TAG, "onClockSync()");
        }

        @Override
        public void onVideoVaultConnected() {
            Logger.debug(TAG, "onVideoVaultConnected()");
            // On every connect, the current battery flag and location are sent to the agent before
            // the status is published as connected.
            agent.updateBatteryStatus(isBatteryFull());
            agent.updateLocationStatus();
            DockProvider.getInstance().setConnectionStatus(DockController.ConnectionStatus.VIDEO_VAULT_CONNECTED);
        }

        @Override
        public void onVideoVaultConnecting() {
            Logger.debug(TAG, "onVideoVaultConnecting()");
            DockProvider.getInstance().setConnectionStatus(DockController.ConnectionStatus.VIDEO_VAULT_CONNECTING);
        }

        @Override
        public void onNewDeviceName(String newName) {
            Logger.debugThread(TAG, "onNewDeviceName: " + newName);
            // Saved in AppSettings first and then pushed to DockProvider.
            AppSettings.setDeviceName(newName);
            DockProvider.getInstance().setDeviceName(newName);

        }

        @Override
        public void onNewAssignedName(String newName) {
            Logger.debugThread(TAG, "onNewAssignedName: " + newName);
            AppSettings.setAssignedOperatorName(newName);
            DockProvider.getInstance().setOperatorName(newName);
        }

        @Override
        public void onDownloadFilesStarted() {
            Logger.debugThread(TAG, "onDownloadFilesStarted");
            // Set true here and false when the download finishes; no other code in this class
            // touches the flag.
            DockProvider.getInstance().setDownloadingFiles(true);
        }

        @Override
        public void onDownloadFilesFinished() {
            Logger.debugThread(TAG, "onDownloadFilesFinished");
            DockProvider.getInstance().setDownloadingFiles(false);
        }

        @Override
        public void onFactoryResetRequested() {
            Logger.debug(TAG, "onFactoryResetRequested()");
        }
    }
}
