/*
 * Runs one docking session over USB. startDockProcess registers for USB detach and USB-state
 * broadcasts and sets the LEDs, then after a 5-second delay onWakeUp builds the comms agent, the
 * accessory connection and the battery listener and starts accessory mode. Callbacks from those
 * parts arrive through the inner handler classes. They update the shared connectionState,
 * offloadComplete and battery readings, post model objects on the default EventBus for the UI, and
 * call checkIfReady to pick the green LED pattern. stopDockProcess tears all of this down, and a
 * USB disconnect or fatal accessory error ends in an app restart or a process exit.
 */
package com.lorrevel.dock.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.BaseApplication;
import app.core.StorageValidator;
import app.battery.BatteryListener;
import app.battery.BatteryMonitor;
import app.device2.DeviceUtils;
import app.device2.UsbUtils;
import app.logging.Logger;
import app.settings.AppSettings;
import app.receiver.DockReceiver;

import com.lorrevel.configuration.common.events.LEDConfig.LEDColor;
import com.lorrevel.configuration.common.events.LEDConfig.LEDState;
import com.lorrevel.devagent.AAIDcCommsAgent;
import com.lorrevel.devagent.AAIDevAgentListener;
import com.lorrevel.devagent.Rebooter;
import com.lorrevel.dock.DockController;
import com.lorrevel.dock.DockService;
import com.lorrevel.dock.model.Counter;
import com.lorrevel.dock.model.Description;
import com.lorrevel.dock.model.Flag;
import com.lorrevel.dock.model.Holder;
import com.lorrevel.dock.model.Label;
import com.lorrevel.dock.model.Setting;
import com.lorrevel.dock.model.Stub;
import com.lorrevel.dock.model.Text;
import com.lorrevel.dock.model.Toggle;
import com.lorrevel.dock.logging.AuditLogger;
import com.lorrevel.dock.logging.DeviceLogger;
import com.lorrevel.dock.usb.accessory.AccessoryConnectionManager;
import com.lorrevel.dock.usb.accessory.AccessoryListener;
import com.orm.SugarContext;
import com.lorrevel.libdevices.DeviceHelper;
import com.lorrevel.libdevices.leds.LEDFactory;
import com.lorrevel.libdevices.leds.LEDsHandler;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * startDockProcess, stopDockProcess and onUsbDisconnected are all synchronized on this instance,
 * and the started flag turns a repeated start or a repeated stop into a no-op.
 */
public class UsbDockManager implements DockController
{
    private static final String TAG = "DOCK_DockManager";

    // Broadcast action for USB state changes (hidden in the public SDK)
    private static final String ACTION_USB_STATE = "android.hardware.usb.action.USB_STATE";

    /**
     * Created once in the constructor and never replaced, so stopDockProcess only detaches its
     * listener and stops it, and onWakeUp can start it again for a later session.
     */
    private final BatteryMonitor batteryMonitor;

    /**
     * Last connection state posted to the UI. The constructor, onUsbDisconnected and the accessory
     * and agent callbacks write it, and checkIfReady reads it, counting only VIDEO_VAULT_CONNECTED
     * as connected when choosing LEDs.
     */
    private DockController.ConnectionStatus connectionState;

    /**
     * Created in onWakeUp and set to null by stopDockProcess, so the battery callbacks check it
     * for null before forwarding the charged flag.
     */
    private AAIDcCommsAgent commsAgent = null;

    /**
     * Has the same lifetime as commsAgent: built in onWakeUp, then stopped and nulled in
     * stopDockProcess.
     */
    private AccessoryConnectionManager accessoryManager = null;

    /**
     * May be null; every use checks for null before calling stopDock.
     */
    private final DockService dockService;

    /**
     * The periodic storage check sets this to the negation of StorageValidator.validate(), so true
     * means the last check failed.
     */
    private AtomicBoolean batteryWarning = new AtomicBoolean(false);

