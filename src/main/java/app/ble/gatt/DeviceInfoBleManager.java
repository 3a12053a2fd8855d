/*
 * Connects to a BLE peripheral through the Nordic BLE library, finds the standard Generic Access,
 * Device Information and Battery services, reads their text characteristics and battery
 * percentage, and republishes each received value as a local broadcast Intent tagged with the
 * device address. Service discovery in the nested GattConnectionCallback fills the characteristic
 * fields. Its initialize step then queues one read per characteristic and enables battery
 * notifications. Each successful read or notification stores the value in a field and then
 * broadcasts it. Optional battery polling is a Timer that calls readBatteryLevel repeatedly, and
 * onServicesInvalidated stops it, drops the characteristics and broadcasts the disconnect using
 * the address recorded in onDeviceReady.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.logging.Logger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.common.callback.battery.BatteryLevelDataCallback;
import no.nordicsemi.android.ble.data.Data;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Abstract, and its GattConnectionCallback is abstract too, so a subclass supplies the concrete
 * GATT callback; the fields below are written from that callback and read by the request methods,
 * which is how discovery results reach the read calls.
 */
public abstract class DeviceInfoBleManager<T extends BleManagerCallbacks> extends BaseBleManager<T> {
    /**
     * Tag passed to Logger for every message from this class, including the library's own log
     * lines routed through log.
     */
    private static final String TAG = "GenericBleManager";

    // Intent String Definitions
    public static final String ACTION_GATT_CONNECTED = "com.lorrevel.blegatt.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.lorrevel.blegatt.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.lorrevel.blegatt.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_GATT_DEVICE_NAME_AVAILABLE = "com.lorrevel.blegatt.ACTION_GATT_DEVICE_NAME_AVAILABLE";
    public static final String ACTION_GATT_MODEL_NUMBER_AVAILABLE = "com.lorrevel.blegatt.ACTION_GATT_MODEL_NUMBER_AVAILABLE";
    public static final String ACTION_GATT_SERIAL_NUMBER_AVAILABLE = "com.lorrevel.blegatt.ACTION_GATT_SERIAL_NUMBER_AVAILABLE";
    public static final String ACTION_GATT_FIRMWARE_REVISION_AVAILABLE = "com.lorrevel.blegatt.ACTION_GATT_FIRMWARE_REVISION_AVAILABLE";
    public static final String ACTION_GATT_HARDWARE_REVISION_AVAILABLE = "com.lorrevel.blegatt.ACTION_GATT_HARDWARE_REVISION_AVAILABLE";
    public static final String ACTION_GATT_MANUFACTURER_NAME_AVAILABLE = "com.lorrevel.blegatt.ACTION_GATT_MANUFACTURER_NAME_AVAILABLE";
    public static final String ACTION_GATT_BATTERY_LEVEL_AVAILABLE = "com.lorrevel.blegatt.ACTION_GATT_BATTERY_LEVEL_AVAILABLE";
    /**
     * Extras: the address string goes on every broadcast sent here, EXTRA_BATTERY_LEVEL carries an
     * int only on battery broadcasts, and EXTRA_DEVICE_INFO_STRING carries the received text only
     * on the six characteristic-value broadcasts.
     */
    public static final String EXTRA_ADDRESS_STRING = "com.lorrevel.blegatt.EXTRA_ADDRESS_STRING";
    public static final String EXTRA_BATTERY_LEVEL = "com.lorrevel.blegatt.EXTRA_BATTERY_LEVEL";
    public static final String EXTRA_DEVICE_INFO_STRING = "com.lorrevel.blegatt.EXTRA_DEVICE_INFO_STRING";

