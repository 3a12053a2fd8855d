package app.device2;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import app.core.BaseApplication;
import app.logging.Logger;

/**
 * enable and disable only request a change. The adapter switches state asynchronously.
 */
public class BluetoothUtils {
	private static final String TAG="BluetoothUtils";

    private static final String ADDRESS_KEY = "bluetooth_address";

    /**
     * Disable the bluetooth
     */
    @SuppressLint("MissingPermission")
    public static void disableBluetooth(){

    	// getDefaultAdapter returns null without Bluetooth hardware. The exception is swallowed,
    	// so the call does nothing there.
    	try {
	    	BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	    	if ( bluetoothAdapter.isEnabled() ) {
	    		// Turn off Bluetooth if necessary
	    		bluetoothAdapter.disable();
	    	}
    	} catch (Exception e) {
    		
    	}
    }
    
    
    /**
     * Blocks up to 5 s for STATE_OFF and returns the same way on timeout. onReceive is delivered
     * on the main thread, so a call from the main thread always waits the full 5 s.
     */
    public static void disableBluetoothAndWait(){
    	Logger.verbose(TAG, "disableBluetoothAndWait() >");

    	// Create a Waiter
    	final Object lock = new Object();
    	// Create a receiver as BT off tester
    	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

    		@Override
    		public void onReceive(Context context, Intent intent) {
    			String action = intent.getAction();

    			// Only STATE_OFF wakes the waiter. Intermediate states are ignored.
    			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
    				final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
    				switch (state) {
    				case BluetoothAdapter.STATE_OFF:
    				{
    					// Let the Waiter go
    					synchronized (lock) {
    						lock.notify();
    					}
    				}
    				}
    			}
    		}
    	};

    	// Register for broadcast on BluetoothAdapter state change
    	IntentFilter broadcastFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    	// Registered before disabling so the state broadcast cannot arrive unobserved.
    	BaseApplication.getInstance().getApplicationContext().registerReceiver(broadcastReceiver, broadcastFilter);

    	disableBluetooth();

    	// Wait a few seconds for the event from broadcastReceiver.onReceive(), unless it arrives first.
    	try {
    		synchronized (lock) {
    			// If the adapter is already off, no broadcast comes and the full 5000 ms elapses.
    			lock.wait(5000);
    		}
    	} catch (InterruptedException e) {
    		e.printStackTrace();
    	}

    	// Unregister the BT on/off catcher (receiver)
    	BaseApplication.getInstance().getApplicationContext().unregisterReceiver(broadcastReceiver);
    	Logger.verbose(TAG, "disableBluetoothAndWait() <");
    }
    
    

    /**
     * Enable the bluetooth
     */
    @SuppressLint("MissingPermission")
    public static void enableBluetooth(){

    	try {
	    	// the adapter is null if bluetooth is not supported
	        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	        // turn on bluetooth if not turned on
	        if ( !bluetoothAdapter.isEnabled() ) {
	        	bluetoothAdapter.enable();        
	        }
    	} catch (Exception e) {
    		
    	}
    }

    /**
     * Same pattern as disableBluetoothAndWait, waiting for STATE_ON.
     */
    public static void enableBluetoothAndWait(){
    	Logger.verbose(TAG, "enableBluetoothAndWait() >");
    	// Create a Waiter
    	final Object lock = new Object();

    	// Create a receiver as BT on tester
    	android.content.BroadcastReceiver broadcastReceiver = new android.content.BroadcastReceiver() {
    		@Override
    		public void onReceive(Context context, Intent intent) {
    			String action = intent.getAction();

    			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
    				final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
    				switch (state) {
    				case BluetoothAdapter.STATE_ON:
    					synchronized (lock) {
    						lock.notify();
    					}
    					break;
    				}
    			}
    		}

    	};

    	// Register for broadcast on BluetoothAdapter state change
    	IntentFilter broadcastFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    	BaseApplication.getInstance().getApplicationContext().registerReceiver(broadcastReceiver, broadcastFilter);
    	enableBluetooth();
    	// Wait a few seconds for the event from broadcastReceiver.onReceive(), unless it arrives first.
    	try {
    		synchronized (lock) {
    			lock.wait(5000);
    		}
    	} catch (InterruptedException e) {
    		e.printStackTrace();
    	}

    	// Unregister the BT on/off catcher
    	BaseApplication.getInstance().getApplicationContext().unregisterReceiver(broadcastReceiver);
    	Logger.verbose(TAG, "enableBluetoothAndWait() <");
    }


    /**
     * Get the bluetooth MAC address reading the system property
     * @return an empty string if no MAC address was found, the full MAC address otherwise
     */
    public static String getBluetoothAddress() {

        // Null, meaning no value stored, becomes an empty string.
        String address = Settings.Secure.getString(BaseApplication.getContext().getContentResolver(), ADDRESS_KEY);

        if ( address == null ) {
            address = "";
        }

        Logger.debug(TAG, "getBluetoothMACAddress(): " + address.toLowerCase());

        // Stored upper case and returned lower case.
        return address.toLowerCase();
    }

    /**
     * Get if the bluetooth is enabled or not
     * @return true if is it turned on
     */
    @SuppressLint("MissingPermission")
    public static boolean isBluetoothEnabled(){
    	
    	// Also false when there is no adapter or any exception occurs.
    	boolean result = false;
    	
    	try {
	    	BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	        // checking if bluetooth was turned on
	        if ( bluetoothAdapter.isEnabled() ) {
	        	result = true;
	        }
    	} catch (Exception e) {
    		
    	}
    	
    	return result;
    }
    
    /**
     * Set the bluetooth MAC address in the system settings
     * @param address the new address
     */
    public static void setBluetoothAddress(String address) {

        // address must not be null. It is stored upper case.
        Logger.debug(TAG, "setBluetoothMACAddress(): " + address.toUpperCase());

        Settings.Secure.putString(BaseApplication.getContext().getContentResolver(), ADDRESS_KEY, address.toUpperCase());
    }
}
