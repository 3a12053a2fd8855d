/*
 * Shows a startup screen that reads the device configuration and then hands over to the preview
 * screen. onCreate shows the device name and quits at once if a USB accessory is attached.
 * Otherwise it turns off the LEDs and runs a ConfigFileReader on a new thread. The reader reports
 * progress through configListener. Each callback calls a notify method, which posts the matching
 * show method to the UI thread. Two outcomes finish this screen: a running ADBDockService sends
 * the user to ADBDockActivity, and an assigned device, or one allowed to run unassigned, opens
 * PreviewActivity.
 */
package com.lorrevel.androidencoder.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.Poller;
import app.logging.Logger;
import app.settings.AppSettings;

import com.lorrevel.adbdock.ADBDockActivity;
import com.lorrevel.adbdock.ADBDockService;
import com.lorrevel.androidencoder.ConfigFileReader;
import com.lorrevel.androidencoder.R;
import com.lorrevel.configuration.common.events.LEDConfig;
import com.lorrevel.dock.common.DockTextView;
import com.lorrevel.libdevices.DeviceHelper;
import com.lorrevel.libdevices.leds.LEDFactory;

/**
 * If an accessory is plugged in when this Activity launches, it quits.
 * Otherwise the config file is read and the user is taken to the PreviewActivity
 * once the device is assigned.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    private DockTextView unassignedText = null;
    /**
     * Counts taps for the factory-test gesture; it is only wired to a click listener by
     * showViProWarning.
     */
    private Poller tapDetector = new Poller(1000L);

    /**
     * Every callback here runs on the ConfigFileReader thread, so UI changes must go through
     * runOnUiThread, either directly or through a notify method.
     */
    private ConfigFileReader.Listener configListener = new ConfigFileReader.Listener() {

        @Override
        public void onStorageFailed() {
            notifyStorageFailed();
        }

        @Override
        public void onApplyingConfig() {
            notifyApplyingConfig();
        }

        @Override
        public void onFinishReadingConfigFile() {
            Logger.info(TAG, "onFinishReadingConfigFile >");
            // The device counts as assigned only when the stored operator name is neither null nor
            // empty.
            boolean isAssigned = !TextUtils.isEmpty(AppSettings.getAssignedOperatorName());
            boolean allowUnassigned = AppSettings.isAllowEncoderIfNotAssigned();

            notifyDeviceAssigned(isAssigned);
            // If neither condition holds, this screen stays up showing the unassigned label and
            // never moves on by itself.
            if (isAssigned || allowUnassigned) {
                Logger.info(TAG, "onFinishReadingConfigFile - starting PreviewActivity (assigned = " + isAssigned + ")");
                // Posted after the hand-over check, so a screen that has handed over to the dock
                // launches nothing.
                runOnUiThread(() -> {
                    // isFinishing is true if showCheckingConfig already finished this screen for
                    // the dock hand-over, which prevents a second activity from starting.
                    if (!isFinishing()) {
                        Activity activity = MainActivity.this;
                        activity.startActivity(PreviewActivity.createIntent(activity));
                        finish();
                    }
                });
            } else {
                showViProWarning();
            }

            Logger.info(TAG, "onFinishReadingConfigFile <");
        }

        @Override
        public void onConfigApplied() {
            notifyConfigApplied();
        }

        @Override
        public void onCheckingForConfigFile() {
            notifyCheckingForConfigFile();
        }
    };

    private void showViProWarning() {
        // The factory-test tap is enabled only on this one device model; on other devices the
        // unassigned or failure screen takes no taps.
        if (DeviceHelper.isViProBW600()) {
            runOnUiThread(this::bindFactoryTestClick);
        }
    }

    private void onFactoryTestTap(View v) {
        tapDetector.poll(new Poller.Listener() {
            @Override
            public boolean checkDone(int value) {
                Log.i(TAG, "factory test click " + value);
                // The Poller passes a value on each check, and returning true stops polling. When
                // that value reaches 10, the factory-test broadcast is sent and finishAffinity
                // closes this screen and the activities beneath it in the task.
                if (value == 10) {
                    Log.i(TAG, "LAUNCHING FACTORY TEST!!");
                    Intent intent = new Intent("com.android.custom_into_factorytest");
                    sendBroadcast(intent);
                    finishAffinity();
                    return true;
                }
                return false;
            }

            @Override
            public void onFinished(int value) {

            }
        });
    }

    private void bindFactoryTestClick() {
        // unassignedText is set in onCreate before the reader thread starts, so it is already
        // non-null by the time any config callback can reach this method.
        unassignedText.setOnClickListener(v -> onFactoryTestTap(v));
    }

    /**
     * Reading and updating config.
     */
    private void showReadingConfig() {
        DockTextView textView = findViewById(R.id.connecting_text);
        textView.setText(R.string.reading_config_file);
    }

    /**
     * Checking for an update config file.
     */
    private void showCheckingConfig() {
        findViewById(R.id.progress_wrapper).setVisibility(View.VISIBLE);
        DockTextView textView = findViewById(R.id.connecting_text);
        textView.setText(R.string.checking_for_config_file);

        // This check runs only on the UI thread, inside showCheckingConfig. Because the reader
        // reports "checking" before it reports "finished", the hand-over happens before the
        // PreviewActivity launch is posted.
        if (ADBDockService.serviceRunning) {
            Logger.info(TAG, "onResume() - ADBDockService is running, showing ADBDockActivity");
            startActivity(new Intent(this, ADBDockActivity.class));
            finish();
        }
    }

    /**
     * Config file has been applied.
     */
    private void showConfigApplied() {
        DockTextView textView = findViewById(R.id.connecting_text);
        textView.setText(R.string.applied_config_file);
    }

    /**
     * Show whether the device is assigned, based on reading the Config file.
     */
    private void showDeviceAssigned(boolean assigned) {
        DockTextView text = findViewById(R.id.device_unassigned_text);
        text.setText(assigned ? R.string.dock_label_assigned : R.string.dock_label_unassigned);
        // The icon goes in the left (start) drawable slot, and zero leaves the other three slots
        // empty. Hiding the progress wrapper here undoes the VISIBLE set in showCheckingConfig.
        text.setCompoundDrawablesWithIntrinsicBounds(assigned ? R.drawable.ic_tick : R.drawable.ic_alert, 0, 0, 0);
        findViewById(R.id.progress_wrapper).setVisibility(View.GONE);
    }

    /**
     * A storage failure means Encoder cannot start.
     * Show error status in UI.
     */
    private void showStorageFailure() {
        findViewById(R.id.main_content).setBackgroundColor(Color.RED);
        DockTextView text = findViewById(R.id.device_unassigned_text);
        text.setText(R.string.dock_label_storage_failure);
        text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alert, 0, 0, 0);
        findViewById(R.id.progress_wrapper).setVisibility(View.GONE);
        // The blue fast-blinking LED signals the storage failure even when nobody is looking at
        // the screen, since onCreate turned all LEDs off.
        LEDFactory.getInstance().applyLedState(LEDConfig.LEDColor.BLUE, LEDConfig.LEDState.BLINKING_FAST);
        showViProWarning();
    }

    private void notifyApplyingConfig() {
        Logger.debug(TAG, "notifyApplyingConfig()");
        runOnUiThread(this::showReadingConfig);
    }

    private void notifyCheckingForConfigFile() {
        Logger.debug(TAG, "notifyCheckingForConfigFile()");
        runOnUiThread(this::showCheckingConfig);
    }

    private void notifyConfigApplied() {
        Logger.debug(TAG, "notifyConfigApplied()");
        runOnUiThread(this::showConfigApplied);
    }

    private void notifyDeviceAssigned(boolean assigned) {
        Logger.debug(TAG, "notifyDeviceAssigned() " + assigned);
        runOnUiThread(() -> showDeviceAssigned(assigned));
    }

    private void notifyStorageFailed() {
        Logger.debug(TAG, "notifyStorageFailed()");
        runOnUiThread(this::showStorageFailure);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate() >");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        TextView deviceName = findViewById(R.id.dock_device_name);
        deviceName.setText(AppSettings.getDeviceName());

        UsbManager manager = (UsbManager) getSystemService(Context.USB_SERVICE);
        UsbAccessory[] accessories = manager.getAccessoryList();
        // Only the first accessory is checked. A null list means no accessory, and the config read
        // goes ahead.
        UsbAccessory accessory = (accessories == null ? null : accessories[0]);
        if (accessory != null) {
            Logger.info(TAG, "Accessory connected, quitting this activity");
            // Returning here skips the LED reset and the config reader thread, so no listener
            // callback ever runs for this instance.
            finish();
            return;
        }
        Logger.info(TAG, "onCreate() - no accessories");

        LEDFactory.getInstance().turnOffAllLEDs();

        unassignedText = findViewById(R.id.device_unassigned_text);

        Logger.info(TAG, "onCreate() - setup config file check");
        // The reader runs on its own thread so that file and storage access does not block
        // onCreate. All results come back through configListener.
        new Thread(new ConfigFileReader(configListener)).start();

        Logger.info(TAG, "onCreate() <");
    }

    @Override
    protected void onDestroy() {
        Logger.info(TAG, "onDestroy() " + this.toString());
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        Logger.debug(TAG, "onResume() " + this.toString());
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(TAG, "onStart() " + this.toString());
    }

    @Override
    protected void onStop() {
        Logger.debug(TAG, "onStop() " + this.toString());
        super.onStop();
    }

}
