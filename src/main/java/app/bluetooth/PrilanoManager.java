/*
 * connect() registers a local receiver for GATT broadcasts and a scan callback, then a timer
 * starts a scan at once and repeats it. Each bonded device the scan reports is recorded and given
 * a reused PrilanoBleManager, which is asked to connect whenever it is not connected, plus a
 * DeviceStatus. The receiver acts only on broadcasts whose address is already in both devices and
 * yardarms. It updates that DeviceStatus, persists model, serial and firmware revision strings to
 * AppSettings, and forwards connection, service, battery and holster events to the listeners.
 * disconnect() undoes all of this and forgets every device and listener, so listeners must be
 * added again after a later connect().
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.BaseApplication;
import app.main.ble.BleScanCallback;
import app.logging.Logger;
import app.settings.AppSettings;

import prilano.ble.PrilanoBleManager;
import prilano.ble.PrilanoBleProfile;

import no.nordicsemi.android.ble.BleManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Scans every 60 s for bonded Prilano BLE devices, keeps one connection per address, and relays
 * GATT broadcasts to weakly held listeners. All maps are keyed by the Bluetooth address string.
 */
public class PrilanoManager {

    /**
     * One PrilanoBleManager per address, created on first discovery and reused by later scans;
     * disconnect() closes each one before clearing the map.
     */
    private ConcurrentHashMap<String, PrilanoBleManager> connections = new ConcurrentHashMap<String, PrilanoBleManager>();
    private ConcurrentHashMap<String, BluetoothDevice> devices = new ConcurrentHashMap<String, BluetoothDevice>();
    /**
     * Cached DeviceStatus per address, filled in by broadcasts and handed to listeners and
     * getYardarms(); without an entry here the receiver drops broadcasts for that address.
     */
    private ConcurrentHashMap<String, DeviceStatus> yardarms = new ConcurrentHashMap<String, DeviceStatus>();
    /**
     * Keyed by the listener's hashCode, so two listeners with equal hash codes share one slot and
     * the later add replaces the earlier; weak references let a listener that was never removed
     * still be collected.
     */
    private ConcurrentHashMap<Integer, WeakReference<PrilanoListener>> listeners = new ConcurrentHashMap<>();
    /**
     * Lets connect() register receiver only once and disconnect() unregister it only when it is
     * registered.
     */
    private AtomicBoolean receiverRegistered = new AtomicBoolean(false);

    /**
     * Non-null from connect() until disconnect(); connect() uses it as its already-running guard
     * and the poll task checks it before each scan.
     */
    private PrilanoBleProfile scanner = null;
    private BleScanCallback scanCallback = null;
    
    /**
     * Timer and task driving the periodic scan; disconnect() cancels both.
     */
    private TimerTask pollTask = null;
    private Timer pollTimer = null;

    /**
     * The null check is needed because ConcurrentHashMap rejects null keys, so containsKey(null)
     * would throw.
     */
    private BluetoothDevice findDevice(String addr) {
        if (addr == null) {
            return null;
        }
        if (devices.containsKey(addr)) {
            return devices.get(addr);
        }
        return null;
    }

    /**
     * Same lookup as findDevice, but against the status map and with the same null guard.
     */
    private DeviceStatus findPrilano(String addr) {
        if (addr == null) {
            return null;
        }
        if (yardarms.containsKey(addr)) {
            return yardarms.get(addr);
        }
        return null;
    }

