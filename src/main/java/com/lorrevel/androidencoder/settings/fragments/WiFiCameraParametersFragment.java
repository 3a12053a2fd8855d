/*
 * Settings screen for a Wi-Fi camera source, built from an RTSP URL field, a hotspot toggle with
 * SSID and PSK fields, a discovery toggle and a bodyworn-mode toggle. register() fires a batch of
 * EncoderServiceHelper requests whose return values are ignored. The answers arrive through
 * MessageListener callbacks, which store the saved values and set each row's checked, enabled and
 * text state. User actions reach SettingsListener: toggles go straight to the service, while text
 * edits run checkSettingsChanged to enable the host's Apply button, and saveSettings writes URL,
 * SSID and PSK. The rows interlock: discovery on disables the URL field, hotspot on locks SSID and
 * PSK, and bodyworn on disables the hotspot and discovery toggles.
 */
package com.lorrevel.androidencoder.settings.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrevel.androidencoder.R;
import com.lorrevel.androidstudiocommon.ui.rows.EditTextItem;
import com.lorrevel.androidstudiocommon.ui.rows.EmptyItem;
import com.lorrevel.androidstudiocommon.ui.rows.IconTextItem;
import com.lorrevel.androidstudiocommon.ui.rows.ItemAdapter;
import com.lorrevel.androidstudiocommon.ui.rows.ListItem;
import com.lorrevel.androidstudiocommon.ui.rows.TitleResItem;
import com.lorrevel.androidstudiocommon.ui.rows.ToggleItem;
import com.lorrevel.encoderlogic.service.BodywornStatusManager;
import com.lorrevel.encoderlogic.service.EncoderServiceHelper;
import com.lorrevel.encoderlogic.service.WifiCameraState;

import app.camera2.CameraInfo;
import app.camera2.MessageListener;
import app.logging.Logger;
import app.network.WifiApManager;
import app.settings.AppSettings;

import java.util.ArrayList;

/**
 * Every row field is assigned in buildItems, and the callbacks below use them without null checks,
 * so buildItems must have run before any callback arrives.
 */
public class WiFiCameraParametersFragment extends SettingsFragment implements MessageListener
{
    public static String TAG = "WiFiCameraParametersFragment";

    /**
     * Set by casting the attaching context, so an activity that does not implement Host makes
     * attach throw ClassCastException; it is nulled in onDetach.
     */
    private Host host;

    private EditTextItem rtspUrlField;
    private EditTextItem ssidField;
    private EditTextItem pskField;
    private ToggleItem hotspotSwitch;
    private ToggleItem discoverySwitch;
    private ToggleItem bodywornSwitch;
    private IconTextItem systemUiItem;
    /**
     * The three saved values are the baseline that checkSettingsChanged compares against; each
     * stays null until its service callback fills it.
     */
    private String savedRtspUrl;
    private String savedSsid;
    private String savedPsk;
    ArrayList<CameraInfo> cameras;
    /**
     * Chooses the discovery switch's checked text: detected when true, started when false.
     */
    boolean cameraConnected = false;

    public static WiFiCameraParametersFragment newInstance()
    {
        WiFiCameraParametersFragment fragment = new WiFiCameraParametersFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.host = (WiFiCameraParametersFragment.Host)context;
    }

    /**
     * Same cast as the Context overload, so whichever overload the platform calls, host ends up
     * set.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.host = (WiFiCameraParametersFragment.Host)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View ret = inflater.inflate(R.layout.fragment_settings, container, false);

        return ret;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        this.host = null;
    }

    /**
     * Receives the Apply enable state computed by checkSettingsChanged.
     */
    public interface Host
    {
        void setApplyEnabled(boolean enabled);
    }

    /**
     * The SSID and PSK fields stay editable only while the hotspot is off. Turning it off also
     * goes through onWifiCameraDiscoveryEnabled(false), which unchecks discovery and re-enables
     * the URL field.
     */
    private void applyHotspotState(boolean checked)
    {
        // Turning off goes through onWifiCameraDiscoveryEnabled(false) first, so discovery is
        // unchecked before the URL field's state is recomputed below.
        if (!checked)
        {
            onWifiCameraDiscoveryEnabled(false);
            ssidField.setEnabled(true, true);
            pskField.setEnabled(true, true);
        }
        else
        {
            ssidField.setEnabled(false, true);
            pskField.setEnabled(false, true);
        }
        hotspotSwitch.setChecked(checked, true);

        // While bodyworn mode is on, discovery and the URL field keep the disabled state set by
        // onBodywornStatus.
        if (!bodywornSwitch.isChecked())
        {
            discoverySwitch.setEnabled(checked, true);
            rtspUrlField.setEnabled(!discoverySwitch.isChecked(), true);
        }
    }

