/*
 * Builds the audio, location and AOI settings list and keeps it in step with the encoder service
 * in both directions. Changes from the user go through the adapter to EncoderServiceHelper
 * setters. Service state comes back through callbacks such as onAudioEnabledChanged, onAoiEnabled
 * and onAoiBias, which update the rows. The forwarding callbacks route the other callback names to
 * the same handlers. register() and charging start call the service getters without using their
 * results, so current values reach the rows only through those callbacks. Rows are disabled while
 * locked; audio-only also needs audio on, and the bias slider needs AOI on.
 */
package com.lorrevel.androidencoder.settings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.settings.AppSettings;
import app.encoder.EncoderControl;
import app.camera2.MessageListener;

import com.lorrevel.androidencoder.R;
import com.lorrevel.androidstudiocommon.ui.rows.EmptyItem;
import com.lorrevel.androidstudiocommon.ui.rows.ItemAdapter;
import com.lorrevel.androidstudiocommon.ui.rows.ListItem;
import com.lorrevel.androidstudiocommon.ui.rows.SeekItem;
import com.lorrevel.androidstudiocommon.ui.rows.TitleResItem;
import com.lorrevel.androidstudiocommon.ui.rows.ToggleItem;
import com.lorrevel.encoderlogic.service.EncoderServiceHelper;

import java.util.ArrayList;

/**
 * This fragment provides the UI to change audio, location and AOI settings.
 */

public class AdvancedSettingsFragment extends SettingsFragment implements EncoderControl, MessageListener {
    /**
     * Tag built from the class's simple name.
     */
    public static String TAG = AdvancedSettingsFragment.class.getSimpleName();

    /**
     * Created in buildItems and compared by identity in the adapter; the callbacks and
     * updateEnabledStates need buildItems to have run.
     */
    private ToggleItem locationItem;
    private ToggleItem audioItem;
    private ToggleItem audioOnlyItem;
    private SeekItem volumeItem;
    private ToggleItem aoiItem;
    private SeekItem aoiBiasItem;

    public AdvancedSettingsFragment() {
    }