    /**
     * Runs for each broadcast matching PrilanoBleManager's intent filter. Every action needs the
     * address extra, a known device and a known status; otherwise it returns without effect.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (!intent.hasExtra("com.lorrevel.blegatt.EXTRA_ADDRESS_STRING")) {
                return;
            }

            String addr = intent.getStringExtra("com.lorrevel.blegatt.EXTRA_ADDRESS_STRING");
            BluetoothDevice device = findDevice(addr);
            if (device == null) {
                return;
            }

            // onDeviceFound adds the status entry after the device entry, so both lookups are
            // needed.
            DeviceStatus prilano = findPrilano(addr);
            if (prilano == null) {
                Logger.info("PrilanoManager", "onReceive (Prilano) - failed to find device!");
                return;
            }
            
            Logger.debug("PrilanoManager", "PRILANO VALID BROADCAST RECEIVED: "+intent.getAction());

            // The connection state is cached on the status before listeners run, so a listener
            // reading that status sees the new value.
            if (action.equals("com.lorrevel.blegatt.ACTION_GATT_CONNECTED")) {

                Logger.info("PrilanoManager", "onDeviceConnected ("+addr+")");

                prilano.setConnected(true);

                ArrayList<PrilanoListener> callbacks = getListeners();
                for (PrilanoListener listener : callbacks) {
                    listener.onPrilanoConnected(device);
                }

            } else if (action.equals("com.lorrevel.blegatt.ACTION_GATT_DISCONNECTED")) {

                // Update cached connection status
                prilano.setConnected(false);

                Logger.info("PrilanoManager", "onDeviceDisconnected("+addr+")");

                ArrayList<PrilanoListener> callbacks = getListeners();
                for (PrilanoListener listener : callbacks) {
                    listener.onPrilanoDisconnected(device);
                }

            } else if (action.equals("com.lorrevel.blegatt.ACTION_GATT_SERVICES_DISCOVERED")) {

                Logger.info("PrilanoManager", "onServicesDiscovered ("+addr+")");

                // Notify interested parties that we discovered some services
                ArrayList<PrilanoListener> callbacks = getListeners();
                for (PrilanoListener listener : callbacks) {
                    listener.onServicesDiscovered(device);
                }

            } else if (action.equals("com.lorrevel.blegatt.ACTION_GATT_DEVICE_NAME_AVAILABLE")) {

                // Device name and manufacturer name are only cached on the status; unlike model,
                // serial and firmware revision, they are not written to AppSettings.
                prilano.setDeviceName(intent.getStringExtra("com.lorrevel.blegatt.EXTRA_DEVICE_INFO_STRING"));

            } else if (action.equals("com.lorrevel.blegatt.ACTION_GATT_MODEL_NUMBER_AVAILABLE")) {

                // Model number is stored on the status and also saved in AppSettings as the device
                // type with a "Prilano " prefix; for example, model M2 is saved as "Prilano M2".
                String modelNumber = intent.getStringExtra("com.lorrevel.blegatt.EXTRA_DEVICE_INFO_STRING");
                prilano.setModelNumber(modelNumber);

                // Save this out into AppSettings
                AppSettings.setBluetoothType(addr, "Prilano "+modelNumber);

            } else if (action.equals("com.lorrevel.blegatt.ACTION_GATT_SERIAL_NUMBER_AVAILABLE")) {

                String serialNumber = intent.getStringExtra("com.lorrevel.blegatt.EXTRA_DEVICE_INFO_STRING");
                prilano.setSerialNumber(serialNumber);

                // Save this out into AppSettings
                AppSettings.setBluetoothSerial(addr, serialNumber);

            } else if (action.equals("com.lorrevel.blegatt.ACTION_GATT_FIRMWARE_REVISION_AVAILABLE")) {

                String firmwareRevision = intent.getStringExtra("com.lorrevel.blegatt.EXTRA_DEVICE_INFO_STRING");
                prilano.setHardwareRevision(firmwareRevision);

                // Save this out into AppSettings
                AppSettings.setBluetoothFirmware(addr, firmwareRevision);

            } else if (action.equals("com.lorrevel.blegatt.ACTION_GATT_HARDWARE_REVISION_AVAILABLE")) {

                prilano.setFirmwareRevision(intent.getStringExtra("com.lorrevel.blegatt.EXTRA_DEVICE_INFO_STRING"));

            } else if (action.equals("com.lorrevel.blegatt.ACTION_GATT_MANUFACTURER_NAME_AVAILABLE")) {

                prilano.setManufacturerName(intent.getStringExtra("com.lorrevel.blegatt.EXTRA_DEVICE_INFO_STRING"));

            } else if (action.equals("com.lorrevel.blegatt.ACTION_GATT_BATTERY_LEVEL_AVAILABLE")) {

                // A battery broadcast without the level extra records 0, which looks the same as a
                // real empty reading.
                prilano.setBattery(intent.getIntExtra("com.lorrevel.blegatt.EXTRA_BATTERY_LEVEL", 0));

                ArrayList<PrilanoListener> callbacks = getListeners();
                for (PrilanoListener listener : callbacks) {
                    listener.onBatteryLevelChanged(prilano);
                }

            } else if (action.equals("com.lorrevel.blegatt.prilano.ACTION_PRILANO_HOLSTER_CHANGED")) {

                // A missing holster extra records -1 before the listeners are called.
                prilano.setHolsterState(intent.getIntExtra("com.lorrevel.blegatt.prilano.EXTRA_PRILANO_HOLSTERED", -1));

                ArrayList<PrilanoListener> callbacks = getListeners();
                for (PrilanoListener listener : callbacks) {
                    listener.onHolsterStateChanged(prilano);
                }

            } 

        }
    };    

    /**
     * A second call while running logs and then returns at the scanner check. The receiver is
     * registered before any scan starts, so broadcasts from the first connection already have a
     * receiver.
     */
    public synchronized void connect() {
        Logger.info("PrilanoManager", "connect >");

        if (scanner != null) {
            return;
        }

        if (receiverRegistered.get() == false) {
            LocalBroadcastManager.getInstance(BaseApplication.getInstance().getApplicationContext()).registerReceiver(receiver, PrilanoBleManager.createIntentFilter());
            receiverRegistered.set(true);
        }

        scanner = new PrilanoBleProfile();
        // Registered below as a local broadcast receiver; its onDeviceFound does the per-device
        // setup for each scan result.
        scanCallback = new BleScanCallback() {

            @Override
            public void onDeviceFound(BluetoothDevice device) {
                // Only logged; an uncached device is still processed.
                if (device.getType() == BluetoothDevice.DEVICE_TYPE_UNKNOWN) {
                    Logger.info("PrilanoManager", "onBleDeviceDiscovered - device is not cached!");
                }
                
                String addr = device.getAddress();

                // Unbonded devices are skipped entirely, so they get no map entry, connection or
                // status.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    Logger.info("PrilanoManager", "onBleDeviceDiscovered - device "+addr+" is not bonded! Ignoring");
                    return;
                }                

                // The first sighting stores the BluetoothDevice, and later sightings keep that
                // original object.
                if (!devices.containsKey(addr)) {
                    Logger.info("PrilanoManager", "onBleDeviceDiscovered - setting up "+addr);
                    devices.put(addr, device);
                }

                BleManager connection = null;
                if (connections.containsKey(addr)) {
                    connection = connections.get(addr);
                } else {
                    Logger.info("PrilanoManager", "onBleDeviceDiscovered - creating new connection "+addr);
                    connection = new PrilanoBleManager(BaseApplication.getInstance().getApplicationContext());
                    connections.put(addr, (PrilanoBleManager)connection);
                }

                // A connect request goes out only when isConnected() is false; the connection object for the
                // address is reused across scans.
                if (!connection.isConnected()) {
                    Logger.info("PrilanoManager", "onBleDeviceDiscovered - connecting to "+addr);
                    // Direct connection with autoConnect off, retried up to 10 times with 200 ms
                    // between attempts, and queued on the manager rather than run synchronously.
                    connection.connect(device)
                        .useAutoConnect(false)
                        .retry(10, 200)
                        .enqueue();
                }

                // Status is created once per address; an existing status is kept, so cached info
                // survives repeated scans.
                if (!yardarms.containsKey(addr)) {
                    DeviceStatus prilano = new DeviceStatus(device);
                    yardarms.put(addr, prilano);
                }
            }

            @Override
            public void onScanFinished() {
                // Don't care 
            }

            @Override
            public void onDeviceUpdated(BluetoothDevice device, int rssi) {
                // Don't care 
            }

        };
        LocalBroadcastManager.getInstance(BaseApplication.getInstance().getApplicationContext()).registerReceiver(scanCallback, BleScanCallback.createIntentFilter());