    /**
     * Builds a filter that matches all ten actions above. Every broadcast here goes through
     * LocalBroadcastManager, so the receiver using this filter must be registered with
     * LocalBroadcastManager.registerReceiver. A receiver registered only on a Context would not
     * see them.
     */
    public static IntentFilter createIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_CONNECTED);
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(ACTION_GATT_DEVICE_NAME_AVAILABLE);
        intentFilter.addAction(ACTION_GATT_MODEL_NUMBER_AVAILABLE);
        intentFilter.addAction(ACTION_GATT_SERIAL_NUMBER_AVAILABLE);
        intentFilter.addAction(ACTION_GATT_FIRMWARE_REVISION_AVAILABLE);
        intentFilter.addAction(ACTION_GATT_HARDWARE_REVISION_AVAILABLE);
        intentFilter.addAction(ACTION_GATT_MANUFACTURER_NAME_AVAILABLE);
        intentFilter.addAction(ACTION_GATT_BATTERY_LEVEL_AVAILABLE);
        return intentFilter;
    }

    /**
     * Service UUIDs matched with gatt.getService during discovery; a service absent from the
     * device makes getService return null, which the discovery methods check.
     */
    private static final UUID GENERIC_ACCESS_SERVICE_UUID = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    private static final UUID DEVICE_INFO_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");

    /**
     * Characteristic UUIDs looked up inside the services above: battery level in the battery
     * service, device name in the generic access service, and the other five in the device
     * information service.
     */
    private static final UUID DEVICE_NAME_UUID = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");
    private static final UUID MODEL_NUMBER_UUID = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    private static final UUID SERIAL_NUMBER_UUID = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    private static final UUID FIRMWARE_REVISION_UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    private static final UUID HARDWARE_REVISION_UUID = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
    private static final UUID MANUFACTURER_NAME_UUID = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_LEVEL_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    /**
     * Set when services are found in isOptionalServiceSupported and isRequiredServiceSupported, and
     * all reset to null in onServicesInvalidated. Any of them may stay
     * null when the device lacks that characteristic.
     */
    private BluetoothGattCharacteristic deviceNameCharacteristic = null;
    private BluetoothGattCharacteristic modelNumberCharacteristic = null;
    private BluetoothGattCharacteristic serialNumberCharacteristic = null;
    private BluetoothGattCharacteristic hardwareRevisionCharacteristic = null;
    private BluetoothGattCharacteristic firmwareRevisionCharacteristic = null;
    private BluetoothGattCharacteristic manufacturerNameCharacteristic = null;
    private BluetoothGattCharacteristic batteryLevelCharacteristic = null;

    /**
     * Address as of the last onDeviceReady, read back for both the connected and the disconnected
     * broadcast so the two report the same device.
     */
    private String connectedAddress = null;

    /**
     * Last values received. They stay null until the first successful read, and onServicesInvalidated does not clear
     * them.
     */
    private String deviceName = null;
    private String modelNumber = null;
    private String serialNumber = null;
    private String hardwareRevision = null;
    private String firmwareRevision = null;
    private String manufacturerName = null;
    /**
     * Last battery percentage. It is 0 before any reading and null after onServicesInvalidated, so readers must
     * handle both.
     */
    private Integer batteryLevel = 0;

    /**
     * Created together in startBatteryPolling and released together in stopBatteryPolling; a
     * non-null value in either blocks a new schedule, and both are touched only inside those two
     * synchronized methods.
     */
    private TimerTask batteryPollTask = null;
    private Timer batteryPollTimer = null;

    public DeviceInfoBleManager(final Context context) {
        super(context);
    }

    /**
     * Sends every library log line to Logger.debug whatever its priority, so the library's
     * warnings and errors also appear at debug level under TAG.
     */
    @Override
    public void log(final int priority, final String message) {
        Logger.debug(TAG, message);
    }

    /**
     * Does nothing when no timer or task exists, so onServicesInvalidated can call it whether or
     * not polling was ever started.
     */
    public synchronized void stopBatteryPolling() {
        if (this.batteryPollTimer != null) {
            // A cancelled Timer can never be scheduled again, which is why the field is set to
            // null and startBatteryPolling builds a fresh Timer each time; purge removes cancelled
            // tasks from its queue.
            this.batteryPollTimer.cancel();
            this.batteryPollTimer.purge();
            this.batteryPollTimer = null;
        }
        if (this.batteryPollTask != null) {
            // Neither cancel interrupts a run already in progress, so one more readBatteryLevel
            // may still be queued just after stopping.
            this.batteryPollTask.cancel();
            this.batteryPollTask = null;
        }
    }

    /**
     * Does nothing when not connected. Otherwise it routes notifications from the battery
     * characteristic to batteryLevelCallback and queues the request that turns them on, so pushed
     * values and polled reads share one store-and-broadcast path.
     */
    public void enableBatteryNotifications() {
        if (isConnected()) {
            // The handler is attached before the enable request is queued, so notifications that
            // follow the enable request already have somewhere to go.
            setNotificationCallback(batteryLevelCharacteristic).with(batteryLevelCallback);
            this.enableNotifications(batteryLevelCharacteristic)
                    .done(new SuccessCallback() {
                        @Override
                        public void onRequestCompleted(BluetoothDevice device) {
                            Logger.info(TAG, "Battery Level notifications enabled");
                        }
                    })
                    .fail(new FailCallback() {
                        @Override
                        public void onRequestFailed(BluetoothDevice device, int status) {
                            // The status code is not inspected: every failure, whatever its cause,
                            // logs this same message, as do the other fail callbacks in this
                            // class.
                            Logger.warning(TAG, "Battery Level characteristic not found");
                        }
                    }).enqueue();
        }
    }

    /**
     * Does nothing until the battery characteristic has been found, or after onServicesInvalidated cleared it. Only
     * one timer exists at a time: a second call is ignored until stopBatteryPolling runs, even
     * with a different interval.
     */
    public synchronized void startBatteryPolling(final long interval) {
        if (batteryLevelCharacteristic != null) {
            // Battery Level Polling Task
            if ((batteryPollTask == null) && (this.batteryPollTimer == null)) {
                // TimerTask runs on the Timer's own background thread, so readBatteryLevel and its
                // enqueue happen off the thread that started polling.
                batteryPollTask = new TimerTask() {
                    @Override
                    public void run() {
                        DeviceInfoBleManager.this.readBatteryLevel();
                    }
                };
                batteryPollTimer = new Timer();
                // Fixed-delay scheduling: the first read comes after one interval and each later
                // one about one interval after the previous run; for interval 30000 the reads fall
                // near 30 s, 60 s and 90 s. Timer.schedule throws IllegalArgumentException for a
                // zero or negative interval. Both fields are already assigned by then, so later
                // start calls stay ignored until stopBatteryPolling runs.
                batteryPollTimer.schedule(batteryPollTask, interval, interval);
            }
        }
    }

    /**
     * Queues one read whose result goes through batteryLevelCallback, the same handler used for
     * notifications; when not connected nothing is queued and no broadcast follows. Called from
     * initialize and from the polling task.
     */
    public void readBatteryLevel() {
        if (isConnected()) {
            readCharacteristic(batteryLevelCharacteristic)
                    .with(batteryLevelCallback)
                    .fail(new FailCallback() {
                        @Override
                        public void onRequestFailed(BluetoothDevice device, int status) {
                            Logger.warning(TAG, "Battery Level characteristic not found");
                        }
                    }).enqueue();
        }
    }

    /**
     * The six protected read methods share one pattern. When disconnected they queue nothing.
     * Otherwise they queue a read whose decoded string is stored in a field and broadcast under
     * its own action with the address, while bad data or a failed request is only logged.
     */
    protected void readDeviceName() {
        if (isConnected()) {
            // Parsing of the raw bytes is left to StringValueCallback; this code only sees the
            // String it hands to onDeviceFound.
            readCharacteristic(deviceNameCharacteristic).with(new StringValueCallback() {
                @Override
                public void onDeviceFound(final BluetoothDevice device, final String value) {
                    Logger.verbose(TAG, "Device name received: " + value);
                    DeviceInfoBleManager.this.deviceName = value;
                    final Intent intent = new Intent(ACTION_GATT_DEVICE_NAME_AVAILABLE);
                    // The address comes from the callback's device argument rather than
                    // connectedAddress, because reads queued in initialize can complete before
                    // onDeviceReady has set that field.
                    intent.putExtra(EXTRA_ADDRESS_STRING, device.getAddress());
                    intent.putExtra(EXTRA_DEVICE_INFO_STRING, value);
                    // Sent on every successful read, so a second call to this method broadcasts
                    // the name again even when it has not changed.
                    LocalBroadcastManager.getInstance(DeviceInfoBleManager.this.getContext()).sendBroadcast(intent);
                }

                @Override
                public void onInvalidDataReceived(final BluetoothDevice device, final Data data) {
                    // Called instead of onDeviceFound when the data is rejected; deviceName keeps
                    // its previous value and no broadcast is sent.
                    Logger.warning(TAG, "Invalid device name data received: " + data);
                }
            }).fail(new FailCallback() {
                @Override
                public void onRequestFailed(BluetoothDevice device, int status) {
                    // Also reached when deviceNameCharacteristic is null because discovery found
                    // no generic access service or no name characteristic in it.
                    Logger.warning(TAG, "Device name characteristic not found");
                }
            }).enqueue();
        }
    }

    /**
     * Same pattern as readDeviceName, reading the firmware revision from the device information
     * service and broadcasting ACTION_GATT_FIRMWARE_REVISION_AVAILABLE.
     */
    protected void readFirmwareRevision() {
        if (isConnected()) {
            readCharacteristic(firmwareRevisionCharacteristic).with(new StringValueCallback() {
                @Override
                public void onDeviceFound(final BluetoothDevice device, final String value) {
                    Logger.verbose(TAG, "Firmware revision received: " + value);
                    DeviceInfoBleManager.this.firmwareRevision = value;
                    final Intent intent = new Intent(ACTION_GATT_FIRMWARE_REVISION_AVAILABLE);
                    intent.putExtra(EXTRA_ADDRESS_STRING, device.getAddress());
                    intent.putExtra(EXTRA_DEVICE_INFO_STRING, value);
                    LocalBroadcastManager.getInstance(DeviceInfoBleManager.this.getContext()).sendBroadcast(intent);
                }

                @Override
                public void onInvalidDataReceived(final BluetoothDevice device, final Data data) {
                    Logger.warning(TAG, "Invalid firmware revision data received: " + data);
                }
            }).fail(new FailCallback() {
                @Override
                public void onRequestFailed(BluetoothDevice device, int status) {
                    Logger.warning(TAG, "Firmware revision characteristic not found");
                }
            }).enqueue();
        }
    }

    /**
     * Same pattern as readDeviceName, reading the hardware revision and broadcasting
     * ACTION_GATT_HARDWARE_REVISION_AVAILABLE.
     */
    protected void readHardwareRevision() {
        if (isConnected()) {
            readCharacteristic(hardwareRevisionCharacteristic).with(new StringValueCallback() {
                @Override
                public void onDeviceFound(final BluetoothDevice device, final String value) {
                    Logger.verbose(TAG, "Hardware revision received: " + value);
                    DeviceInfoBleManager.this.hardwareRevision = value;
                    final Intent intent = new Intent(ACTION_GATT_HARDWARE_REVISION_AVAILABLE);
                    intent.putExtra(EXTRA_ADDRESS_STRING, device.getAddress());
                    intent.putExtra(EXTRA_DEVICE_INFO_STRING, value);
                    LocalBroadcastManager.getInstance(DeviceInfoBleManager.this.getContext()).sendBroadcast(intent);
                }

                @Override
                public void onInvalidDataReceived(final BluetoothDevice device, final Data data) {
                    Logger.warning(TAG, "Invalid hardware revision data received: " + data);
                }
            }).fail(new FailCallback() {
                @Override
                public void onRequestFailed(BluetoothDevice device, int status) {
                    Logger.warning(TAG, "Hardware revision characteristic not found");
                }
            }).enqueue();
        }
    }

    /**
     * Same pattern as readDeviceName, reading the manufacturer name and broadcasting
     * ACTION_GATT_MANUFACTURER_NAME_AVAILABLE.
     */
    protected void readManufacturerName() {
        if (isConnected()) {
            readCharacteristic(manufacturerNameCharacteristic).with(new StringValueCallback() {
                @Override
                public void onDeviceFound(final BluetoothDevice device, final String value) {
                    Logger.verbose(TAG, "Manufacturer name received: " + value);
                    DeviceInfoBleManager.this.manufacturerName = value;
                    final Intent intent = new Intent(ACTION_GATT_MANUFACTURER_NAME_AVAILABLE);
                    intent.putExtra(EXTRA_ADDRESS_STRING, device.getAddress());
                    intent.putExtra(EXTRA_DEVICE_INFO_STRING, value);
                    LocalBroadcastManager.getInstance(DeviceInfoBleManager.this.getContext()).sendBroadcast(intent);
                }

                @Override
                public void onInvalidDataReceived(final BluetoothDevice device, final Data data) {
                    Logger.warning(TAG, "Invalid manufacturer name data received: " + data);
                }
            }).fail(new FailCallback() {
                @Override
                public void onRequestFailed(BluetoothDevice device, int status) {
                    Logger.warning(TAG, "Manufacturer name characteristic not found");
                }
            }).enqueue();
        }
    }

    /**
     * Same pattern as readDeviceName, reading the model number and broadcasting
     * ACTION_GATT_MODEL_NUMBER_AVAILABLE.
     */
    protected void readModelNumber() {
        if (isConnected()) {
            readCharacteristic(modelNumberCharacteristic).with(new StringValueCallback() {
                @Override
                public void onDeviceFound(final BluetoothDevice device, final String value) {
                    Logger.verbose(TAG, "Model number received: " + value);
                    DeviceInfoBleManager.this.modelNumber = value;
                    final Intent intent = new Intent(ACTION_GATT_MODEL_NUMBER_AVAILABLE);
                    intent.putExtra(EXTRA_ADDRESS_STRING, device.getAddress());
                    intent.putExtra(EXTRA_DEVICE_INFO_STRING, value);
                    LocalBroadcastManager.getInstance(DeviceInfoBleManager.this.getContext()).sendBroadcast(intent);
                }

                @Override
                public void onInvalidDataReceived(final BluetoothDevice device, final Data data) {
                    Logger.verbose(TAG, "Invalid model number data received: " + data);
                }
            }).fail(new FailCallback() {
                @Override
                public void onRequestFailed(BluetoothDevice device, int status) {
                    Logger.warning(TAG, "Model number characteristic not found");
                }
            }).enqueue();
        }
    }

    /**
     * Same pattern as readDeviceName, reading the serial number and broadcasting
     * ACTION_GATT_SERIAL_NUMBER_AVAILABLE.
     */
    protected void readSerialNumber() {
        if (isConnected()) {
            readCharacteristic(serialNumberCharacteristic).with(new StringValueCallback() {
                @Override
                public void onDeviceFound(final BluetoothDevice device, final String value) {
                    Logger.verbose(TAG, "Serial number received: " + value);
                    DeviceInfoBleManager.this.serialNumber = value;
                    final Intent intent = new Intent(ACTION_GATT_SERIAL_NUMBER_AVAILABLE);
                    intent.putExtra(EXTRA_ADDRESS_STRING, device.getAddress());
                    intent.putExtra(EXTRA_DEVICE_INFO_STRING, value);
                    LocalBroadcastManager.getInstance(DeviceInfoBleManager.this.getContext()).sendBroadcast(intent);
                }

                @Override
                public void onInvalidDataReceived(final BluetoothDevice device, final Data data) {
                    Logger.warning(TAG, "Invalid serial number data received: " + data);
                }
            }).fail(new FailCallback() {
                @Override
                public void onRequestFailed(BluetoothDevice device, int status) {
                    Logger.warning(TAG, "Serial number characteristic not found");
                }
            }).enqueue();
        }
    }

    /**
     * Shared by readBatteryLevel and the notifications set up in enableBatteryNotifications.
     * BatteryLevelDataCallback parses the raw bytes and reports either onBatteryLevelChanged with
     * an int percentage or onInvalidDataReceived, so both paths end in the same field update and
     * broadcast.
     */
    private final DataReceivedCallback batteryLevelCallback = new BatteryLevelDataCallback() {
        @Override
        public void onBatteryLevelChanged(final BluetoothDevice device, final int value) {
            Logger.verbose(TAG, "Battery Level received: " + value + "%");
            // Boxed into the Integer field, replacing either the initial 0 or the null left by
            // onServicesInvalidated.
            DeviceInfoBleManager.this.batteryLevel = value;
            final Intent intent = new Intent(ACTION_GATT_BATTERY_LEVEL_AVAILABLE);
            intent.putExtra(EXTRA_ADDRESS_STRING, device.getAddress());
            // Put as an int extra, so receivers read it with getIntExtra rather than as a string
            // like the other values.
            intent.putExtra(EXTRA_BATTERY_LEVEL, value);
            LocalBroadcastManager.getInstance(DeviceInfoBleManager.this.getContext()).sendBroadcast(intent);
        }

        @Override
        public void onInvalidDataReceived(final BluetoothDevice device, final Data data) {
            // A rejected value leaves batteryLevel unchanged and sends no broadcast.
            Logger.warning(TAG, "Invalid Battery Level data received: " + data);
        }
    };

    /**
     * BluetoothGatt callbacks for connection/disconnection, service discovery, etc.
     */
    public abstract class GattConnectionCallback extends BleManager.BleManagerGattCallback {

        protected GattConnectionCallback() {
        }

        /**
         * Polling is stopped before the battery characteristic is cleared, so the timer does not
         * go on queueing reads for a characteristic that no longer exists. Every characteristic
         * reference is then dropped, and the next discovery fills them again from the new
         * connection.
         */
        @Override
        protected void onServicesInvalidated() {
            DeviceInfoBleManager.this.stopBatteryPolling();
            DeviceInfoBleManager.this.deviceNameCharacteristic = null;
            DeviceInfoBleManager.this.modelNumberCharacteristic = null;
            DeviceInfoBleManager.this.serialNumberCharacteristic = null;
            DeviceInfoBleManager.this.hardwareRevisionCharacteristic = null;
            DeviceInfoBleManager.this.firmwareRevisionCharacteristic = null;
            DeviceInfoBleManager.this.manufacturerNameCharacteristic = null;
            DeviceInfoBleManager.this.batteryLevelCharacteristic = null;
            DeviceInfoBleManager.this.batteryLevel = null;
            // The disconnected intent is only sent once onDeviceReady has recorded an address.
            // connectedAddress is not cleared here, so it holds the last address set in onDeviceReady.
            if (DeviceInfoBleManager.this.connectedAddress != null) {
                final Intent intent = new Intent(ACTION_GATT_DISCONNECTED);
                intent.putExtra(EXTRA_ADDRESS_STRING, connectedAddress);
                LocalBroadcastManager.getInstance(DeviceInfoBleManager.this.getContext()).sendBroadcast(intent);
            }
        }

        @Override
        protected void onDeviceReady() {
            // The address is stored before the connected intent is sent, so onServicesInvalidated can report the same
            // address when it sends the disconnected intent.
            DeviceInfoBleManager.this.connectedAddress = this.getBluetoothDevice().getAddress();
            final Intent intent = new Intent(ACTION_GATT_CONNECTED);
            intent.putExtra(EXTRA_ADDRESS_STRING, DeviceInfoBleManager.this.connectedAddress);
            LocalBroadcastManager.getInstance(DeviceInfoBleManager.this.getContext()).sendBroadcast(intent);
        }

        @Override
        protected boolean isOptionalServiceSupported(final BluetoothGatt gatt) {
            // Returns true only if the battery level characteristic was found. When the service is
            // absent, the field keeps the value it already held, which is null after onServicesInvalidated.
            final BluetoothGattService batteryService = gatt.getService(BATTERY_SERVICE_UUID);
            if (batteryService != null) {
                batteryLevelCharacteristic = batteryService.getCharacteristic(BATTERY_LEVEL_UUID);
            }
            return batteryLevelCharacteristic != null;
        }

        /**
         * Accepts the device only when the Device Information service exists. Generic Access is
         * looked up too, but its absence does not change the result.
         */
        @Override
        protected boolean isRequiredServiceSupported(final BluetoothGatt gatt) {
            boolean result = false;
            // When Generic Access is missing, deviceNameCharacteristic keeps its previous value,
            // which is null on the first connection and after onServicesInvalidated.
            final BluetoothGattService genericAccessService = gatt.getService(GENERIC_ACCESS_SERVICE_UUID);
            if (genericAccessService != null) {
                deviceNameCharacteristic = genericAccessService.getCharacteristic(DEVICE_NAME_UUID);
            }
            final BluetoothGattService deviceInfoService = gatt.getService(DEVICE_INFO_SERVICE_UUID);
            // Inside a found service, a characteristic the device lacks comes back from
            // getCharacteristic as null, and its field is overwritten with that null.
            if (deviceInfoService != null) {
                modelNumberCharacteristic = deviceInfoService.getCharacteristic(MODEL_NUMBER_UUID);
                serialNumberCharacteristic = deviceInfoService.getCharacteristic(SERIAL_NUMBER_UUID);
                hardwareRevisionCharacteristic = deviceInfoService.getCharacteristic(HARDWARE_REVISION_UUID);
                firmwareRevisionCharacteristic = deviceInfoService.getCharacteristic(FIRMWARE_REVISION_UUID);
                manufacturerNameCharacteristic = deviceInfoService.getCharacteristic(MANUFACTURER_NAME_UUID);
                // True even if none of the five characteristics exist; only the service itself is
                // required.
                result = true;
            }
            return result;
        }

        /**
         * Queues the requests in this order, and the library runs them one at a time, so
         * successful results arrive as device name, model, serial, hardware, firmware,
         * manufacturer, then battery. onDeviceReady follows once this queue is done, so these
         * broadcasts normally come before ACTION_GATT_CONNECTED.
         */
        @Override
        protected void initialize() {
            DeviceInfoBleManager.this.readDeviceName();
            DeviceInfoBleManager.this.readModelNumber();
            DeviceInfoBleManager.this.readSerialNumber();
            DeviceInfoBleManager.this.readHardwareRevision();
            DeviceInfoBleManager.this.readFirmwareRevision();
            DeviceInfoBleManager.this.readManufacturerName();
            // The explicit read supplies a battery value at connect time, since enabling
            // notifications alone delivers nothing until the device sends one.
            DeviceInfoBleManager.this.readBatteryLevel();
            DeviceInfoBleManager.this.enableBatteryNotifications();
        }

    }
}
