/*
 * Obtains USB permission for an attached accessory and accepts it only when its manufacturer and
 * model match one fixed pair; an accepted accessory is handed to UsbTransferManager and reported
 * to an AccessoryListener through onConnected. start() registers usbReceiver for the permission,
 * detach and USB state broadcasts, plus a local errorReceiver, and then calls requestPermission.
 * requestPermission either handles an already permitted accessory at once, or asks the system and
 * lets usbReceiver continue when the answer arrives. A detach, a USB state change confirmed as
 * disconnected, or a transfer error broadcast each end in onDisconnected. stop() undoes start(),
 * and the listener should be set before start() because every callback is skipped while it is
 * null.
 */
package com.lorrevel.dock.usb.accessory;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.BaseApplication;
import app.device2.UsbUtils;
import app.logging.Logger;

import com.lorrevel.dock.usb.UsbDockManager.AccessoryError;

import java.util.concurrent.atomic.AtomicBoolean;

public class AccessoryConnectionManager
{
    private Context            context          = null;
    /**
     * Built in the constructor as the package name followed directly by USB_PERMISSION; the same
     * string is both the PendingIntent action and the filter action, and the permission reply
     * reaches usbReceiver only because the two match.
     */
    private String             permissionAction = null;
    /**
     * Fetched in start() and cleared in stop(), so requestPermission and the receiver rely on
     * start() having run first.
     */
    private UsbManager         usbManager       = null;
    private UsbAccessory       accessory        = null;
    /**
     * Set once a permission request is sent, so repeated requestPermission calls do not raise a
     * second request while the first is pending; cleared when the permission reply arrives and in
     * stop().
     */
    private boolean            permissionRequested;
    /**
     * stop() does nothing unless start() has set this, and start() sets it even when registering
     * usbReceiver failed.
     */
    public AtomicBoolean  started     = new AtomicBoolean(false);
    public AtomicBoolean  stopRequested     = new AtomicBoolean(false);

    private       AccessoryListener listener  = null;

    /**
     * Registered in start() without a Handler, so it runs on the main thread; it handles the three
     * actions added to the filter there.
     */
    public final BroadcastReceiver usbReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            Logger.debug("DOCKAAIConnectionManager", "mUsbReceiver onReceive: " + action);

            if (permissionAction.equals(action)) {
                Logger.debug("DOCKAAIConnectionManager", permissionAction);

                // The pending request has been answered, granted or not, so a later
                // requestPermission may ask again.
                permissionRequested = false;

                boolean permissionGranted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);

                if (permissionGranted) {
                    accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);