    private void setApplyEnabled(boolean enabled)
    {
        host.setApplyEnabled(enabled);
    }

    /**
     * Only the checked text changes, so the new wording shows only while discovery is on.
     */
    private void updateDiscoveryStatus()
    {
        if (cameraConnected)
        {
            discoverySwitch.setCheckedTextRes(R.string.camera_discovery_detected, true);
        }
        else
        {
            discoverySwitch.setCheckedTextRes(R.string.camera_discovery_started, true);
        }
    }

    private void checkSettingsChanged()
    {
        new AsyncTask<Object, Object, Boolean>()
        {
            @Override
            protected Boolean doInBackground(final Object... params)
            {
                boolean valid  = true;

                String rtspUrl = rtspUrlField.getText();
                if(!rtspUrl.isEmpty())
                {
                    if(!(rtspUrl.length() > 0 && rtspUrl.startsWith("rtsp://")))
                    {
                        valid = false;
                    }
                }

                // SSID and PSK must be non-empty, even when only the URL changed.
                if(ssidField.getText().length() <= 0)
                {
                    valid = false;
                }

                if(pskField.getText().length() <= 0)
                {
                    valid = false;
                }

                boolean rtspUrlChanged = !rtspUrlField.getText().equals(savedRtspUrl);
                boolean ssidChanged = !ssidField.getText().equals(savedSsid);
                boolean pskChanged = !pskField.getText().equals(savedPsk);

                if(rtspUrlChanged || ssidChanged || pskChanged)
                {
                    if(valid)
                    {
                        return true;
                    }
                }
                return false;
            }

            @Override
            protected void onPostExecute(final Boolean changed)
            {
                // onPostExecute runs on the main thread after the background check; if the
                // fragment has detached in between, host is null and the result is dropped.
                if(isAdded())
                {
                    setApplyEnabled(changed);
                }
            }
        }.execute();
    }

    @Override
    protected ItemAdapter createAdapter()
    {
        return new SettingsListener();
    }

    /**
     * Handles row events for the list built by buildItems; createAdapter supplies it.
     */
    public class SettingsListener extends ItemAdapter
    {
        @Override
        public void onSelect(final IconTextItem item)
        {
            if (systemUiItem != null && systemUiItem.equals(item))
            {
                // systemUiItem is only created above API N_MR1, so this branch only runs where the
                // in-app hotspot rows are not listed.
                startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
            }

        }

        @Override
        public void onToggle(final ToggleItem item)
        {
            if (hotspotSwitch.equals(item))
            {
                // The "starting" text is shown straight away. The final started or stopped text
                // arrives later through onExternalCameraWifiApStateChanged.
                if (item.isChecked())
                {
                    item.setCheckedTextRes(R.string.wifi_hotspot_starting, false);
                }
                // Unchecking sends false without changing the text; the stopping and stopped
                // wording comes from the state callback.
                EncoderServiceHelper.setWifiApEnabled(item.isChecked());
            }
            else if (discoverySwitch.equals(item))
            {
                // The URL is editable only while discovery is off.
                rtspUrlField.setEnabled(!item.isChecked(), false);
                EncoderServiceHelper.setWifiCameraDiscoveryEnabled(item.isChecked());
                updateDiscoveryStatus();
            }
            else if(bodywornSwitch.equals(item))
            {
                if (item.isChecked())
                {
                    // The status manager is started before the service is told, and stopped before
                    // it is told on the way off.
                    BodywornStatusManager.getInstance().start();
                    EncoderServiceHelper.setBodywornModeEnabled(true);
                }
                else
                {
                    BodywornStatusManager.getInstance().stop();
                    EncoderServiceHelper.setBodywornModeEnabled(false);
                }
                updateDiscoveryStatus();
            }
        }

        @Override
        public void onTextChanged(final EditTextItem item, final CharSequence charSequence, final int start, final int count)
        {

            // No Apply check runs until all three saved values have arrived from the service.
            if(savedRtspUrl == null || savedSsid == null || savedPsk == null)
            {
                return;
            }

            checkSettingsChanged();
        }
    }

    @Override
    public void registerLocal()
    {

    }

