/*
 * Shows an engineering list with a row that opens the system settings and, on one device model, a
 * row that starts a factory test. Selecting the settings row sets androidSettingsOpened. On the
 * next register, if Bluetooth integration is on, a background thread turns Bluetooth off and then
 * on again, and the flag is cleared. register always ends by asking the encoder to refresh
 * settings.
 */
package com.lorrevel.androidencoder.settings.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.device2.BluetoothUtils;
import app.device2.DeviceUtils;
import app.settings.AppSettings;
import app.encoder.EncoderControl;
import app.camera2.MessageListener;

import com.lorrevel.androidencoder.R;
import com.lorrevel.androidstudiocommon.ui.rows.IconTextItem;
import com.lorrevel.androidstudiocommon.ui.rows.ItemAdapter;
import com.lorrevel.androidstudiocommon.ui.rows.ListItem;
import com.lorrevel.androidstudiocommon.ui.rows.TitleResItem;
import com.lorrevel.androidstudiocommon.ui.rows.ToggleItem;
import com.lorrevel.dock.logging.AuditLogger;
import com.lorrevel.encoderlogic.service.EncoderServiceHelper;
import com.lorrevel.libdevices.DeviceHelper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class EngineeringSettingsFragment extends SettingsFragment implements EncoderControl, MessageListener {

    public static String TAG = "EngineeringSettingsFragment";
    private ToggleItem toggleItem;
    private IconTextItem factoryTestItem;
    private IconTextItem androidSettingsItem;
    /**
     * Set on the UI thread in onSelect, then read and cleared in register. It marks that the user
     * left for the system settings.
     */
    private AtomicBoolean androidSettingsOpened = new AtomicBoolean(false);

    public static EngineeringSettingsFragment newInstance() {
        EngineeringSettingsFragment fragment = new EngineeringSettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //Inflate layout
        return inflater.inflate(R.layout.fragment_settings,container,false);
    }

    @Override
    protected ItemAdapter createAdapter() {
        return new EngineeringChangeListener();
    }

    @Override
    protected ArrayList<ListItem> buildItems() {
        ArrayList<ListItem> items =new ArrayList<>();

        androidSettingsItem = new IconTextItem(getString(R.string.engineering_settings_android_settings_title), getString(R.string.engineering_settings_android_settings_detail));

        //Build UI
        items.add(new TitleResItem(R.string.engineering_settings_title));
        items.add(androidSettingsItem);
        if (DeviceHelper.isViProBW600()) {
            factoryTestItem = new IconTextItem(getString(R.string.engineering_settings_factory_test_title), getString(R.string.engineering_settings_factory_test_detail));
            items.add(factoryTestItem);
        }
        return items;
    }

    @Override
    public void updateEnabledStates() {
    }

    @Override
    public void register() {
        if (androidSettingsOpened.get() && AppSettings.isBluetoothIntegrationEnabled()) {
            // The Bluetooth off-and-on cycle runs on a new thread so that register returns without
            // waiting for it.
            new Thread(() -> {
                BluetoothUtils.disableBluetoothAndWait();
                BluetoothUtils.enableBluetoothAndWait();
            }).start();
            // The flag is cleared right after the thread starts, so each visit to the settings
            // causes at most one cycle.
            androidSettingsOpened.set(false);
        }
        EncoderServiceHelper.requestSettingsRefresh();
    }

    @Override
    public void registerLocal() {
    }

    public class EngineeringChangeListener extends ItemAdapter {

        @Override
        public void onSelect(IconTextItem item) {
            if(factoryTestItem != null && factoryTestItem.equals(item)) {
                // The audit entry is written before the factory-test broadcast is sent.
                AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_LAUNCHED_FACTORY_TEST);
                Intent intent = new Intent("com.android.custom_into_factorytest");
                getActivity().sendBroadcast(intent);
            }else if(androidSettingsItem.equals(item)){
                // The flag is set before the settings open so that the register call after the
                // user returns sees it.
                androidSettingsOpened.set(true);
                AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_OPENED_ANDROID_SETTINGS);
                DeviceUtils.openSettings(getActivity());
            }
        }

        @Override
        public void onToggle(ToggleItem toggle) {
            if(toggleItem.equals(toggle)) {
                DeviceUtils.setAdbEnabled(toggle.isChecked());
            }
        }
    }

}
