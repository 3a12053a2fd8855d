/*
 * Top-level device settings object that Gson builds from one JSON document, nesting server,
 * location, camera, recording, APN, Wi-Fi, Bluetooth, support and event sections. Server,
 * location, camera and recording start as fresh default objects, so they are present even when the
 * JSON omits them. Timezone and the other sections stay null until the JSON supplies them, so
 * readers must null-check those. toString joins each section's own toString into one summary.
 */
package com.lorrevel.configuration.common;

import com.lorrevel.configuration.common.events.EventsConfig;
import com.lorrevel.configuration.common.events.SoundVibrationValue;
import com.lorrevel.configuration.vipro.ButtonAction;
import app.network.DataRoamingSettings;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class DeviceConfiguration {

    /**
     * There is no initialiser, so this stays null unless the JSON has a timezone object.
     */
    @SerializedName("timezone")
    public TimezoneConfig timezone;

    @SerializedName("server")
    public ServerConfig server = new ServerConfig();

    @SerializedName("stream_audio")
    public boolean streamAudio = true;

    @SerializedName("notification_sound_volume")
    public int notificationSoundVolume = 5;

    @SerializedName("run_in_background")
    public boolean runInBackground = true;

    @SerializedName("settings_password")
    public String settingsPassword = "";

    /**
     * 30000 ms is a 30 second default.
     */
    @SerializedName("screen_timeout_milliseconds")
    public int screenTimeoutMilliseconds = 30000;

    @SerializedName("silent_mode")
    public boolean silentMode = false;

    /**
     * The JSON key is remove_encoder_settings_not_assigned, while the field uses the wipe name;
     * only the SerializedName value matters for parsing.
     */
    @SerializedName("remove_encoder_settings_not_assigned")
    public boolean wipeSettingsNotAssigned = false;

    @SerializedName("allow_encoder_if_not_assigned")
    public boolean allowEncoderIfNotAssigned = false;

    @SerializedName("location")
    public LocationConfig location = new LocationConfig();

    @SerializedName("camera")
    public CameraConfig camera = new CameraConfig();

    @SerializedName("recording")
    public RecordingConfig recording = new RecordingConfig();

    @SerializedName("apn")
    public ApnConfig apn = null;

    /**
     * DataRoamingSettings is read each time an instance is constructed, so the default reflects
     * the state at creation; a roaming_enabled key in the JSON then overwrites it.
     */
    @SerializedName("roaming_enabled")
    public boolean mobileDataRoamingEnabled = DataRoamingSettings.isDataRoamingEnabled();

    @SerializedName("wifi")
    public WifiConfig wifi = null;

    @SerializedName("bluetooth")
    public BluetoothConfig bluetooth = null;

    /**
     * Map keys are whatever strings the JSON object uses as names; each value is parsed as a
     * ConnectionProfile2.
     */
    @SerializedName("connection_profiles")
    public Map<String, ConnectionProfile2> connectionProfiles = null;

    @SerializedName("buttons")
    public ArrayList<ButtonAction> buttons = null;

    @SerializedName("leds")
    public Map<String, EventsConfig> leds = null;

    /**
     * Gson parses each JSON object key into an EventsConfig.EventName constant, and each value
     * into a SoundVibrationValue.
     */
    @SerializedName("sounds_and_vibration")
    public Map<EventsConfig.EventName, SoundVibrationValue> soundsAndVibration = null;

    @SerializedName("support")
    public SupportConfig support = null;

    /**
     * Null sections print as "null". The non-null ones mix JSON-like text with Name{...} text,
     * depending on each class's toString.
     */
    @Override
    public String toString() {
        return "DeviceConfiguration{" +
                "serverConfiguration=" + server +
                ", streamAudio=" + streamAudio +
                ", notificationSoundVolume=" + notificationSoundVolume +
                ", runInBackground=" + runInBackground +
                ", settingsPassword='" + settingsPassword + '\'' +
                ", screenTimeout=" + screenTimeoutMilliseconds +
                ", silentMode=" + silentMode +
                ", wipeSettingsNotAssigned=" + wipeSettingsNotAssigned +
                ", allowEncoderIfNotAssigned=" + allowEncoderIfNotAssigned +
                ", location=" + location +
                ", camera=" + camera +
                ", recordingConfig=" + recording +
                ", apnConfig=" + apn +
                ", mobileDataRoamingEnabled=" + mobileDataRoamingEnabled +
                ", wiFiConfig=" + wifi +
                ", bluetoothConfig=" + bluetooth +
                ", connectionProfiles=" + connectionProfiles +
                ", buttons=" + buttons +
                ", leds=" + leds +
                ", soundsAndVibration=" + soundsAndVibration +
                ", supportConfig=" + support +
                '}';
    }
}