    /**
     * Storage poll task and its timer, created only in onConnected on the model matched by
     * DeviceHelper, and cancelled in stopDockProcess.
     */
    private TimerTask pollTask = null;

    private Timer pollTimer = null;

    /**
     * True from startDockProcess until stopDockProcess. It guards both methods against repeats and
     * lets onWakeUp tell whether the session was stopped during the delay.
     */
    private AtomicBoolean started = new AtomicBoolean(false);

    /**
     * Set by the agent's download callbacks and reset on each startDockProcess; it is one of the
     * two conditions for the solid green LED.
     */
    private AtomicBoolean offloadComplete = new AtomicBoolean(false);

    /**
     * Charged means strictly above 95 percent: a reading of 96 returns true, and 95 returns false.
     */
    private boolean isBatteryCharged()
    {
        // Determine what battery percent should be considered charged
        final int batteryPercent = batteryMonitor.getBatteryPercentCharged();
        return (batteryPercent > 95);
    }

    /**
     * Errors the accessory connection reports to AccessoryEventHandler.onError, which decides
     * whether to restart the session, go fatal or ignore the error.
     */
    public enum AccessoryError
    {
        ERROR_OPEN_ACCESSORY_MODE,          // non-fatal, try to recover.
        /**
         * Handled like ERROR_PERMISSION_DENIED: both go to onFatalError, which lights red and
         * waits for an unplug before exiting the process.
         */
        ERROR_OPEN_ACCESSORY_MODE_FATAL,
        ERROR_PERMISSION_DENIED,
        /**
         * onError takes no action for this value; its case just breaks.
         */
        UPGRADE_FAILED,
    }

    private final LEDsHandler ledHandler = LEDFactory.getInstance();

    /**
     * Only prepares the session: it ends the audit session, starts a fresh device log, creates the
     * battery monitor, initialises SugarContext and posts USB_CONNECTING. Nothing is registered or
     * started until startDockProcess is called.
     */
    public UsbDockManager(final DockService service)
    {
        Logger.infoThread(TAG, "USBDocker()");

        // Start a new device log.
        AuditLogger.getInstance().endSession();
        DeviceLogger.getInstance().start(true);

        this.batteryMonitor = new BatteryMonitor(BaseApplication.getContext());
        this.dockService = service;

        SugarContext.init(BaseApplication.getContext());

        this.connectionState = ConnectionStatus.USB_CONNECTING;
        notifyConnectionChanged(connectionState);
    }

    /**
     * Runs when the 5-second delay posted by startDockProcess fires. It goes on only if USB is
     * still connected and the session is still started; otherwise it stops the dock service,
     * clears the LEDs and restarts the app.
     */
    private void onWakeUp()
    {
        Logger.debugThread(TAG, "##### WAKE UP #####");

        // Make sure we are still connected to USB. Sometimes this takes a couple of seconds, that's why we slept.
        if ((UsbUtils.isUsbConnected()) && (started.get()))
        {
            Logger.debugThread(TAG, "USB still connected, startDockingProcess");

            // The dock intent is always broadcast from the main looper, whatever thread onWakeUp
            // runs on.
            final Handler mainHandler = new Handler(Looper.getMainLooper());

            Runnable stopSplash = new Runnable(){
                @Override
                public void run()
                {
                    LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(DockReceiver.createDockIntent());
                }
            };

            mainHandler.post(stopSplash);

            // Schedule a reboot
            Rebooter.scheduleReboot();

            // Create and start the communication agent
            {
                // The agent is created here but started only in AccessoryEventHandler.onConnected,
                // once accessory mode is up.
                commsAgent = new AAIDcCommsAgent();
                commsAgent.setListener(new DevAgentEventHandler());
            }

            // Start connection into accessory mode
            this.accessoryManager = new AccessoryConnectionManager();
            // Listeners are set before each start call, so callbacks raised during start reach the
            // handlers.
            accessoryManager.setListener(new AccessoryEventHandler());

            // Register for battery updates
            Logger.debugThread(TAG, "Registering for battery updates");
            batteryMonitor.setListener(new BatteryEventHandler());
            batteryMonitor.start();

            // Enter accessory mode
            try {
                Logger.debugThread(TAG,
                        "starting Accessory Mode Connection Handler...");
                // A failure to enter accessory mode counts as fatal. onFatalError calls
                // stopDockProcess itself, so the second call below finds started already false and
                // returns at once.
                accessoryManager.start();
            } catch (Exception e) {
                Logger.errorThread(TAG, " mAAIConnectionManager.start error: "
                        + e.toString());
                onFatalError();
                stopDockProcess();
            }
        }
        else
        {
            // Make sure the dock service is stopped before restarting the app
            Logger.debugThread(TAG, "USB not connected, restart the app");
            // Reached when USB dropped during the delay or the session is no longer started.
            if (dockService != null)
            {
                dockService.stopDock();
            }

            // And turn off the LEDs
            LEDFactory.getInstance().turnOffAllLEDs();
            restartApp();
        }
    }