        // Poll for new devices every 60 seconds
        pollTask = new TimerTask() {
            // Runs on the Timer thread and skips the scan once disconnect() has cleared scanner.
            public void run() {
                if (scanner != null) {
                    // Start a scan
                    scanner.startScan();
                }
            }
        };
        pollTimer = new Timer();
        // The first scan runs at once (delay 0), then every 60000 ms, that is, once a minute.
        pollTimer.schedule(pollTask, 0L, 60000L);

        Logger.info("PrilanoManager", "connect <");
    }

    /**
     * Each step is guarded, so calling this when not connected only logs and clears already empty
     * maps. Polling stops first, so no new scan starts while the scanner is torn down.
     */
    public synchronized void disconnect() {
        Logger.info("PrilanoManager", "disconnect >");

        if (pollTimer != null) {
            // Stop polling
            pollTimer.cancel();
            pollTimer.purge();
            pollTimer = null;
        }
        if (pollTask != null) {
            // Stop polling
            pollTask.cancel();
            pollTask = null;
        }        

        if (scanCallback != null) {
            // Stop listening for new devices
            LocalBroadcastManager.getInstance(BaseApplication.getInstance().getApplicationContext()).unregisterReceiver(scanCallback);
            scanCallback = null;
        }

        if (scanner != null) {
            // Stop scanning for new devices
            scanner.stopScan();
            scanner = null;
        }

        // Each connection is closed before the maps are cleared, so none is left open once this
        // class drops its reference.
        for (PrilanoBleManager connection : connections.values()) {
            connection.close();
        }

        devices.clear();
        connections.clear();
        yardarms.clear();
        listeners.clear();

        // The receiver is unregistered last; a broadcast arriving after the clears finds no device
        // and is ignored.
        if (receiverRegistered.get() == true) {
            LocalBroadcastManager.getInstance(BaseApplication.getInstance().getApplicationContext()).unregisterReceiver(receiver);
            receiverRegistered.set(false);
        }

        Logger.info("PrilanoManager", "disconnect <");
    }

    /**
     * Snapshot of listeners still reachable; cleared weak references are skipped but stay in the
     * map. Callers iterate the copy, so adding or removing a listener during a callback does not
     * change that dispatch.
     */
    public final ArrayList<PrilanoListener> getListeners() {
        ArrayList<PrilanoListener> callbacks = new ArrayList<PrilanoListener>();

        Collection<WeakReference<PrilanoListener>> values = listeners.values();
        for (WeakReference<PrilanoListener> ref : values) {
            PrilanoListener listener = ref.get();
            if (listener != null) {
                callbacks.add(listener);
            }
        }

        return callbacks;
    }

    /**
     * New list on each call, but it holds the same DeviceStatus objects that the receiver keeps
     * updating.
     */
    public ArrayList<DeviceStatus> getYardarms() {
        ArrayList<DeviceStatus> res = new ArrayList<DeviceStatus>();
        res.addAll(yardarms.values());
        return res;
    }

    public void addListener(PrilanoListener listener) {
        if (listener == null) {
            return;
        }
        listeners.put(listener.hashCode(), new WeakReference<PrilanoListener>(listener));
    }

    public void removeListener(PrilanoListener listener) {
        if (listener == null) {
            return;
        }
        // Removes by hashCode, so it clears whichever listener currently holds that hash slot.
        listeners.remove(Integer.valueOf(listener.hashCode()));
    }    

}