                    if (accessory != null) {
                        // call method to set up accessory communication
                        Logger.debug("DOCKAAIConnectionManager", "mUsbReceiver - got accessory extra");

                        handleAccessory();
                    }
                    else {
                        // When the reply carries no accessory, the first entry of the system
                        // accessory list is used instead, and permission is checked again before
                        // it is handled.
                        UsbAccessory[] accessories = usbManager.getAccessoryList();

                        UsbAccessory accessory = (accessories == null ? null: accessories[0]);
                        if (accessory != null) {
                            if (usbManager.hasPermission(accessory)) {
                                // The local variable shadows the field, so the field is assigned
                                // through the outer instance before handleAccessory reads it.
                                AccessoryConnectionManager.this.accessory = accessory;

                                Logger.debug("DOCKAAIConnectionManager", "mUsbReceiver - got accessory from USB manager - ("
                                        + AccessoryConnectionManager.this.accessory.getManufacturer() + " "
                                        + AccessoryConnectionManager.this.accessory.getModel() + ")");

                                handleAccessory();
                            }
                            else {
                                Logger.debug("DOCKAAIConnectionManager", "mUsbReceiver - not got permission for the accessory, requesting now");

                                // permissionRequested was cleared above, so this second request is
                                // actually sent.
                                requestPermission();
                            }
                        }
                        else {
                            notifyError(AccessoryError.ERROR_OPEN_ACCESSORY_MODE, "mAccessory == null");
                        }
                    }
                } else {
                    notifyError(AccessoryError.ERROR_PERMISSION_DENIED, "permission NOT GRANTED");
                }
            }
            else if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action)) {
                // Nothing is stopped here; only the listener is told.
                Logger.debug("DOCKAAIConnectionManager", "ACTION_USB_ACCESSORY_DETACHED");
                if (listener != null) {
                    listener.onDisconnected();
                }
            }
            else if (action.equals("android.hardware.usb.action.USB_STATE")) {
                // Matches the literal USB state action and reads its connected extra; a report of
                // connected is only logged.
                Logger.info("DOCKAAIConnectionManager", "ACTION_USB_STATE changed!");

                if (intent.hasExtra("connected")) {
                    if (intent.getBooleanExtra("connected", false))
                        Logger.info("DOCKAAIConnectionManager", "ACTION_USB_STATE - USB CONNECTED");
                    else {
                        Logger.info("DOCKAAIConnectionManager", "ACTION_USB_STATE - USB DISCONNECTED");

                        // double-check the USB connection before treating this as a disconnect
                        if (!UsbUtils.isUsbConnected()) {
                            if (listener != null) {
                                listener.onDisconnected();
                            }
                        }
                        else {
                            Logger.warning("DOCKAAIConnectionManager", "ACTION_USB_STATE - OVERRIDING USB DISCONNECTED - STILL CONNECTED!");
                        }
                    }
                }
            }
        }
    };

    /**
     * Registered with LocalBroadcastManager in start() using ConnectionErrorHandler's filter; the
     * transfer read and write loops send ConnectionErrorHandler's error intent when they stop on
     * an unrecoverable error, and this hook turns that into onDisconnected.
     */
    BroadcastReceiver errorReceiver = new ConnectionErrorHandler() {
        @Override
        public void onTransferError() {
            Logger.info("DOCKAAIConnectionManager", "onAAITransferError - stopping connection!");
            if (listener != null) {
                listener.onDisconnected();
            }
        }
    };

    /**
     * Only captures the application context and the permission action; the UsbManager is fetched
     * in start().
     */
    public AccessoryConnectionManager()
    {
        context = BaseApplication.getContext();

        permissionAction = context.getPackageName() + "USB_PERMISSION";
    }

    /**
     * Called from requestPermission or usbReceiver once permission is held and accessory is set. A
     * matching manufacturer and model starts the shared UsbTransferManager on the accessory and
     * then calls onConnected; UsbTransferManager.start returns nothing, so onConnected follows it
     * whatever that start did. Any other accessory is reported as ERROR_OPEN_ACCESSORY_MODE_FATAL
     * and nothing is started.
     */
    private synchronized void handleAccessory()
    {
        Logger.logMethod("DOCKAAIConnectionManager", getClass());

        String manufacturer = accessory.getManufacturer();
        String model = accessory.getModel();
        String version = accessory.getVersion();
        String description = accessory.getDescription();

        if (manufacturer.equals("Albenex") && model.equals("D200")) {

            Logger.infoFormat("DOCKAAIConnectionManager",
                    "Recognised accessory manufacturer: " + manufacturer + ", model: " + model,
                    ", description: " + description + ", version: " + version);

            UsbTransferManager.getInstance().start(usbManager, accessory);

            if (listener != null) {
                listener.onConnected();
            }
        }
        else {
            Logger.errorFormat("DOCKAAIConnectionManager",
                    "IGNORING ACCESSORY manufacturer: " + manufacturer + ", model: " + model,
                    ", description: " + description + ", version: " + version);

            if (listener != null) {
                listener.onError(AccessoryError.ERROR_OPEN_ACCESSORY_MODE_FATAL, "Accessory not recognised");
            }
        }
    }

    /**
     * Errors raised while no listener is set are dropped.
     */
    private void notifyError(AccessoryError errorCode, String errorMsg) {
        if (listener != null) {
            listener.onError(errorCode, errorMsg);
        }
    }

    /**
     * Looks only at the first accessory in the system list. If permission is already held, the
     * accessory is handled synchronously inside this call. Otherwise one request is sent, and the
     * system answers with a broadcast of permissionAction carrying EXTRA_PERMISSION_GRANTED, which
     * usbReceiver picks up.
     */
    private void requestPermission()
    {
        Logger.info("DOCKAAIConnectionManager", "REQUESTING ACCESSORY PERMISSION");
        Logger.logMethod("DOCKAAIConnectionManager", AccessoryConnectionManager.class);

        // The broadcast the system fires with the user's answer; its action must equal the
        // filter's permissionAction.
        PendingIntent intent = PendingIntent.getBroadcast( this.context, 0, new Intent(permissionAction), 0);

        UsbAccessory[] accessories = usbManager.getAccessoryList();

        UsbAccessory accessory = (accessories == null ? null: accessories[0]);
        if (accessory != null) {
            if (usbManager.hasPermission(accessory)) {
                Logger.debug("DOCKAAIConnectionManager", "already have permission");
                this.accessory = accessory;
                handleAccessory();
            }
            else {
                if (!permissionRequested) {
                    Logger.debug("DOCKAAIConnectionManager", "send permission request to usb manager and wait for the broadcast message");
                    usbManager.requestPermission(accessory, intent);
                    permissionRequested = true;
                }
            }
        }
        else {
            // No attached accessory is reported as ERROR_OPEN_ACCESSORY_MODE, not as the fatal
            // variant.
            notifyError(AccessoryError.ERROR_OPEN_ACCESSORY_MODE, "accessory == null");
        }
    }



    public void setListener(AccessoryListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches UsbManager, registers usbReceiver and immediately tries for permission, so a
     * listener callback can fire before start() returns. A failure while registering or requesting
     * is reported as fatal, yet the error receiver is still registered and started is still set,
     * so stop() can undo both.
     */
    public synchronized void start()
    {
        Logger.info("DOCKAAIConnectionManager", "start() > STARTING ACCESSORY");

        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        IntentFilter filter = new IntentFilter(permissionAction);
        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
        filter.addAction("android.hardware.usb.action.USB_STATE");

        try {

            Logger.info("DOCKAAIConnectionManager", "try register USB receiver");

            context.registerReceiver(usbReceiver, filter);

            requestPermission();
        }
        catch (Exception ex) {

            Logger.error("DOCKAAIConnectionManager", "error registering the usb receiver: " + ex.toString());
            notifyError(AccessoryError.ERROR_OPEN_ACCESSORY_MODE_FATAL, ex.toString());
        }

        // local broadcast for fatal transfer errors
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).registerReceiver(errorReceiver, ConnectionErrorHandler.getIntentFilter());

        started.set(true);

        Logger.info("DOCKAAIConnectionManager", "start() <");
    }

    /**
     * The local error receiver is removed before transfers stop, so error broadcasts from loops
     * failing during shutdown reach no handler here. The transfer manager is then stopped and the
     * per-connection state is reset, so a later start() begins from scratch.
     */
    public synchronized void stop()
    {
        if (!started.get()) return;

        Logger.debug("DOCKAAIConnectionManager", "stop() >");

        // local broadcast for fatal transfer errors
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).unregisterReceiver(errorReceiver);

        UsbTransferManager.getInstance().stop();

        usbManager = null;
        accessory  = null;
        permissionRequested = false;

        try {
            // Android throws when the receiver is not registered, for example after registration
            // failed in start(); the exception is swallowed so that started is still cleared.
            context.unregisterReceiver(usbReceiver);
        }
        catch (Exception ex)
        {
            // ignore exceptions from unregistering the receiver
        }
        finally {
            started.set(false);
        }
        Logger.debug("DOCKAAIConnectionManager", "stop() <");
    }
}