    /**
     * Handler and runnable for the 5-second wake-up delay, kept so stopDockProcess can cancel a
     * wake-up that has not fired yet.
     */
    private Handler debounceHandler = null;
    private Runnable debounceRunnable = null;

    /**
     * Picks the green LED pattern from connectionState, the battery reading and offloadComplete.
     * It blinks fast until VIDEO_VAULT_CONNECTED, stays solid once the battery is also above 95
     * percent with all files offloaded, and blinks slowly otherwise. For example, connected at 97
     * percent with offload still running gives a slow blink.
     */
    private void checkIfReady()
    {
        Logger.infoThread(TAG, "checkIfReady()");

        // Check USB connection status
        if (!UsbUtils.isUsbConnected())
        {
            Logger.debugThread(TAG, "Not connected to USB! - stopping dock process");
            // onUsbDisconnected acts only on its first call per disconnect, so repeated checks
            // after an unplug do not restart the app twice.
            onUsbDisconnected();
        }

        if (connectionState != ConnectionStatus.VIDEO_VAULT_CONNECTED)
        {
            Logger.debugThread(TAG, "Not yet connected to USB and Video Vault");
            ledHandler.applyLedState(LEDColor.GREEN, LEDState.BLINKING_FAST);
        }
        else if (isBatteryCharged() && offloadComplete.get())
        {
            Logger.debugThread(TAG, "Connected to Video Vault and battery charged and all files downloaded");
            ledHandler.applyLedState(LEDColor.GREEN, LEDState.ON);
        }
        else
        {
            Logger.debugThread(TAG, "Video Vault connected but not ready yet: charging = " + !isBatteryCharged() +
                    " , offload complete = " + offloadComplete.get());
            ledHandler.applyLedState(LEDColor.GREEN, LEDState.BLINKING_SLOW);
        }
    }