    @Override
    protected ArrayList<ListItem> buildItems()
    {
        // Each call builds new rows and reassigns the fields, so any earlier row objects are no
        // longer updated by callbacks.
        ArrayList<ListItem> items = new ArrayList<>();

        rtspUrlField = new EditTextItem(0, "", getString(R.string.hint_external_camera_rtsp_url), InputType.TYPE_TEXT_VARIATION_URI);
        ssidField = new EditTextItem(0, getString(R.string.not_set), getString(R.string.hint_wifi_ap_ssid), InputType.TYPE_CLASS_TEXT);
        pskField = new EditTextItem(0, getString(R.string.not_set), getString(R.string.hint_wifi_ap_psk), InputType.TYPE_TEXT_VARIATION_PASSWORD);

        rtspUrlField.setEnabled(true, false);
        ssidField.setEnabled(false, false);
        pskField.setEnabled(false, false);

        hotspotSwitch = new ToggleItem(ToggleItem.ToggleType.DETAIL, false, false, 0, 0, R.string.wifi_hotspot_started, R.string.wifi_hotspot_stopped);
        discoverySwitch = new ToggleItem(ToggleItem.ToggleType.DETAIL, false, false, 0, 0, R.string.camera_discovery_started, R.string.camera_discovery_stopped);
        bodywornSwitch = new ToggleItem(ToggleItem.ToggleType.DETAIL, true, false, 0, 0, R.string.bodyworn_mode_on, R.string.bodyworn_mode_off);

        // Overrides the states just set, making every row follow the lock setting; the service
        // callbacks then apply the hotspot, discovery and bodyworn rules.
        updateEnabledStates();

        items.add(rtspUrlField);
        items.add(new EmptyItem());

        items.add(new TitleResItem(R.string.wifi_hotspot_title));
        // Above API N_MR1 (25) the hotspot section is only a link to the system settings; the
        // hotspot switch and SSID and PSK rows still exist and receive callbacks but are not
        // listed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
        {
            systemUiItem = new IconTextItem(0, 0, R.string.wifi_hotspot_system_ui);
            items.add(systemUiItem);
        }
        else
        {
            items.add(hotspotSwitch);
            items.add(ssidField);
            items.add(pskField);
        }
        items.add(new EmptyItem());

        items.add(discoverySwitch);
        items.add(bodywornSwitch);

        return items;
    }

    @Override
    public void updateEnabledStates()
    {
        // When settings are locked, every row is disabled.
        boolean enabled = !AppSettings.isLocked();
        rtspUrlField.setEnabled(enabled, true);
        ssidField.setEnabled(enabled, true);
        pskField.setEnabled(enabled, true);
        rtspUrlField.setEnabled(enabled, true);
        ssidField.setEnabled(enabled, true);
        pskField.setEnabled(enabled, true);
        hotspotSwitch.setEnabled(enabled, true);
        discoverySwitch.setEnabled(enabled, true);
        bodywornSwitch.setEnabled(enabled, true);
    }

    @Override
    public void register()
    {
        // Each reply comes back through the matching callback below, such as onWifiCameraRtspUrl,
        // onWifiApEnabledGet or onBodywornStatus.
        EncoderServiceHelper.getWifiCameraRtspUrl();
        EncoderServiceHelper.getWifiCameraDiscovered();
        EncoderServiceHelper.isExternalCameraLicenced();
        EncoderServiceHelper.getStreamingState();
        EncoderServiceHelper.getWifiApEnabled();
        EncoderServiceHelper.getWifiApSsid();
        EncoderServiceHelper.getWifiApPsk();
        EncoderServiceHelper.getWifiCameraDiscoveryEnabled();
        EncoderServiceHelper.getCameraDescriptors();
        EncoderServiceHelper.getBodywornStatus();
        EncoderServiceHelper.requestSettingsRefresh();
    }

    public void onLicenceRequested(boolean pendingRequest)
    {
        EncoderServiceHelper.isExternalCameraLicenced();
    }

    @Override
    public void onExternalCameraWifiApStateChanged(WifiApManager.ApState state)
    {
        // Only ENABLED counts as on for applyHotspotState. Example: ENABLING sets the starting
        // text, then applyHotspotState(false) unchecks the switch, reopens SSID and PSK and turns
        // discovery off.
        switch (state)
        {
        case DISABLING:
            hotspotSwitch.setUncheckedTextRes(R.string.wifi_hotspot_stopping, true);
            break;
        case ENABLING:
            hotspotSwitch.setCheckedTextRes(R.string.wifi_hotspot_starting, true);
            break;
        case ENABLED:
            hotspotSwitch.setCheckedTextRes(R.string.wifi_hotspot_started, true);
            break;
        default:
            hotspotSwitch.setUncheckedTextRes(R.string.wifi_hotspot_stopped, true);
            break;
        }

        applyHotspotState(state == WifiApManager.ApState.ENABLED);
    }