    public static AdvancedSettingsFragment newInstance() {

        AdvancedSettingsFragment fragment = new AdvancedSettingsFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    // SETTINGS FRAGMENT CALLBACKS
    @Override
    protected ItemAdapter createAdapter() {
        return new AdvancedAdapter();
    }

    @Override
    protected ArrayList<ListItem> buildItems() {
        ArrayList<ListItem> items = new ArrayList<>();

        // build toggle items
        audioItem = new ToggleItem(ToggleItem.ToggleType.SMALL, true, false, 0, R.string.hint_enable_audio);
        // Audio-only starts with a different second argument from the other toggles; its
        // availability is then driven by the audio state.
        audioOnlyItem = new ToggleItem(ToggleItem.ToggleType.SMALL, false, false, 0, R.string.hint_enable_audio_only);
        // volume
        int volume = AppSettings.getMediaAudioVolume();
        // Volume slider runs from 0 to 10 and starts at the stored media volume.
        volumeItem = new SeekItem(0, 10, volume, R.string.hint_recording_audio_notification_volume);
        locationItem = new ToggleItem(ToggleItem.ToggleType.SMALL, true, false, 0, R.string.hint_enable_location);
        aoiItem = new ToggleItem(ToggleItem.ToggleType.SMALL, true, false, 0, R.string.hint_enable_aoi);
        // Range 0 to 32 starting at 0. The actual bias arrives later through onAoiBias
        // after getAoiBias.
        aoiBiasItem = new SeekItem(0, 32, 0, R.string.hint_aoi_bias);

        // initialise
        updateEnabledStates();

        // build items
        items.add(new TitleResItem(R.string.advanced_settings_audio_title));
        // Order here is the on-screen order; EmptyItem rows separate the three groups.
        items.add(audioItem);
        items.add(audioOnlyItem);
        items.add(volumeItem);
        items.add(new EmptyItem());
        items.add(new TitleResItem(R.string.advanced_settings_location_title));
        items.add(locationItem);
        items.add(new EmptyItem());
        items.add(new TitleResItem(R.string.advanced_settings_aoi_title));
        items.add(aoiItem);
        items.add(aoiBiasItem);

        return items;
    }

    @Override
    public void updateEnabledStates() {
        // update
        boolean locked = AppSettings.isLocked();
        // Unlocking enables every toggle and the bias slider. onAudioEnabledChanged and
        // onAoiEnabled then narrow audio-only and bias to their own conditions.
        audioItem.setEnabled(!locked, true);
        audioOnlyItem.setEnabled(!locked, true);
        locationItem.setEnabled(!locked, true);
        aoiItem.setEnabled(!locked, true);
        aoiBiasItem.setEnabled(!locked, true);
    }

    /**
     * Asks the service for current values first, then has it refresh its settings.
     */
    @Override
    public void register() {
        // update service
        applyCaptureSettings();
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

    // APPLICATION
    private void applyCaptureSettings() {
        // Results are not used; the values come back through the callbacks below.
        EncoderServiceHelper.getGpsEnabled();
        EncoderServiceHelper.getAoiEnabled();
        EncoderServiceHelper.getAoiBias();
        EncoderServiceHelper.getAudioEnabled();
        EncoderServiceHelper.getAudioOnlyEnabled();
    }

    // AUDIO
    @Override
    public void onAudioEnabledChanged(boolean enabled) {
        // audio
        audioItem.setChecked(enabled, true);
        // Audio-only is usable only with audio on and the app unlocked: audio on and unlocked
        // enables it, while audio off or a lock disables it.
        audioOnlyItem.setEnabled(enabled && !AppSettings.isLocked(), true);
    }

    @Override
    public void onAudioOnlyEnabledChanged(boolean enabled) {
        // Mirrors the service's audio-only state in the row.
        audioOnlyItem.setChecked(enabled, true);
    }

    // AOI
    @Override
    public void onAoiEnabled(boolean aoi) {
        // Only updates the toggle when it differs, avoiding a redundant redraw.
        if (aoiItem.isChecked() != aoi) {
            aoiItem.setChecked(aoi, true);
        }
        // enable / disable bias item
        boolean biasEnabled = aoiItem.isChecked() && !AppSettings.isLocked();
        // Bias follows the AOI toggle and the lock: AOI on and unlocked enables it, anything else
        // disables it; unchanged states are skipped.
        if (aoiBiasItem.isEnabled() != biasEnabled) {
            aoiBiasItem.setEnabled(biasEnabled, true);
        }
    }

    @Override
    public void onAoiBias(int bias) {
        // update
        aoiBiasItem.setValue(bias, true);
    }

    /**
     * Only the change to charging re-requests the capture values; unplugging does nothing.
     */
    public void onChargingChanged(boolean isCharging) {
        if (isCharging) {
            // apply the capture configuration again
            applyCaptureSettings();
        }
    }

    @Override
    public void onGpsEnabledChanged(boolean enabled) {
        // Mirrors the service's GPS state in the location toggle.
        locationItem.setChecked(enabled, true);
    }

    // FORWARDING CALLBACKS
    @Override
    public void onAudioEnabled(boolean enabled) {
        // convert to audio enabled
        onAudioEnabledChanged(enabled);
    }

    /**
     * Alternate callback name, handled the same as onAudioOnlyEnabledChanged.
     */
    @Override
    public void onAudioOnlyEnabled(boolean enabled) {
        // convert to audio only enabled
        onAudioOnlyEnabledChanged(enabled);
    }

    /**
     * Alternate callback name, handled the same as onGpsEnabledChanged.
     */
    @Override
    public void onGpsEnabled(boolean enabled) {
        // pass to location receiver
        onGpsEnabledChanged(enabled);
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
    public class AdvancedAdapter extends ItemAdapter {

        @Override
        public void onToggle(ToggleItem item) {
            // AOI on enables the bias slider right away and AOI off disables it, without waiting
            // for the service callback.
            if (aoiItem.equals(item)) {
                // enable / disable AOI
                EncoderServiceHelper.setAoiEnabled(item.isChecked());
                // now we can enable the bias item
                aoiBiasItem.setEnabled(item.isChecked(), true);
            } else if (audioItem.equals(item)) {
                boolean enable = item.isChecked();
                // turning audio off also turns audio only off
                if (!enable) {
                    // Audio-only is switched off in the service before audio itself is changed.
                    EncoderServiceHelper.setAudioOnlyEnabled(false);
                }
                // set audio enabled
                EncoderServiceHelper.setAudioEnabled(enable);
                // audio only is available only with audio
                audioOnlyItem.setEnabled(enable, true);
            } else if (audioOnlyItem.equals(item)) {
                EncoderServiceHelper.setAudioOnlyEnabled(item.isChecked());
            } else if (locationItem.equals(item)) {
                // set location enabled
                EncoderServiceHelper.setGpsEnabled(item.isChecked());
            }
        }

        @Override
        public void onStopTracking(SeekItem item) {
            // Values are sent from this stop-tracking callback, not from every intermediate slider
            // position.
            if (aoiBiasItem.equals(item)) {
                EncoderServiceHelper.setAoiBias(item.getSeekValue());
            } else if (volumeItem.equals(item)) {
                // Volume is sent as the slider value in the 0 to 10 range.
                EncoderServiceHelper.setMediaAudioVolume(item.getSeekValue());
            }
        }
    }
}