    /**
     * Tears down in a fixed order. The pending wake-up goes first, so onWakeUp cannot build new
     * agents after the stop. Then come the USB receiver, battery listener, comms agent, accessory
     * connection and storage poll, and finally started and the LEDs are cleared.
     */
    @Override
    public synchronized void stopDockProcess()
    {
        Logger.infoThread(TAG, "stopDockProcess()");

        if (!started.get()) {
            Logger.infoThread(TAG, "already stopped: ignore it");
            return;
        }

        // Cancel any pending debounce
        if (debounceHandler != null)
        {
            if (debounceRunnable != null)
            {
                Logger.debugThread(TAG, "Cancelling debounce");
                debounceHandler.removeCallbacks(debounceRunnable);
                debounceRunnable = null;
            }
            debounceHandler = null;
        }

        // Unregister from USB events
        if( usbReceiver != null )
        {
            Context context = BaseApplication.getContext();
            context.unregisterReceiver(usbReceiver);
        	usbReceiver = null;
        }

        if (batteryMonitor != null)
        {
            Logger.debugThread(TAG, "Unregistering for battery updates");
            // Each listener is detached before its stop call, so no callback reaches these
            // handlers during or after the teardown.
            batteryMonitor.setListener(null);
            batteryMonitor.stop();
        }

        if (commsAgent != null)
        {
            commsAgent.setListener(null);
            commsAgent.stop();
            commsAgent = null;
        }
        if (accessoryManager != null)
        {
            accessoryManager.setListener(null);
            accessoryManager.stop();
            accessoryManager = null;
        }

        if (pollTask != null)
        {
            pollTask.cancel();
            pollTask = null;
        }

        if (pollTimer != null)
        {
            pollTimer.cancel();
            // cancel stops future runs, and purge then removes the cancelled tasks from the
            // timer's queue.
            pollTimer.purge();
            pollTimer = null;
        }

        // Cleared last, after every resource is released, so a later startDockProcess is allowed
        // to run again.
        started.set(false);
        ledHandler.turnOffAllLEDs();
    }

    /*
     * Start the docking process: registers for USB events and, after a short delay,
     * starts the accessory connection.
     */
    @Override
    public synchronized void startDockProcess()
    {
        // Must be called on a thread with a Looper, because the wake-up delay below is posted to
        // Looper.myLooper().
        Logger.infoThread(TAG, "startDockProcess()");

        if (started.get()) {
            Logger.infoThread(TAG, "already started: ignore it");
            return;
        }

        started.set(true);
        // Each new session starts with offload pending, so the solid green LED needs a fresh
        // download-finished callback.
        offloadComplete.set(false);

        // Register for USB connection events
        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED); // AOAP
        usbFilter.addAction(ACTION_USB_STATE);
        Logger.info(TAG, "Register USB receiver");

        // USB_STATE carries a boolean extra named connected. A reported disconnect is acted on
        // only if UsbUtils also says USB is gone, which ignores disconnect broadcasts while the
        // cable is still in.
        usbReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                final String action = intent.getAction();
                Logger.info(TAG, "mUsbReceiver onReceive: " + action);

