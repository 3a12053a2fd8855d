/*
 * Builds the admin settings list with a Bluetooth pairing row and a sensor activation toggle, and
 * passes their actions to the encoder service. Selecting the pairing row stops the encoder
 * service, marks Bluetooth settings as pending, writes an audit entry and opens the system
 * Bluetooth settings screen. A later register() call restarts Bluetooth on a background thread
 * when the flag is set and integration is enabled, then clears the flag. Rows are disabled while
 * the app is locked, and when first built also while Bluetooth integration is off.
 */
package com.lorrevel.androidencoder.settings.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.device2.BluetoothUtils;
import app.encoder.EncoderControl;
import app.settings.AppSettings;
import app.camera2.MessageListener;

import com.lorrevel.androidencoder.R;
import com.lorrevel.androidstudiocommon.ui.rows.IconTextItem;
import com.lorrevel.androidstudiocommon.ui.rows.ListItem;
import com.lorrevel.androidstudiocommon.ui.rows.TitleResItem;
import com.lorrevel.androidstudiocommon.ui.rows.ToggleItem;
import com.lorrevel.androidstudiocommon.ui.rows.ItemAdapter;
import com.lorrevel.dock.logging.AuditLogger;
import com.lorrevel.encoderlogic.service.EncoderServiceHelper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class provides the UI to change admin settings.
 */

public class AdminSettingsFragment extends SettingsFragment implements EncoderControl, MessageListener {
    /**
     * Tag built from the class's simple name.
     */
    public static String TAG = AdminSettingsFragment.class.getSimpleName();

    /**
     * Created in buildItems; until then they are null, so updateEnabledStates and the adapter
     * callbacks need buildItems to have run first.
     */
    private ToggleItem sensorActivationItem;
    private IconTextItem bluetoothPairingItem;

    /**
     * Set when the operator opens the system Bluetooth settings and cleared by register() once the
     * Bluetooth restart has been started.
     */
    private AtomicBoolean bluetoothSettingsPending = new AtomicBoolean(false);

    // stateless constructor
    public AdminSettingsFragment() {
    }

    // creates a new instance with empty arguments
    public static AdminSettingsFragment newInstance() {

        // Arguments are an empty Bundle; no values are passed in.
        AdminSettingsFragment fragment = new AdminSettingsFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    // SETTINGS FRAGMENT CALLBACKS
    @Override
    protected ItemAdapter createAdapter() {
        // The adapter is an inner class, so its callbacks reach this fragment's rows and pending
        // flag directly.
        return new AdminAdapter();
    }

    @Override
    protected ArrayList<ListItem> buildItems() {
        ArrayList<ListItem> items = new ArrayList<>();

        // build toggle items
        bluetoothPairingItem = new IconTextItem(getString(R.string.admin_settings_bluetooth_pairing_title), getString(R.string.admin_settings_bluetooth_details));
        sensorActivationItem = new ToggleItem(ToggleItem.ToggleType.DETAIL, true, false, 0, R.string.hint_disable_sensor_actions);
        // Checked and unchecked states use the same description, so the text does not change when
        // toggled.
        sensorActivationItem.setCheckedTextRes(R.string.admin_settings_sensor_activation_description, true);
        sensorActivationItem.setUncheckedTextRes(R.string.admin_settings_sensor_activation_description, true);

        // initialise
        updateEnabledStates();

        // build items
        items.add(new TitleResItem(R.string.admin_settings_bluetooth_pairing_title));
        // Each row follows its own title row in the list.
        items.add(bluetoothPairingItem);
        items.add(new TitleResItem(R.string.admin_settings_sensor_activation_title));
        items.add(sensorActivationItem);

        // set initial enabled state
        boolean bluetoothIntegration = AppSettings.isBluetoothIntegrationEnabled() && !AppSettings.isLocked();
        // Runs after updateEnabledStates, so these rows follow both the Bluetooth integration
        // setting and the lock state.
        bluetoothPairingItem.setEnabled(bluetoothIntegration, true);
        sensorActivationItem.setEnabled(bluetoothIntegration, true);

        return items;
    }

    @Override
    public void updateEnabledStates() {
        // update
        boolean locked = AppSettings.isLocked();
        // Enables both rows when unlocked and disables them when locked.
        bluetoothPairingItem.setEnabled(!locked, true);
        sensorActivationItem.setEnabled(!locked, true);
    }

    /**
     * Restarts Bluetooth only for a pending pairing visit and only when integration is enabled;
     * otherwise it just refreshes the service settings.
     */
    @Override
    public void register() {
        // check if settings are still pending
        if (bluetoothSettingsPending.get() && AppSettings.isBluetoothIntegrationEnabled()) {
            // disable and enable bluetooth services
            final Thread bluetoothUpdateThread = new Thread(() -> {
                // disable
                BluetoothUtils.disableBluetoothAndWait();
                // enable
                BluetoothUtils.enableBluetoothAndWait();
            });
            // Runs on its own thread so the two waiting calls do not block the caller. The pending
            // flag is cleared right after start, not when the restart finishes.
            bluetoothUpdateThread.start();
            // update pending status
            bluetoothSettingsPending.set(false);
        }
        // update service
        EncoderServiceHelper.requestSettingsRefresh();
        // and apply the settings
        EncoderServiceHelper.requestSettingsRefresh();
    }

    /**
     * Intentionally empty.
     */
    @Override
    public void registerLocal() {
        // nothing to do here...
    }

    // SENSOR ACTIVATION
    public void onSensorActivationChanged(boolean enabled) {
        // sensor activation might have changed
        sensorActivationItem.setChecked(enabled, true);
    }

    // SYSTEM FRAGMENT CALLBACKS
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the shared settings layout, which must hold the recycler view that SettingsFragment
        // looks up.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    // ADAPTER IMPLEMENTATION
    public class AdminAdapter extends ItemAdapter {

        @Override
        public void onSelect(IconTextItem item) {
            // The row is recognised by comparing it with the stored field.
            if (bluetoothPairingItem.equals(item)){
                // Stops the service before leaving for system settings. The pending flag set next
                // makes the following register() restart Bluetooth.
                EncoderServiceHelper.stopEncoderService();
                // update pending settings
                bluetoothSettingsPending.set(true);
                // audit
                AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_OPENED_BLUETOOTH_SETTINGS);
                // show android bluetooth settings
                Intent intent = new Intent();
                // Opens the platform Bluetooth settings screen through its standard action.
                intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
            }
        }

        @Override
        public void onToggle(ToggleItem item) {
            // Passes the toggle's new checked state straight to the service.
            if (sensorActivationItem.equals(item)) {
                // pass to service
                EncoderServiceHelper.setPrilanoIntegrationEnabled(item.isChecked());
            }
        }
    }
}
