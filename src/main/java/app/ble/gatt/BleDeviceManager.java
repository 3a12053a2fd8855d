package app.ble.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.BaseApplication;
import app.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/*
 * Manages the scanning of Bluetooth LE GATT device via BluetoothLeScanner.
 *
 * The BleDeviceManager takes an optional UUID service to scan for.
 *
 * @see BluetoothLeScanner
 */
public class BleDeviceManager {

    /**
     * The BluetoothAdapter being used for the scanner.
     */
    private BluetoothAdapter bluetoothAdapter = null;

    /**
     * Atomic boolean to tell whether or not the scanner is scanning.
     */
    private AtomicBoolean scanning = new AtomicBoolean(false);

    /**
     * The BluetoothLeScanner being used to scan for GATT devices.
     */
    private BluetoothLeScanner scanner = null;

    /**
     * The ParcelUuid of the GATT service the scanner will filter for.
     */
    private ParcelUuid serviceUuid = null;

    /**
     * The list of ScanFilter(s) the scanner will filter by.
     */
    private List<ScanFilter> scanFilters = new ArrayList<>();

    /**
     * All discovered/found devices discovered by the scanner.
     */
    private HashMap<String, BluetoothDevice> discoveredDevices = new HashMap<>();

    /**
     * A callback result for when a GATT device has been found and
     * this result will contain the information for the found device.
     *
     * @see ScanCallback
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            Logger.debug("BleDeviceManager","SCAN RESULT BATCH!");
        }

        /**
         * Callback for when there has been a failure in the scanning for GATT devices.
         *
         * @param errorCode The error code.
         */
        @Override
        public void onScanFailed(int errorCode) {
            Logger.debug("BleDeviceManager","SCAN FAILED! " + errorCode);
        }

        /**
         * Callback for when a GATT device has been found and the result will contain
         * the information about the BluetoothDevice that has been found.
         *
         * @param result The found device result info.
         */
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            Logger.debug("BleDeviceManager", "SCAN RESULT " + callbackType);

            // A null result or a null device is dropped without a broadcast.
            if (result == null) {
                return;
            }

            BluetoothDevice device = result.getDevice();
            if (device == null) {
                return;
            }

            String deviceAddress = device.getAddress();
            // Devices are keyed by address, so each address is broadcast only once per scan.
            // startScan clears the map, so a new scan reports every device again.
            if (!discoveredDevices.containsKey(deviceAddress)) {
                Logger.debug("BleDeviceManager","SCAN RESULT found device " + deviceAddress);
                discoveredDevices.put(deviceAddress, device);

                // Broadcast found device
                final Intent intent = new Intent("com.lorrevel.blegatt.ACTION_DEVICE_DISCOVERED");
                intent.putExtra("com.lorrevel.blegatt.EXTRA_BLUETOOTH_DEVICE", device);
                LocalBroadcastManager.getInstance(BaseApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
            }
        }
    };

    /**
     * The Handler used to run the stopScan() method after a certain amount of time.
     *
     * @see Handler
     */
    private Handler handler;

    /**
     * The BleDeviceManager constructor that adds a scan filter for the given
     * GATT service UUID, if one is given.
     *
     * @param serviceUuid The GATT service UUID the scanner will filter for.
     */
    public BleDeviceManager(UUID serviceUuid) {
        if(serviceUuid != null) {
            this.serviceUuid = new ParcelUuid(serviceUuid);
            this.scanFilters.add(new ScanFilter.Builder().setServiceUuid(this.serviceUuid).build());
        }
        // Handler() binds to the Looper of the constructing thread. The constructor must therefore
        // run on a thread that has one, and the timeout's stopScan runs on that thread.
        this.handler = new Handler();
    }

    /*
     * The helper method retrieving the BluetoothDevice's device name. It will
     * retrieve the device name from the BluetoothDevice.getName() and then
     * try to replace it with the alias name returned by getAliasName.
     *
     * @param device The BluetoothDevice object to retrieve the device
     * name from.
     *
     * @return String The alias name if it could be retrieved, otherwise
     * the BluetoothDevice.getName() string.
     */
    public static String getDeviceName(BluetoothDevice device) {
        // If the alias method exists, its result replaces this name even when that result is null,
        // so callers may receive null.
        String deviceName = device.getName();

        try {
            // Any reflection failure is printed and leaves the getName() value in place.
            Method method = device.getClass().getMethod("getAliasName");
            if (method != null) {
                deviceName = (String) method.invoke(device);
            }
        }
        catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }

        return deviceName;
    }

    /**
     * Method for starting the device scan.
     *
     * @return boolean True if adapter has successfully started scanning
     * otherwise false.
     */
    public synchronized boolean startScan() {
        // Check for BLE support
        if (!BaseApplication.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // The method returns false without posting a timeout or changing state when the device
            // lacks BLE.
            return false;
        }

        // Check for bluetooth adapter
        BluetoothManager bluetoothManager = (BluetoothManager) BaseApplication.getContext()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }

        // Stop scanning after ten seconds
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopScan();
            }
        }, 10000L);

        this.scanning.set(true);
        // Clearing the map here lets devices found in an earlier scan be broadcast again.
        this.discoveredDevices.clear();

        this.scanner = this.bluetoothAdapter.getBluetoothLeScanner();

        final ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);

        // CALLBACK_TYPE_ALL_MATCHES exists only from API 23. Older versions keep the builder's
        // default callback type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        }

        final ScanSettings scanSettings = builder.build();

        // The method returns true even when no scanner was available and no scan started. The
        // posted timeout then finds scanner null, and stopScan returns false without a completion
        // broadcast.
        if (scanFilters != null && this.scanner != null) {
            this.scanner.startScan(scanFilters, scanSettings, this.scanCallback);
        }
        return true;
    }

    /**
     * Method for stopping the device scan.
     *
     * @return boolean True if adapter has successfully stopped scanning
     * otherwise false.
     */
    public synchronized boolean stopScan() {
        // Scanner is checked before the scanning flag, so both an unstarted manager and an already
        // stopped one return false here.
        if (this.scanner == null) {
            return false;
        }

        if (!this.scanning.get()) {
            Logger.debug("BleDeviceManager","stopScan - not scanning!");
            return false;
        }

        // This removes the pending ten-second timeout so that it cannot trigger a second stop. It
        // also removes anything else posted to this handler.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

        this.scanning.set(false);
        // The platform stopScan can throw IllegalStateException when Bluetooth is off. The call is
        // skipped in that case, and the exception is caught otherwise.
        if (this.bluetoothAdapter.isEnabled()) {
            try {
                this.scanner.stopScan(this.scanCallback);
            } catch (IllegalStateException e) {
                Logger.error("BleDeviceManager","stopScan - caught exception: " + e.toString());
            }
        }
        // Setting scanner to null makes a repeated stopScan return false before it can broadcast
        // completion again.
        this.scanner = null;
        Logger.debug("BleDeviceManager","stopScan - complete");

        // Broadcast the end of the scan completion
        final Intent intent = new Intent("com.lorrevel.blegatt.ACTION_DEVICE_SCAN_COMPLETED");
        // Completion is sent with Context.sendBroadcast, a different path from the discovery
        // intent, so receivers must register for each intent on the path it uses.
        BaseApplication.getContext().sendBroadcast(intent);

        return true;
    }
}