    @Override
    public void onWifiCameraDiscoveryEnabledSet(boolean pendingRequest)
    {
        // The parameter is used directly as the discovery switch's checked state.
        discoverySwitch.setChecked(pendingRequest, true);
        rtspUrlField.setEnabled(!discoverySwitch.isChecked(), true);
    }

    @Override
    public void onWifiApEnabledGet(boolean hotspotOn)
    {
        applyHotspotState(hotspotOn);
    }

    @Override
    public void onEncoderStarted(boolean pendingRequest)
    {
        EncoderServiceHelper.getStreamingState();
    }

    @Override
    public void onEncoderStartResponse(boolean pendingRequest)
    {
        EncoderServiceHelper.getStreamingState();
    }

    @Override
    public void onBodywornModeEnabled(boolean enabled)
    {
    }

    /**
     * The URL is sent only when non-null, SSID and PSK always; the saved baselines are not changed
     * here.
     */
    public void saveSettings()
    {
        String url = rtspUrlField.getText();

        if (url != null)
        {
            EncoderServiceHelper.setWifiCameraRtspUrl(url);
        }
        EncoderServiceHelper.setWifiApSsid(ssidField.getText());
        EncoderServiceHelper.setWifiApPsk(pskField.getText());
    }

    @Override
    public void onExternalCameraDiscoveryDisabled(String path)
    {
        discoverySwitch.setChecked(false, true);
        rtspUrlField.setEnabled(!discoverySwitch.isChecked(), true);
        Logger.info(TAG, "Camera discovery disabled!");
        updateDiscoveryStatus();
        // The switch is set locally first, then the service is queried so
        // onWifiCameraDiscoveryEnabled sets the final state.
        EncoderServiceHelper.getWifiCameraDiscoveryEnabled();
    }

    @Override
    public void onExternalCameraDiscoveryEnabled(String host)
    {
        discoverySwitch.setChecked(true, true);
        rtspUrlField.setEnabled(!discoverySwitch.isChecked(), true);
        Logger.info(TAG, "Camera discovery enabled!");
        updateDiscoveryStatus();
        EncoderServiceHelper.getWifiCameraDiscoveryEnabled();
    }

    @Override
    public void onInfo(final String message)
    {
        // Any info message marks the camera connected, whatever its content, and the URL is
        // requested again.
        Logger.info(TAG, "Camera connected!");
        cameraConnected = true;
        updateDiscoveryStatus();

        EncoderServiceHelper.getWifiCameraRtspUrl();
    }

    @Override
    public void onWarning(final String message)
    {
        Logger.info(TAG, "Camera disconnected!");
        cameraConnected = false;
        updateDiscoveryStatus();
    }

    @Override
    public void onWifiCameraDiscovered(boolean isMuted)
    {
        // The parameter value becomes the connected flag as it is.
        this.cameraConnected = isMuted;
        updateDiscoveryStatus();
    }

    @Override
    public void onWifiCameraDiscoveryEnabled(boolean enabled)
    {
        discoverySwitch.setChecked(enabled, true);
        rtspUrlField.setEnabled(!discoverySwitch.isChecked(), true);
        updateDiscoveryStatus();
    }

    @Override
    public void onWifiCameraRtspUrl(String ssid)
    {
        this.savedRtspUrl = ssid;
        // A null URL is stored as "" so the equals comparison in checkSettingsChanged has a string
        // to compare, but the field receives the raw value. Example: the service reports null,
        // savedRtspUrl becomes "" and setValue gets null.
        if(this.savedRtspUrl == null)
        {
            this.savedRtspUrl = "";
        }
        rtspUrlField.setValue(ssid, true);
    }

    @Override
    public void onWifiApPsk(String name)
    {
        this.savedPsk = name;
        pskField.setValue(name, true);
    }

    @Override
    public void onWifiApSsid(String tag)
    {
        this.savedSsid = tag;
        ssidField.setValue(tag, true);
    }

    @Override
    public void onBodywornStatus(WifiCameraState state, ArrayList<String> names)
    {
        boolean checked = state.isEnabled();
        bodywornSwitch.setChecked(checked, true);
        // Bodyworn on disables the hotspot and discovery toggles; the URL field follows only the
        // discovery switch.
        hotspotSwitch.setEnabled(!checked, true);
        discoverySwitch.setEnabled(!checked, true);
        rtspUrlField.setEnabled(!discoverySwitch.isChecked(), true);
    }

    @Override
    public void onCameraDescriptors(ArrayList<CameraInfo> cameras)
    {
        this.cameras = cameras;
        updateDiscoveryStatus();
    }
}