                // AOAP mode
                if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action))
                {
                    // Accessory was detached
                    Logger.info(TAG, "ACTION_USB_ACCESSORY_DETACHED");
                    // Both this path and a confirmed USB_STATE disconnect lead to
                    // onUsbDisconnected, whose state check makes the second of them a no-op.
                    onUsbDisconnected();
                }

                else if (action.equals(ACTION_USB_STATE))
                {
                    Logger.info(TAG, "ACTION_USB_STATE changed!");

                    if (intent.hasExtra("connected"))
                    {
                        if (intent.getBooleanExtra("connected", false) == true)
                        {
                            Logger.info(TAG, "ACTION_USB_STATE - USB CONNECTED");
                        }
                        else
                        {
                            Logger.info(TAG, "ACTION_USB_STATE - USB DISCONNECTED");

                            // Double-check the actual USB connection state
                            if (!UsbUtils.isUsbConnected())
                            {
                                // The USB was physically disconnected
                                onUsbDisconnected();
                            }
                            else
                            {
                                // The USB received an event that it was disconnected,
                                // but it is not: don't do anything
                                Logger.warning(TAG, "ACTION_USB_STATE - OVERRIDING USB DISCONNECTED - STILL CONNECTED!");
                            }
                        }
                    }
                }
            }
        };
        Context context = BaseApplication.getContext();
        context.registerReceiver(usbReceiver, usbFilter);

        // Reset the LEDs so they don't retain prior state
        LEDFactory.getInstance().turnOffAllLEDs();
        LEDFactory.getInstance().clearLEDStateCache();
        LEDFactory.getInstance().setSilentMode(false);
        LEDFactory.getInstance().setIRLedActive(false);

        // Check on the status of the system and update the LEDs
        checkIfReady();

        // Notify any listeners of connection progress
        notifyConnectionChanged(ConnectionStatus.USB_CONNECTING);

        // Notify the current device name
        notifyDeviceNameChanged(AppSettings.getDeviceName());

        // Sleep for X seconds
        Logger.debugThread(TAG, "##### SLEEP " + 5 + " SECONDS #####");
        // The delay is 5 * 1000 = 5000 ms, and the runnable is kept in debounceRunnable so
        // stopDockProcess can remove it.
        debounceHandler = new Handler(Looper.myLooper());

        // Post with a delay of X seconds to allow for the USB connection to stabilize
        debounceHandler.postDelayed(debounceRunnable = new Runnable() {
            public void run() {

                onWakeUp();
            }
        }, 5 * 1000);
    }

    /**
     * Each notify method posts a different model type on the default EventBus, so subscribers tell
     * events apart by class. Text carries the version being installed, or null after an upgrade
     * error.
     */
    private void notifyUpgrading(String versionToInstall) {
        Logger.infoThread(TAG, "notifyUIUpgrading() " + versionToInstall);
        // Notify UI of upgrade status through an event bus post
        EventBus.getDefault().post(new Text(versionToInstall));
    }

    /**
     * Toggle is true while a factory reset runs, and false once it completes or fails.
     */
    private void notifyFactoryReset(boolean active) {
        Logger.infoThread(TAG, "notifyUIFactoryReset() " + active);
        // Notify UI of factory reset status through an event bus post
        EventBus.getDefault().post(new Toggle(active));
    }

    /**
     * Holder wraps the connection state, posted on every state change, including the
     * USB_CONNECTING posted from the constructor.
     */
    private void notifyConnectionChanged(DockController.ConnectionStatus state) {
        Logger.infoThread(TAG, "notifyUIDockConnectionChanged()");
        // Notify UI of connection update through an event bus post
        EventBus.getDefault().post(new Holder(state));
    }

    private void notifyDownloading(boolean downloading) {
        Logger.infoThread(TAG, "notifyUIDownloading()");
        // Notify UI of file download status update through an event bus post
        EventBus.getDefault().post(new Flag(downloading));
    }

    /**
     * Label carries the operator name, which may be empty when the device is unassigned.
     */
    private void notifyAssignmentChanged(String assignedOperator) {
        Logger.infoThread(TAG, "notifyUIAssignmentChanged()");
        // Notify UI of assignment update through an event bus post
        EventBus.getDefault().post(new Label(assignedOperator));
    }

    private void notifyDeviceNameChanged(String deviceName) {
        Logger.infoThread(TAG, "notifyUIOnNewDeviceName()");
        // Notify UI of device name update through an event bus post
        EventBus.getDefault().post(new Description(deviceName));
    }

    /**
     * Setting pairs the over-95-percent flag with the raw percentage, for example false and 80.
     */
    private void notifyBatteryCharged(boolean charged, int batteryPercent) {
        Logger.infoThread(TAG, "notifyUIBatteryCharged()");
        // Notify UI of battery update through an event bus post
        EventBus.getDefault().post(new Setting(charged, batteryPercent));

    }

    /**
     * Counter carries the error code; onFatalError always passes 0.
     */
    private void notifyFatalError(int errorCode) {
        Logger.infoThread(TAG, "notifyUIFatalError()");
        // Notify UI of fatal error through an event bus post
        EventBus.getDefault().post(new Counter(errorCode));

    }

    /**
     * Stub carries no data; its arrival alone signals that the periodic storage check failed.
     */
    private void notifyStorageFailure() {
        Logger.infoThread(TAG, "notifyUIStorageFailure()");
        // Notify UI of storage failure through an event bus post
        EventBus.getDefault().post(new Stub());

    }

    /**
     * Handle a USB disconnect: stop docking and restart the app.
     */
    private synchronized void onUsbDisconnected()
    {
        // Update the new state
        if (connectionState != ConnectionStatus.USB_DISCONNECTED)
        {
            // The state check under the lock makes this run once per disconnect, even when the
            // detach broadcast, USB_STATE, onDisconnected and checkIfReady all report the same
            // unplug.
            this.connectionState = ConnectionStatus.USB_DISCONNECTED;
            notifyConnectionChanged(connectionState);

            stopDockProcess();
            DeviceLogger.getInstance().stop();

            // Disable debug mode ADB on vault if it was enabled
            if (DeviceHelper.isViProBW600() && DeviceUtils.isAdbEnabled() && !AppSettings.isEngineeringModeEnabled())
            {
                // ADB is switched off only on the model matched by DeviceHelper, and only when
                // engineering mode is not enabled in AppSettings.
                DeviceUtils.setAdbEnabled(false);
            }

            restartApp();
        }
    }

    /**
     * Created in startDockProcess, then unregistered and nulled in stopDockProcess, so a non-null
     * value means it is registered.
     */
    private BroadcastReceiver usbReceiver = null;

    /**
     * Restart the app.
     */
    private void restartApp() {
        // Stops the dock service, if there is one, and the device log before handing over to
        // BaseApplication.restartApp.
        Logger.debugThread(TAG, "restartApp >");

        // Make sure the dock service is stopped before restarting the app
        if (dockService != null) {
            dockService.stopDock();
        }

        // Stop the device log before restarting
        DeviceLogger.getInstance().stop();

        // Use the helper for restarting the application
        BaseApplication.restartApp();

        Logger.debugThread(TAG, "restartApp <");
    }

    /**
     * Posts error code 0, tears the session down and leaves only the red LED on. The red must be
     * applied after stopDockProcess, because that call turns every LED off.
     */
    private void onFatalError() {
        Logger.debug(TAG, "onFatalError()");

        notifyFatalError(0);

        // Remove any connections; the stop turns every LED off
        stopDockProcess();

        // Turn on the red LED continuously
        ledHandler.applyLedState(LEDColor.RED, LEDState.ON);

        // Wait for the USB to be disconnected, then exit the process
        Timer powercycleTimer = new Timer();
        // Polls every 1000 ms, starting immediately. The first tick that finds USB gone cancels
        // the task, turns the LEDs off and exits the process, so the red LED stays lit until the
        // cable is pulled.
        powercycleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!UsbUtils.isUsbConnected()) {
                    cancel();
                    LEDFactory.getInstance().turnOffAllLEDs();
                    BaseApplication.exitProcess();
                }
            }
        }, 0, 1000);
    }

    /**
     * Receives accessory-mode events; it is attached in onWakeUp and detached in stopDockProcess.
     */
    private class AccessoryEventHandler implements AccessoryListener
    {
        @Override
        public void onConnected() {
            Logger.debugThread(TAG, "onAccessoryModeStarted");

            // Cancel any pending reboot
            Rebooter.cancel();

            // Start a new device log
            DeviceLogger.getInstance().start(true);

            // Update the new state
            connectionState = ConnectionStatus.USB_CONNECTED;
            notifyConnectionChanged(connectionState);

            // The agent starts only now, after accessory mode is up; its connection callbacks then
            // move connectionState toward VIDEO_VAULT_CONNECTED.
            commsAgent.start();
            notifyAssignmentChanged(AppSettings.getAssignedOperatorName());
            // Posts the current operator and battery reading at once, so the UI does not wait for
            // the next change event.
            notifyBatteryCharged(isBatteryCharged(), batteryMonitor.getBatteryPercentCharged());

            if (DeviceHelper.isViProBW600())
            {
                // Periodically check the storage
                pollTask = new TimerTask() {
                    @Override
                    public void run() {
                        // When validate() returns false, batteryWarning becomes true, a Stub event
                        // is posted and the blue LED blinks fast. A passing check sets the flag
                        // back to false but leaves the LED as it is.
                        batteryWarning.set(StorageValidator.validate() ? false : true);
                        if (batteryWarning.get()) {
                            // Notify UI through an event bus post
                            notifyStorageFailure();
                            // Set the blue LED to blink to indicate storage failure
                            LEDFactory.getInstance().applyLedState(LEDColor.BLUE, LEDState.BLINKING_FAST);
                        }
                    }
                };

                // Schedule the task every 10 minutes
                pollTimer = new Timer();
                // Runs immediately and then every 10 * 60 * 1000 = 600000 ms, on the timer's own
                // thread.
                pollTimer.schedule(pollTask, 0, 10 * 60 * 1000);
            }

            checkIfReady();
        }

        @Override
        public void onError(AccessoryError error, String message)
        {
            Logger.debugThread(TAG, "onError " + error.name() + ": " + message);

            // ERROR_OPEN_ACCESSORY_MODE retries with a full stop and start, which works because
            // stopDockProcess clears started. If USB is already gone, it takes the disconnect path
            // instead.
            switch (error)
            {
                case ERROR_OPEN_ACCESSORY_MODE:

                    if (UsbUtils.isUsbConnected())
                    {
                        // Still connected: restart the dock process to recover
                        stopDockProcess();
                        // Posts a new 5-second wake-up, so each retry waits out the full delay
                        // again while the cable stays in.
                        startDockProcess();
                    }
                    else
                    {
                        onUsbDisconnected();
                    }

                    break;

                case ERROR_OPEN_ACCESSORY_MODE_FATAL:
                case ERROR_PERMISSION_DENIED:

                    onFatalError();

                    break;

                case UPGRADE_FAILED:

                        break;
                }
        }

        @Override
        public void onDisconnected() {
            Logger.debugThread(TAG, "onAccessoryModeStopped");

            // Accessory mode stopped: treat it as a USB disconnect
            onUsbDisconnected();
        }
    }

    /**
     * Of the battery callbacks, only plugged, level and status changes are acted on; the rest are
     * empty.
     */
    private class BatteryEventHandler implements BatteryListener
    {
        @Override
        public void onPluggedChanged(boolean plugged, int status) {
            checkIfReady();
        }

        @Override
        public void onBatteryAbsent() {

        }

        @Override
        public void onBatteryPresent() {

        }

        /**
         * Re-evaluates the LEDs and forwards the over-95-percent flag to the comms agent when one
         * exists, which is not the case before onWakeUp or after stopDockProcess. It then posts
         * the flag with the percentage.
         */
        @Override
        public void onLevelChanged(int level, int scale) {
            checkIfReady();
            if (commsAgent != null)
            {
                commsAgent.updateBatteryStatus(isBatteryCharged());
            }
            else
            {
                Logger.debug(TAG, "onBatteryChargeChanged - devAgent == null!!");
            }

            notifyBatteryCharged(isBatteryCharged(), batteryMonitor.getBatteryPercentCharged());
        }

        @Override
        public void onScaleChanged(int scale) {

        }

        /**
         * Same handling as onLevelChanged, so a status change updates the LEDs, the agent and the
         * UI alike.
         */
        @Override
        public void onStatusChanged(int status) {
            checkIfReady();
            if (commsAgent != null)
            {
                commsAgent.updateBatteryStatus(isBatteryCharged());
            }
            else
            {
                Logger.debug(TAG, "onBatteryStatusChanged - devAgent == null!!");
            }

            notifyBatteryCharged(isBatteryCharged(), batteryMonitor.getBatteryPercentCharged());
        }

        @Override
        public void onVoltageChanged(int voltage) {

        }

        @Override
        public void onHealthChanged(int health) {

        }

        @Override
        public void onTemperatureChanged(int temperature) {

        }
    }

    /**
     * Receives agent events. Upgrade, factory-reset and download progress are posted to the UI,
     * connection steps update connectionState and the LEDs, and clock sync or a completed factory
     * reset restart the app.
     */
    private class DevAgentEventHandler implements AAIDevAgentListener {

        @Override
        public void onUpgradeRequested(String versionToInstall) {
            notifyUpgrading(versionToInstall);
        }

        @Override
        public void onUpgradeError(int script_result) {
            // Posts a Text holding null instead of a version.
            notifyUpgrading(null);
        }

        /**
         * Calls Rebooter.rebootNow(), not restartApp.
         */
        @Override
        public void onRequestAppRestart() {
            // Reboot immediately
            Rebooter.rebootNow();
        }

        @Override
        public void onFactoryResetRequested() {
            notifyFactoryReset(true);
        }

        @Override
        public void onFactoryResetComplete() {
            notifyFactoryReset(false);
            // Restart the app
            restartApp();
        }

        @Override
        public void onFactoryResetFailed() {
            notifyFactoryReset(false);
        }

        @Override
        public void onDownloadFilesStarted() {
            Logger.debugThread(TAG, "onDownloadFilesStarted");
            // Clearing offloadComplete while files download drops the LED from solid back to slow
            // blink when the device is already connected and charged.
            offloadComplete.set(false);
            checkIfReady();
            notifyDownloading(false);
        }

        @Override
        public void onDownloadFilesFinished() {
            Logger.debugThread(TAG, "onDownloadFilesFinished");
            // With connectionState at VIDEO_VAULT_CONNECTED and the battery above 95 percent, this
            // turns the green LED solid.
            offloadComplete.set(true);
            checkIfReady();
            notifyDownloading(true);
        }

        @Override
        public void onVideoVaultDisconnected() {
            // Any state other than VIDEO_VAULT_CONNECTED makes checkIfReady set the green LED back
            // to fast blink.
            connectionState = ConnectionStatus.VIDEO_VAULT_DISCONNECTED;
            notifyConnectionChanged(connectionState);
            checkIfReady();
        }

        @Override
        public void onVideoVaultConnecting() {
            connectionState = ConnectionStatus.VIDEO_VAULT_CONNECTING;
            notifyConnectionChanged(connectionState);
            checkIfReady();
        }

        @Override
        public void onVideoVaultConnected() {
            connectionState = ConnectionStatus.VIDEO_VAULT_CONNECTED;
            notifyConnectionChanged(connectionState);
            // The agent gets the charged flag as soon as the link is up, without waiting for the
            // next battery event.
            commsAgent.updateBatteryStatus(isBatteryCharged());
            checkIfReady();
        }

        @Override
        public void onClockSync() {
            // restartApp also stops the dock service and the device log before the app restarts.
            restartApp();
        }

        @Override
        public void onNewDeviceName(String newDeviceName) {
            // Update the preference
            AppSettings.setDeviceName(newDeviceName);

            // Broadcast an event so the UI can be updated
            notifyDeviceNameChanged(newDeviceName);
        }

        /**
         * Stores and posts the new assignment, then sets the FLASH LED. TextUtils.isEmpty treats
         * null and empty alike as unassigned, which turns the LED off and disables engineering
         * mode; any other name makes it blink slowly.
         */
        @Override
        public void onNewAssignedName(String newAssignment) {
            // update shared prefs
            AppSettings.setAssignedOperatorName(newAssignment);
            notifyAssignmentChanged(newAssignment);

            // update leds
            if (TextUtils.isEmpty(newAssignment)) {
                Logger.debug(TAG, "Not Assigned!!!");
                ledHandler.applyLedState(LEDColor.FLASH, LEDState.OFF);
                AppSettings.setEngineeringModeEnabled(false);
            }
            else
            {
                Logger.debug(TAG, "onNewAssignedName: " + newAssignment);
                ledHandler.applyLedState(LEDColor.FLASH, LEDState.BLINKING_SLOW);
            }
        }
    }
}
