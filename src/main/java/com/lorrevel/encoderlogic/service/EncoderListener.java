/*
 * Turns encoder broadcasts into typed callback calls. The constructor builds one IntentFilter
 * covering response, event, external-camera and device-state actions. onReceive matches each
 * incoming action against that list in a single if/else chain. Each branch pulls its extras off
 * the Intent, converting enum names with valueOf and casting parcelables, then calls one hook.
 * Every hook has an empty default body, so a concrete subclass overrides only the callbacks it
 * needs, while the dispatch stays fixed because onReceive is final. The class keeps no fields, so
 * each dispatch depends only on the intent it is given.
 */
package com.lorrevel.encoderlogic.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.camera2.CameraInfo;
import app.camera2.MessageListener;
import app.core.ManagedReceiver;
import app.stream.config.CaptureConfig;
import app.stream.config.EncodingProfile;
import app.stream.config.InputConfig;
import app.stream.config.ServerConfig;
import app.stream.config.ServerCredentials;
import app.stream.config.VptzState;
import app.network.WifiApManager;
import app.encoder.Encoder;
import app.encoder.EncoderControl;
import app.bluetooth.DeviceStatus;
import app.logging.Logger;

import java.util.ArrayList;

/**
 * Subscribes to encoder broadcasts and handles responses and events.
 */
public abstract class EncoderListener
                extends ManagedReceiver
                implements EncoderControl, MessageListener{
    /**
     * Sets up the intent filter of the listener.
     *
     * @param context Application context.
     */
    public EncoderListener(Context context){
        super(context);


        // A new action needs both an addAction entry here and a matching branch in onReceive. The
        // filter lists the actions this receiver subscribes to. An action that is listed but has
        // no branch falls through the whole chain without calling any hook.
        IntentFilter filter=new IntentFilter();
        // Replies to get and set requests come first. Most set replies are unpacked in onReceive
        // from the shared boolean status flag. Get replies are unpacked from a typed extra such as
        // a string, int, float or parcelable.
        filter.addAction("ACTION_SET_RUN_IN_BACKGROUND_RESPONSE");
        filter.addAction("ACTION_GET_RUN_IN_BACKGROUND_RESPONSE");
        filter.addAction("ACTION_BODYWORN_STATUS_UPDATED");
        filter.addAction("ACTION_SET_BODYWORN_MODE_ENABLED_RESPONSE");
        filter.addAction("ACTION_PING_RESPONSE");
        filter.addAction("ACTION_CONFIG_CHANGE");
        filter.addAction("ACTION_GET_ENCODER_TIMEZONE_ID_RESPONSE");
        filter.addAction("ACTION_GET_ENCODER_STATE_RESPONSE");
        filter.addAction("ACTION_GET_STREAMING_STATE_RESPONSE");
        filter.addAction("ACTION_IS_ENCODER_STARTED_RESPONSE");
        filter.addAction("ACTION_START_ENCODER_RESPONSE");
        filter.addAction("ACTION_FACTORY_RESET_RESPONSE");
        filter.addAction("ACTION_GET_WIFI_AP_ENABLED_RESPONSE");
        filter.addAction("ACTION_SET_WIFI_AP_ENABLED_RESPONSE");
        filter.addAction("ACTION_GET_WIFI_AP_SSID_RESPONSE");
        filter.addAction("ACTION_SET_WIFI_AP_SSID_RESPONSE");
        filter.addAction("ACTION_GET_WIFI_AP_PSK_RESPONSE");
        filter.addAction("ACTION_SET_WIFI_AP_PSK_RESPONSE");
        filter.addAction("ACTION_GET_WIFI_CAMERA_RTSP_URL_RESPONSE");
        filter.addAction("ACTION_SET_WIFI_CAMERA_RTSP_URL_RESPONSE");
        filter.addAction("ACTION_GET_WIFI_CAMERA_DISCOVERED_RESPONSE");
        filter.addAction("ACTION_GET_WIFI_CAMERA_DISCOVERY_ENABLED_RESPONSE");
        filter.addAction("ACTION_SET_WIFI_CAMERA_DISCOVERY_ENABLED_RESPONSE");
        filter.addAction("ACTION_GET_CREDENTIALS_RESPONSE");
        filter.addAction("ACTION_SET_CREDENTIALS_RESPONSE");
        filter.addAction("ACTION_GET_CRYPTO_RESPONSE");
        filter.addAction("ACTION_SET_CRYPTO_RESPONSE");
        filter.addAction("ACTION_SET_CRYPTO_AND_PERSIST_RESPONSE");
        filter.addAction("ACTION_REQUEST_LICENCE_RESPONSE");
        filter.addAction("ACTION_GET_SETTINGS_RESPONSE");
        filter.addAction("ACTION_SET_SETTINGS_RESPONSE");
        filter.addAction("ACTION_GET_CURRENT_PROFILE_RESPONSE");
        filter.addAction("ACTION_SET_PROFILE_RESPONSE");
        filter.addAction("ACTION_GET_STREAMING_DIMENSIONS_RESPONSE");
        filter.addAction("ACTION_GET_STREAMING_PROFILES_RESPONSE");
        filter.addAction("ACTION_GET_STREAM_CONFIG_RESPONSE");
        filter.addAction("ACTION_GET_BANDWIDTH_CONFIG_RESPONSE");
        filter.addAction("ACTION_GET_TVI_CODEC_MODES_RESPONSE");
        filter.addAction("ACTION_GET_AUDIO_QUALITY_OPTIONS_RESPONSE");
        filter.addAction("ACTION_GET_CAMERA_DESCRIPTORS_RESPONSE");
        filter.addAction("ACTION_SET_CURRENT_CAMERA_RESPONSE");
        filter.addAction("ACTION_GET_ENCODE_ASPECT_RATIO_RESPONSE");
        filter.addAction("ACTION_GET_AUDIO_ENABLED_RESPONSE");
        filter.addAction("ACTION_GET_AUDIO_ONLY_ENABLED_RESPONSE");
        filter.addAction("ACTION_GET_GPS_ENABLED_RESPONSE");
        filter.addAction("ACTION_GET_CAPTURE_DIMENSIONS_RESPONSE");
        filter.addAction("ACTION_GET_CAPTURE_FPS_RESPONSE");
        filter.addAction("ACTION_GET_BW600_EIS_RESPONSE");
        filter.addAction("ACTION_GET_AOI_ENABLED_RESPONSE");
        filter.addAction("ACTION_GET_AOI_BIAS_RESPONSE");
        filter.addAction("ACTION_GET_RECORDING_STATE_RESPONSE");
        filter.addAction("ACTION_GET_ARCHIVE_PLAYBACK_STATE_RESPONSE");
        filter.addAction("ACTION_GET_ARCHIVE_LOCATION_RESPONSE");
        filter.addAction("ACTION_GET_ARCHIVE_DISK_QUOTA_RESPONSE");
        filter.addAction("ACTION_GET_ARCHIVE_DISK_USAGE_RESPONSE");
        filter.addAction("ACTION_GET_ARCHIVE_PROFILE_RESPONSE");
        filter.addAction("ACTION_SET_ARCHIVE_PROFILE_RESPONSE");
        filter.addAction("ACTION_GET_EXTERNAL_CAMERA_ENABLED_RESPONSE");
        filter.addAction("ACTION_GET_INTERNAL_CAMERA_ENABLED_RESPONSE");
        filter.addAction("ACTION_GET_EXTERNAL_CAMERA_TYPE_RESPONSE");
        filter.addAction("ACTION_GET_VPTZ_DATA_RESPONSE");
        filter.addAction("ACTION_GET_UVC_CAMERA_FORMAT_RESPONSE");
        filter.addAction("ACTION_IS_ARCHIVE_RECORDING_LICENCED_RESPONSE");
        filter.addAction("ACTION_IS_EXTERNAL_CAMERA_LICENCED_RESPONSE");
        filter.addAction("ACTION_GET_SILENT_MODE_ENABLED_RESPONSE");
        filter.addAction("ACTION_GET_ALERT_STATE_RESPONSE");
        filter.addAction("ACTION_GET_IR_MODE_ENABLED_RESPONSE");
        filter.addAction("ACTION_GET_ARCHIVE_PRE_RECORDING_DURATION_RESPONSE");
        filter.addAction("ACTION_GET_ARCHIVE_POST_RECORDING_DURATION_RESPONSE");
        filter.addAction("ACTION_GET_ARCHIVE_MODE_RESPONSE");
        filter.addAction("ACTION_GET_ARCHIVE_DISK_FULL_THRESHOLD_RESPONSE");
        filter.addAction("ACTION_GET_ARCHIVE_ENCRYPTION_ENABLED_RESPONSE");
        filter.addAction("ACTION_GET_EXTERNAL_CAMERA_AUDIO_GAIN_RESPONSE");

        //Encoder callback API events
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_STATE_CHANGED");
        // These callback actions are notifications pushed by the encoder rather than replies to a
        // request. onReceive routes them to the change, control and failure hooks.
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_STREAMING_STATE_CHANGED");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_CONTROL_CONNECTING");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_CONTROL_UNLICENSED");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_CONTROL_CONNECTED");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_CONTROL_DISCONNECTED");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_PROFILE_CHANGED");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_AUDIO_ENABLED_CHANGED");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_VIDEO_INPUT_CHANGED");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_AUDIO_ONLY_ENABLED_CHANGED");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_GPS_ENABLED_CHANGED");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_ARCHIVE_PLAYBACK_STATE_CHANGED");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_LOGIN_FAILURE");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_NAME_IN_USE_ERROR");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_CRYPTO_FAILURE");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_INCOMPATIBLE_SERVER");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_DNS_FAILURE");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_LICENCE_REQUEST_FAILED");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_CRYPTO_VERIFY_NEW_KEY");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_CRYPTO_VERIFY_KEY_CHANGE");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_VIDEO_STREAM_OPENED");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_VIDEO_STREAM_CLOSED");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_PTZ_COMMAND_RECEIVED");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_VPTZ_DATA");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_PERFORMANCE_UPDATED");
        filter.addAction("ACTION_ENCODER_CALLBACK_ON_EVENT_ACKNOWLEDGED");

        //External camera callbacks
        filter.addAction("ACTION_CAMERA_CALLBACK_EXTERNAL_CAMERA_WIFI_AP_STATE_CHANGED");
        // External camera actions carry at most one string extra. onReceive forwards it to the
        // Wi-Fi AP and discovery hooks, or to the general info and warning hooks.
        filter.addAction("ACTION_CAMERA_CALLBACK_EXTERNAL_CAMERA_DISCOVERY_ENABLED");
        filter.addAction("ACTION_CAMERA_CALLBACK_EXTERNAL_CAMERA_DISCOVERY_DISABLED");
        filter.addAction("ACTION_CAMERA_CALLBACK_EXTERNAL_CAMERA_CONNECTED");
        filter.addAction("ACTION_CAMERA_CALLBACK_EXTERNAL_CAMERA_DISCONNECTED");

        //Bluetooth controls
        filter.addAction("ACTION_SET_BLUETOOTH_ENABLE");
        filter.addAction("ACTION_RESET_BLUETOOTH");


        //Prilano callbacks
        filter.addAction("ACTION_PRILANO_GET_DEVICE_STATES_RESPONSE");
        // The device-states response delivers a list of DeviceStatus parcelables. The holster and
        // battery callbacks each carry a single DeviceStatus.
        filter.addAction("ACTION_PRILANO_CALLBACK_ON_HOLSTER_STATE_CHANGED");
        filter.addAction("ACTION_PRILANO_CALLBACK_ON_BATTERY_CHANGED");
        filter.addAction("ACTION_GET_WEAPON_CHECK_ENABLED_RESPONSE");
        // The filter is handed to the base receiver only after every action has been added, so the
        // base gets the complete subscription list in one call.
        setFilter(filter);
    }
    /**
     * Dispatches by exact string comparison down one if/else chain, so at most one branch runs per
     * broadcast. Only the stream opened and closed branches call two hooks. Because the method is
     * final, subclasses change behaviour only by overriding the hooks.
     */
    @Override
    public final void onReceive(Context context, final Intent intent){
        // Every intent reaching this method must carry an action, since equals is called on it
        // directly in each branch.
        final String action=intent.getAction();
        // Shared success flag for most response branches. It defaults to true, so a response
        // missing EXTRA_boolean is reported as success. Branches that re-read EXTRA_boolean with a
        // false default, such as the Wi-Fi AP enabled reply, get false for the same missing extra.
        boolean status=intent.getBooleanExtra(
                "EXTRA_boolean",true);
        // System
        if(action.equals("ACTION_PING_RESPONSE")) {
            // Ping and config-change carry no payload; only the fact that the broadcast arrived is
            // passed on.
            onPing();
        } else if(action.equals("ACTION_CONFIG_CHANGE")) {
            onEncoderNotification();
        } else if(action.equals("ACTION_BODYWORN_STATUS_UPDATED")){
            // Both extras are cast unchecked. A missing extra yields null for that argument. A
            // Serializable that is not an ArrayList throws ClassCastException here; list elements
            // themselves are not checked.
            onBodywornStatus(
                    (WifiCameraState)intent.getParcelableExtra(
                            "EXTRA_Parcelable"),
                    (ArrayList<String>)intent.getSerializableExtra(
                            "EXTRA_Serializable_ArrayList"));
        } else if(action.equals("ACTION_SET_BODYWORN_MODE_ENABLED_RESPONSE")) {
            // Uses the shared status flag, so a reply without EXTRA_boolean reports the mode as
            // enabled.
            onBodywornModeEnabled(status);
        } else if(action.equals("ACTION_GET_ENCODER_STATE_RESPONSE")) {
            // The three state names go through Enum.valueOf. It throws NullPointerException when a
            // string extra is missing and IllegalArgumentException when the string names no
            // constant. The alert value defaults to 0 and both flags default to false.
            onEncoderState(
                    Encoder.ConnectionState.valueOf(
                            intent.getStringExtra(
                                    "EXTRA_string_LinkState")),
                    Encoder.ErrorState.valueOf(
                            intent.getStringExtra(
                                    "EXTRA_string_ErrorState")),
                    Encoder.AlertLevel.valueOf(
                            intent.getStringExtra(
                                    "EXTRA_string_PerformanceState")),
                    intent.getIntExtra(
                            "EXTRA_int",0),
                    intent.getBooleanExtra(
                            "EXTRA_boolean_run_in_background",false),
                    intent.getBooleanExtra(
                            "EXTRA_boolean_encryption_enabled",false));
        } else if(action.equals("ACTION_GET_STREAMING_STATE_RESPONSE")) {
            // The streaming state arrives as an enum constant name, so the same valueOf rule
            // applies: the extra must be present and spelled exactly.
            onStreamingState(
                    Encoder.StreamingState.valueOf(
                            intent.getStringExtra(
                                    "EXTRA_string_StreamingState")));
        } else if(action.equals("ACTION_GET_ENCODER_TIMEZONE_ID_RESPONSE")) {
            // Passes the raw string, which is null if the reply omitted EXTRA_String.
            onEncoderTimezoneId(intent.getStringExtra(
                    "EXTRA_String"));
        } else if(action.equals("ACTION_IS_ENCODER_STARTED_RESPONSE")) {
            // Reads its own key with a false default, so a reply without it reports the encoder as
            // not started. Branches built on the shared status flag would report true instead.
            onEncoderStarted(intent.getBooleanExtra(
                    "EXTRA_boolean_encoder_started",false));


        } else if(action.equals("ACTION_SET_RUN_IN_BACKGROUND_RESPONSE")){
            // The set and get replies for run-in-background share the status flag, so a reply
            // without EXTRA_boolean reports true for both.
            onRunInBackgroundSet(status);
        } else if(action.equals("ACTION_GET_RUN_IN_BACKGROUND_RESPONSE")){
            onRunInBackgroundGet(status);
        } else if(action.equals("ACTION_START_ENCODER_RESPONSE")){
            onEncoderStartResponse(status);
        } else if(action.equals("ACTION_FACTORY_RESET_RESPONSE")){
            onFactoryReset(status);
        } else if(action.equals("ACTION_GET_WIFI_AP_ENABLED_RESPONSE")){
            // Example: with EXTRA_boolean absent, this hook receives false, while
            // onWifiApEnabledSet in the next branch receives true. Only this branch re-reads the
            // extra with a false default.
            onWifiApEnabledGet(intent.getBooleanExtra(
                    "EXTRA_boolean",false));
        } else if(action.equals("ACTION_SET_WIFI_AP_ENABLED_RESPONSE")){
            onWifiApEnabledSet(status);
        } else if(action.equals("ACTION_GET_WIFI_AP_SSID_RESPONSE")){
            // SSID and PSK strings are forwarded as they arrive; either can be null when
            // EXTRA_String is absent.
            onWifiApSsid(intent.getStringExtra(
                    "EXTRA_String"));
        } else if(action.equals("ACTION_SET_WIFI_AP_SSID_RESPONSE")){
            onWifiApSsidSet(status);
        } else if(action.equals("ACTION_GET_WIFI_AP_PSK_RESPONSE")){
            onWifiApPsk(intent.getStringExtra(
                    "EXTRA_String"));
        } else if(action.equals("ACTION_SET_WIFI_AP_PSK_RESPONSE")){
            onWifiApPskSet(status);
        } else if(action.equals("ACTION_GET_WIFI_CAMERA_RTSP_URL_RESPONSE")){
            onWifiCameraRtspUrl(intent.getStringExtra(
                    "EXTRA_String"));
        } else if(action.equals("ACTION_SET_WIFI_CAMERA_RTSP_URL_RESPONSE")){
            onWifiCameraRtspUrlSet(status);
        } else if(action.equals("ACTION_GET_WIFI_CAMERA_DISCOVERED_RESPONSE")){
            // This get reply is routed through the shared status flag, so a reply without the
            // extra reports a camera as discovered.
            onWifiCameraDiscovered(status);
        } else if(action.equals(
                "ACTION_GET_WIFI_CAMERA_DISCOVERY_ENABLED_RESPONSE")){
            onWifiCameraDiscoveryEnabled(status);
        } else if(action.equals(
                "ACTION_SET_WIFI_CAMERA_DISCOVERY_ENABLED_RESPONSE")){
            onWifiCameraDiscoveryEnabledSet(status);
        } else if(action.equals("ACTION_GET_CREDENTIALS_RESPONSE")){
            // The parcelable is cast to ServerConfig. A missing extra gives null, and a parcelable
            // of another class throws ClassCastException.
            onCredentials(
                    (ServerConfig)intent.getParcelableExtra(
                            "EXTRA_Parcelable"));
        } else if(action.equals("ACTION_GET_CRYPTO_RESPONSE")){
            // The crypto reply is cast to ServerCredentials, the same type the two
            // key-verification events deliver.
            onCryptoCredentials(
                    (ServerCredentials)intent.getParcelableExtra(
                            "EXTRA_Parcelable"));


        } else if(action.equals("ACTION_GET_SETTINGS_RESPONSE")){
            onSettings(
                    (InputConfig)intent.getParcelableExtra(
                            "EXTRA_Parcelable"));
        } else if(action.equals("ACTION_REQUEST_LICENCE_RESPONSE")){
            onLicenceRequested(status);


        } else if(action.equals("ACTION_SET_SETTINGS_RESPONSE")){
            onSettingsSet(status);



        } else if(action.equals("ACTION_GET_CAMERA_DESCRIPTORS_RESPONSE")){
            // The list is typed only by the explicit type argument, so elements are not checked
            // against CameraInfo at this point. The list is null when the extra is absent.
            onCameraDescriptors(
                    intent.<CameraInfo>getParcelableArrayListExtra(
                            "EXTRA_Parcelable_ArrayList"));
        } else if(action.equals("ACTION_SET_CURRENT_CAMERA_RESPONSE")){
            // The active camera value falls back to -1 when EXTRA_int is missing. The success flag
            // comes from the shared status.
            onCurrentCameraSet(status,
                    intent.getIntExtra(
                            "EXTRA_int",-1));

        } else if(action.equals("ACTION_GET_ENCODE_ASPECT_RATIO_RESPONSE")){
            // The aspect ratio falls back to 1, not 0, when the reply omits EXTRA_int.
            onEncodeAspectRatio(
                    intent.getIntExtra(
                            "EXTRA_int",1));
        } else if(action.equals("ACTION_GET_AUDIO_ENABLED_RESPONSE")){
            onAudioEnabled(
                    intent.getBooleanExtra(
                            "EXTRA_boolean",false));
        } else if(action.equals("ACTION_GET_AUDIO_ONLY_ENABLED_RESPONSE")){
            onAudioOnlyEnabled(
                    intent.getBooleanExtra(
                            "EXTRA_boolean",false));
        } else if(action.equals("ACTION_GET_GPS_ENABLED_RESPONSE")){
            onGpsEnabled(
                    intent.getBooleanExtra(
                            "EXTRA_boolean",false));
        } else if(action.equals("ACTION_GET_CAPTURE_DIMENSIONS_RESPONSE")){
            onCaptureDimensions(
                    (CaptureConfig)intent.getParcelableExtra(
                            "EXTRA_Parcelable"));
        } else if(action.equals("ACTION_GET_CAPTURE_FPS_RESPONSE")){
            // The frame rate is read as a float with 0 as the fallback. If an int were stored
            // under the same key, the Bundle lookup would return the 0 default instead of
            // converting it.
            onCaptureFps(
                    intent.getFloatExtra(
                            "EXTRA_float",0));
        } else if(action.equals("ACTION_GET_BW600_EIS_RESPONSE")){
            onBw600Eis(
                    intent.getBooleanExtra(
                            "EXTRA_boolean",false));
        } else if(action.equals(
                "ACTION_GET_EXTERNAL_CAMERA_AUDIO_GAIN_RESPONSE")){
            // The gain falls back to 1 when the reply omits EXTRA_int.
            onExternalCameraAudioGain(
                    intent.getIntExtra(
                            "EXTRA_int",1));
        } else if(action.equals("ACTION_GET_AOI_ENABLED_RESPONSE")){
            onAoiEnabled(
                    intent.getBooleanExtra(
                            "EXTRA_boolean",false));
        } else if(action.equals("ACTION_GET_AOI_BIAS_RESPONSE")){
            onAoiBias(
                    intent.getIntExtra(
                            "EXTRA_int",0));
        } else if(action.equals("ACTION_GET_RECORDING_STATE_RESPONSE")){
            // Each recording flag is read under its own key with a false default, so a reply that
            // omits a flag reports that condition as off.
            boolean recording=intent.getBooleanExtra(
                    "EXTRA_boolean_archive_recording",false);
            boolean pre_recording=intent.getBooleanExtra(
                    "EXTRA_boolean_pre_recording",false);
            boolean post_recording=intent.getBooleanExtra(
                    "EXTRA_boolean_post_recording",false);
            boolean diskFull=intent.getBooleanExtra(
                    "EXTRA_boolean_archive_disk_full",false);
            boolean diskAlmostFull=intent.getBooleanExtra(
                    "EXTRA_boolean_archive_disk_almost_full",
                    false);
            // Licensing is the exception: it defaults to true, so a reply without the key reports
            // the archive as licensed. The archive mode string, read inline in the call below,
            // goes through OverflowPolicy.valueOf and must be present.
            boolean licensed=intent.getBooleanExtra(
                    "EXTRA_parcelable_archive_licensed",true);
            // Post-recording overrides the recording flag
            onRecordingState(
                    post_recording?false:recording,
                    pre_recording,
                    post_recording,
                    diskFull,
                    diskAlmostFull,
                    Encoder.OverflowPolicy.valueOf(intent.getStringExtra(
                            "EXTRA_parcelable_archive_mode")),
                    licensed,
                    intent.getBooleanExtra(
                            "EXTRA_boolean_archive_storage_failure", false));
            // The log prints the raw recording flag, not the value passed on. Example: recording
            // true and post_recording true logs "archive_recording: true", while onRecordingState
            // receives recording false. The storage-failure flag is passed on but not logged.
            Logger.debug("RECORDSTATE", String.format(
                    "ACTION_GET_RECORDING_STATE_RESPONSE: archive_recording: %b, " +
                            "pre_recording: %b, post_recording: %b, disk_full: %b, " +
                            "disk_almost_full: %b licensed: %b",
                    recording,pre_recording,post_recording,diskFull,
                    diskAlmostFull,licensed));
        } else if(action.equals("ACTION_GET_ARCHIVE_PLAYBACK_STATE_RESPONSE")){
            // The playback state name goes through valueOf. The boolean passed as startedByServer
            // defaults to false.
            onArchivePlaybackState(
                    Encoder.PlaybackState.valueOf(
                            intent.getStringExtra(
                                    "EXTRA_String")),
                    intent.getBooleanExtra("EXTRA_boolean",false));
        } else if(action.equals("ACTION_GET_ARCHIVE_LOCATION_RESPONSE")){
            onArchiveLocation(
                    intent.getStringExtra(
                            "EXTRA_String"));
        } else if(action.equals("ACTION_GET_ARCHIVE_DISK_QUOTA_RESPONSE")){
            // Quota and usage both fall back to 0 when missing, so a zero here cannot be told
            // apart from an absent value.
            onArchiveDiskQuota(
                    intent.getIntExtra("EXTRA_int",0));
        } else if(action.equals("ACTION_GET_ARCHIVE_DISK_USAGE_RESPONSE")){
            onArchiveDiskUsage(
                    intent.getIntExtra("EXTRA_int",0));
        } else if(action.equals("ACTION_GET_EXTERNAL_CAMERA_ENABLED_RESPONSE")){
            onExternalCameraEnabled(
                    intent.getBooleanExtra(
                            "EXTRA_boolean",false));
        } else if(action.equals("ACTION_GET_INTERNAL_CAMERA_ENABLED_RESPONSE")){
            onInternalCameraEnabled(
                    intent.getBooleanExtra("EXTRA_boolean",false));
        } else if(action.equals("ACTION_GET_EXTERNAL_CAMERA_TYPE_RESPONSE")){
            onExternalCameraType(intent.getIntExtra("EXTRA_int",0));
        } else if(action.equals("ACTION_GET_UVC_CAMERA_FORMAT_RESPONSE")){
            // Falls back to 17 when the format extra is missing.
            onUvcCameraFormat(
                    intent.getIntExtra("EXTRA_int",
                            17));
        } else if(action.equals("ACTION_GET_CURRENT_PROFILE_RESPONSE")) {
            // Only a reply with a true status reaches onCurrentProfile; a false status produces no
            // callback at all. A reply missing EXTRA_boolean still counts as successful, so it can
            // pass a null profile.
            if(status){
                onCurrentProfile(intent.<EncodingProfile>getParcelableExtra(
                        "EXTRA_Parcelable"));
            }
        } else if(action.equals("ACTION_SET_PROFILE_RESPONSE")) {
            onProfileSet(status);
        } else if(action.equals("ACTION_GET_STREAMING_DIMENSIONS_RESPONSE")) {
            // Each of the following list and config replies casts EXTRA_Parcelable to its own
            // type. The sender must put exactly that class under the key, or the cast throws
            // ClassCastException.
            onStreamingDimensions(
                    (StreamingDimensionListParcel)intent.getParcelableExtra(
                            "EXTRA_Parcelable"));
        } else if(action.equals("ACTION_GET_STREAMING_PROFILES_RESPONSE")) {
            onStreamingProfiles(
                    (StreamProfileList)intent.getParcelableExtra(
                            "EXTRA_Parcelable"));
        } else if(action.equals("ACTION_GET_STREAM_CONFIG_RESPONSE")) {
            onStreamConfig(
                    (StreamConfigParcel)intent.getParcelableExtra(
                            "EXTRA_Parcelable"));
        } else if(action.equals("ACTION_GET_BANDWIDTH_CONFIG_RESPONSE")) {
            onBandwidthConfig((
                    BandwidthProfileList)intent.getParcelableExtra(
                            "EXTRA_Parcelable"));
        } else if(action.equals("ACTION_GET_TVI_CODEC_MODES_RESPONSE")) {
            onTviCodecModes((CodecModeList)intent.getParcelableExtra(
                    "EXTRA_Parcelable"));
        } else if(action.equals("ACTION_GET_AUDIO_QUALITY_OPTIONS_RESPONSE")) {
            onAudioQualityOptions((AudioQualities)intent.getParcelableExtra(
                    "EXTRA_Parcelable"));
        } else if(action.equals("ACTION_GET_SILENT_MODE_ENABLED_RESPONSE")) {
            // The silent mode, alert state and IR mode replies all use the shared status flag, so
            // each reports true when the extra is missing.
            onSilentModeEnabled(status);
        } else if(action.equals("ACTION_GET_ALERT_STATE_RESPONSE")) {
            onAlertState(status);
        } else if(action.equals("ACTION_GET_IR_MODE_ENABLED_RESPONSE")) {
            onIrModeEnabled(status);
        } else if(action.equals(
                "ACTION_GET_ARCHIVE_PRE_RECORDING_DURATION_RESPONSE")) {
            onArchivePreRecordingDuration(
                    intent.getIntExtra("EXTRA_int",0));
        } else if(action.equals(
                "ACTION_GET_ARCHIVE_POST_RECORDING_DURATION_RESPONSE")) {
            onArchivePostRecordingDuration(
                    intent.getIntExtra("EXTRA_int",0));
        } else if(action.equals("ACTION_GET_ARCHIVE_MODE_RESPONSE")) {
            // Archive mode is read from EXTRA_String here. The recording-state reply carries the
            // same enum under EXTRA_parcelable_archive_mode.
            onArchiveMode(Encoder.OverflowPolicy.valueOf
                    (intent.getStringExtra("EXTRA_String")));
        } else if(action.equals(
                "ACTION_GET_ARCHIVE_ENCRYPTION_ENABLED_RESPONSE")) {
            onArchiveEncryptionEnabled(
                    intent.getBooleanExtra("EXTRA_boolean",false));
        } else if(action.equals(
                "ACTION_GET_ARCHIVE_DISK_FULL_THRESHOLD_RESPONSE")) {
            // The disk-full threshold falls back to 5 when the reply omits EXTRA_int.
            onArchiveDiskFullThreshold(
                    intent.getIntExtra("EXTRA_int",5));
        } else if(action.equals("ACTION_GET_ARCHIVE_PROFILE_RESPONSE")) {
            onArchiveProfile(
                    (RecordingSettings)intent.getParcelableExtra(
                            "EXTRA_Parcelable"));
        } else if(action.equals("ACTION_SET_ARCHIVE_PROFILE_RESPONSE")) {
            // Unlike most set replies above, this one re-reads EXTRA_boolean with a false default,
            // so a missing flag reports failure.
            onArchiveProfileSet(
                    intent.getBooleanExtra("EXTRA_boolean",false));


        // Encoder callback API notifications
        } else if(action.equals("ACTION_ENCODER_CALLBACK_ON_PROFILE_CHANGED")) {
            // Profile change events are not gated on a status flag. The profile is forwarded even
            // when null, unlike in the current-profile reply.
            onProfileChanged((EncodingProfile)intent.getParcelableExtra(
                    "EXTRA_Parcelable"));
        } else if(action.equals(
                "ACTION_ENCODER_CALLBACK_ON_AUDIO_ENABLED_CHANGED")) {
            onAudioEnabledChanged(intent.getBooleanExtra(
                    "EXTRA_boolean",false));
        } else if(action.equals(
                "ACTION_ENCODER_CALLBACK_ON_VIDEO_INPUT_CHANGED")) {
            // The video input arrives as an int, with 0 as the fallback.
            onVideoInputChanged(intent.getIntExtra("EXTRA_int",0));
        } else if(action.equals(
                "ACTION_ENCODER_CALLBACK_ON_AUDIO_ONLY_ENABLED_CHANGED")) {
            onAudioOnlyEnabledChanged(intent.getBooleanExtra(
                    "EXTRA_boolean", false));
        } else if(action.equals(
                "ACTION_ENCODER_CALLBACK_ON_GPS_ENABLED_CHANGED")) {
            onGpsEnabledChanged(intent.getBooleanExtra(
                    "EXTRA_boolean", false));
        } else if(action.equals("ACTION_ENCODER_CALLBACK_ON_ARCHIVE_PLAYBACK_STATE_CHANGED")) {
            // Carries the same extras as the archive playback state reply and decodes them the
            // same way, but calls the change hook.
            onArchivePlaybackStateChanged(
                    Encoder.PlaybackState.valueOf(
                            intent.getStringExtra(
                                    "EXTRA_String")),
                    intent.getBooleanExtra("EXTRA_boolean",false));
        } else if(action.equals("ACTION_ENCODER_CALLBACK_ON_STATE_CHANGED")) {
            // Reads the same connection, error and encryption keys as the encoder state reply, but
            // no performance level or alert value.
            onStateChanged(
                    Encoder.ConnectionState.valueOf(
                            intent.getStringExtra(
                                    "EXTRA_string_LinkState")),
                    Encoder.ErrorState.valueOf(
                            intent.getStringExtra(
                                    "EXTRA_string_ErrorState")),
                    intent.getBooleanExtra(
                            "EXTRA_boolean_encryption_enabled",false));
        } else if(action.equals("ACTION_ENCODER_CALLBACK_ON_STREAMING_STATE_CHANGED")) {
            onStreamingStateChanged(
                    Encoder.StreamingState.valueOf(
                            intent.getStringExtra(
                                    "EXTRA_string_StreamingState")));
        } else if(action.equals("ACTION_ENCODER_CALLBACK_ON_CONTROL_CONNECTING")) {
            // Control-channel and failure events carry no extras; each one only calls its hook.
            this.onControlConnecting();
        } else if(action.equals("ACTION_ENCODER_CALLBACK_ON_CONTROL_UNLICENSED")) {
            this.onControlUnlicensed();
        } else if(action.equals("ACTION_ENCODER_CALLBACK_ON_CONTROL_CONNECTED")) {
            this.onControlConnected();
        } else if(action.equals("ACTION_ENCODER_CALLBACK_ON_CONTROL_DISCONNECTED")) {
            this.onControlDisconnected();
        } else if(action.equals("ACTION_ENCODER_CALLBACK_ON_LOGIN_FAILURE")) {
            onLoginFailure();
        } else if(action.equals("ACTION_ENCODER_CALLBACK_ON_NAME_IN_USE_ERROR")) {
            onNameInUseError();
        } else if(action.equals("ACTION_ENCODER_CALLBACK_ON_CRYPTO_FAILURE")) {
            this.onCryptoFailure();
        } else if(action.equals("ACTION_ENCODER_CALLBACK_ON_INCOMPATIBLE_SERVER")) {
            onIncompatibleServer();
        } else if(action.equals("ACTION_ENCODER_CALLBACK_ON_DNS_FAILURE")) {
            this.onDnsFailure();
        } else if(action.equals("ACTION_ENCODER_CALLBACK_ON_LICENCE_REQUEST_FAILED")) {
            onLicenceRequestFailed();
        } else if(action.equals("ACTION_ENCODER_CALLBACK_ON_CRYPTO_VERIFY_NEW_KEY")) {
            // Both key-verification events pass the ServerCredentials parcelable, which is null
            // when the extra is absent.
            this.onCryptoVerifyNewKey(
                    (ServerCredentials)intent.getParcelableExtra(
                            "EXTRA_Parcelable"));

        } else if(action.equals("ACTION_ENCODER_CALLBACK_ON_CRYPTO_VERIFY_KEY_CHANGE")) {
            this.onCryptoVerifyKeyChange(
                    (ServerCredentials)intent.getParcelableExtra(
                            "EXTRA_Parcelable"));

        } else if(action.equals(
                "ACTION_ENCODER_CALLBACK_ON_VIDEO_STREAM_OPENED")) {
            // Opening a stream calls two hooks in order: onVideoStreamOpened, then
            // onStreamingStateChanged with STATE_STREAMING. An override of the state hook
            // therefore also sees stream openings, without a separate streaming-state broadcast.
            this.onVideoStreamOpened();
            this.onStreamingStateChanged(Encoder.StreamingState.STATE_STREAMING);
        } else if(action.equals(
                "ACTION_ENCODER_CALLBACK_ON_VIDEO_STREAM_CLOSED")) {
            // Closing mirrors opening: onVideoStreamClosed runs before onStreamingStateChanged
            // reports STATE_NOT_STREAMING.
            this.onVideoStreamClosed();
            this.onStreamingStateChanged(Encoder.StreamingState.STATE_NOT_STREAMING);

        } else if(action.equals("ACTION_ENCODER_CALLBACK_ON_PTZ_COMMAND_RECEIVED")) {
            this.onPtzCommandReceived(new byte[0], 0);
        } else if(action.equals("ACTION_ENCODER_CALLBACK_ON_VPTZ_DATA")) {
            // This event forwards the parcelable without a null check, so overrides of onVptzData
            // must accept null from this path.
            this.onVptzData((VptzState)intent.getParcelableExtra("EXTRA_Parcelable"));
        } else if(action.equals("ACTION_ENCODER_CALLBACK_ON_PERFORMANCE_UPDATED")) {
            // The performance level name goes through valueOf. The value from EXTRA_int defaults
            // to 0.
            this.onPerformanceUpdated(
                    Encoder.AlertLevel.valueOf(
                            intent.getStringExtra(
                                    "EXTRA_string_PerformanceState")),
                    intent.getIntExtra("EXTRA_int",0));
        } else if(action.equals("ACTION_ENCODER_CALLBACK_ON_EVENT_ACKNOWLEDGED")) {
            // Passes the id from EXTRA_int, or 0 when the event omits it.
            this.onEventAcknowledged(intent.getIntExtra("EXTRA_int", 0));
        } else if(action.equals("ACTION_GET_VPTZ_DATA_RESPONSE")) {
            // The GET reply calls onVptzData only when a state is present. Example: an absent
            // extra gives null here, and the if skips the call, so no callback is made.
            VptzState state = ((VptzState)intent.getParcelableExtra("EXTRA_Parcelable"));
            if(state != null) {
                this.onVptzData(state);
            }
        }
        // External camera callbacks
        else if(action.equals(
                "ACTION_CAMERA_CALLBACK_EXTERNAL_CAMERA_WIFI_AP_STATE_CHANGED")){
            // The Wi-Fi AP state name is resolved with ApState.valueOf and must match a constant
            // exactly.
            onExternalCameraWifiApStateChanged(
                    WifiApManager.ApState.valueOf(
                            intent.getStringExtra("EXTRA_String")));
        } else if(action.equals(
                "ACTION_CAMERA_CALLBACK_EXTERNAL_CAMERA_DISCOVERY_ENABLED")){
            onExternalCameraDiscoveryEnabled(
                    intent.getStringExtra("EXTRA_String"));
        } else if(action.equals(
                "ACTION_CAMERA_CALLBACK_EXTERNAL_CAMERA_DISCOVERY_DISABLED")){
            onExternalCameraDiscoveryDisabled(
                    intent.getStringExtra("EXTRA_String"));
        } else if(action.equals(
                "ACTION_CAMERA_CALLBACK_EXTERNAL_CAMERA_CONNECTED")) {
            // External camera connection and disconnection are reported through the general onInfo
            // and onWarning message hooks, carrying the EXTRA_String text.
            this.onInfo(intent.getStringExtra("EXTRA_String"));
        } else if(action.equals(
                "ACTION_CAMERA_CALLBACK_EXTERNAL_CAMERA_DISCONNECTED")) {
            this.onWarning(intent.getStringExtra("EXTRA_String"));
        } else if(action.equals(
                "ACTION_IS_ARCHIVE_RECORDING_LICENCED_RESPONSE")) {
            // The licence query replies re-read EXTRA_boolean with a false default, so a missing
            // flag reads as not licensed.
            onArchiveRecordingLicenced(
                    intent.getBooleanExtra("EXTRA_boolean",false));
        } else if(action.equals("ACTION_IS_EXTERNAL_CAMERA_LICENCED_RESPONSE")) {
            onExternalCameraLicenced(
                    intent.getBooleanExtra("EXTRA_boolean",false));




            } else if(action.equals("ACTION_GET_WEAPON_CHECK_ENABLED_RESPONSE")) {
                // Read with a false default, so a reply without the flag reports the check as
                // disabled.
                onWeaponCheckEnabled(
                    intent.getBooleanExtra("EXTRA_boolean",false));

            } else if(action.equals("ACTION_PRILANO_GET_DEVICE_STATES_RESPONSE")) {
                // Device states arrive as a parcelable list, which is null when the extra is
                // absent.
                onPrilanoDeviceStates(
                    intent.<DeviceStatus>getParcelableArrayListExtra ("EXTRA_Parcelable_ArrayList"));
            } else if(action.equals("ACTION_PRILANO_CALLBACK_ON_HOLSTER_STATE_CHANGED")) {
                // Holster and battery events each carry one DeviceStatus for the device that
                // changed.
                this.onHolsterStateChanged((DeviceStatus)intent.getParcelableExtra("EXTRA_Parcelable"));
             } else if(action.equals("ACTION_PRILANO_CALLBACK_ON_BATTERY_CHANGED")) {
                this.onBatteryChanged((DeviceStatus)intent.getParcelableExtra("EXTRA_Parcelable"));
            }
    }

    /**
     * Every hook below has an empty body. A broadcast whose hook is not overridden is received and
     * then has no effect.
     */
    public void onPing(){
    }


    /**
     * success is the shared status flag, so it is true when the licence reply omits EXTRA_boolean.
     */
    public void onLicenceRequested(boolean success){
    }

    public void onRunInBackgroundSet(boolean status){
    }

    public void onRunInBackgroundGet(boolean status){
    }

    public void onEncoderStartResponse(boolean status){
    }

    public void onFactoryReset(boolean success){
    }

    /**
     * enabled comes from EXTRA_boolean with a false default, unlike the set variant below, which
     * uses the shared true default.
     */
    public void onWifiApEnabledGet(boolean enabled){
    }

    public void onWifiApEnabledSet(boolean status){
    }

    public void onWifiApSsid(String ssid){
    }

    public void onWifiApSsidSet(boolean status){
    }

    public void onWifiApPsk(String psk){
    }

    public void onWifiApPskSet(boolean status){
    }

    public void onWifiCameraRtspUrl(String url){
    }

    public void onWifiCameraRtspUrlSet(boolean status){
    }

    /**
     * discovered is the shared status flag, so it is true when the reply omits the extra.
     */
    public void onWifiCameraDiscovered(boolean discovered){
    }

    public void onWifiCameraDiscoveryEnabled(boolean enabled){
    }

    public void onWifiCameraDiscoveryEnabledSet(boolean status){
    }

    /**
     * config may be null when the credentials reply lacks EXTRA_Parcelable.
     */
    public void onCredentials(ServerConfig config){
    }

    /**
     * Handles input configuration response from the encoder.
     *
     * @param config Input configuration.
     */
    public void onSettings(InputConfig config){
    }

    public void onSettingsSet(boolean status){
    }



    /**
     * list is null when the descriptors reply lacks the array extra.
     */
    public void onCameraDescriptors(ArrayList<CameraInfo> list){
    }

    /**
     * activeCamera is -1 when the reply omits EXTRA_int; success uses the shared flag.
     */
    public void onCurrentCameraSet(boolean success,int activeCamera){
    }

    /**
     * ratio is 1 when the reply omits EXTRA_int.
     */
    public void onEncodeAspectRatio(int ratio){
    }

    public void onAudioEnabled(boolean enabled){
    }

    public void onAudioOnlyEnabled(boolean enabled){
    }

    public void onGpsEnabled(boolean enabled){
    }

    public void onCaptureDimensions(CaptureConfig config){
    }

    /**
     * fps is 0 when the extra is missing or not stored as a float.
     */
    public void onCaptureFps(float fps){
    }

    public void onBw600Eis(boolean enabled){
    }

    /**
     * gain is 1 when the reply omits EXTRA_int.
     */
    public void onExternalCameraAudioGain(int gain){
    }

    public void onAoiEnabled(boolean enabled){
    }

    public void onAoiBias(int bias){
    }

    /**
     * recording is already false whenever postRecording is true. licensed defaults to true and
     * every other flag to false when its extra is missing.
     */
    public void onRecordingState(boolean recording,
                                    boolean preRecording,
                                    boolean postRecording,
                                    boolean diskFull,
                                    boolean diskAlmostFull,
                                    Encoder.OverflowPolicy archiveMode,
                                    boolean licensed,
                                    boolean storageFailure){
    }

    /**
     * Either argument can be null when the bodyworn status broadcast omits that extra.
     */
    public void onBodywornStatus(WifiCameraState state,ArrayList<String> tags){
    }

    public void onBodywornModeEnabled(boolean enabled){
    }

    /**
     * Called for the GET reply. The pushed change goes to onArchivePlaybackStateChanged with the
     * same two arguments.
     */
    public void onArchivePlaybackState(Encoder.PlaybackState playbackState,boolean startedByServer){
    }

    public void onArchiveLocation(String location){
    }

    public void onArchiveDiskQuota(int quota){
    }

    public void onArchiveDiskUsage(int usage){
    }

    public void onExternalCameraEnabled(boolean enabled){
    }

    public void onInternalCameraEnabled(boolean enabled){
    }

    public void onExternalCameraType(int type){
    }

    /**
     * format is 17 when the reply omits EXTRA_int.
     */
    public void onUvcCameraFormat(int format){
    }

    public void onProfileSet(boolean status){
    }

    /**
     * Called only when the reply's status flag is true.
     */
    public void onCurrentProfile(EncodingProfile profile){
    }

    public void onStreamingDimensions(
            StreamingDimensionListParcel dimensions){
    }

    public void onStreamingProfiles(StreamProfileList profiles){
    }

    public void onStreamConfig(StreamConfigParcel config){
    }

    public void onBandwidthConfig(BandwidthProfileList profiles){
    }

    public void onTviCodecModes(CodecModeList modes){
    }

    public void onAudioQualityOptions(AudioQualities qualities){
    }

    public void onSilentModeEnabled(boolean enabled){
    }

    public void onAlertState(boolean enabled){
    }

    public void onIrModeEnabled(boolean enabled){
    }

    public void onArchivePreRecordingDuration(int duration){
    }

    public void onArchivePostRecordingDuration(int duration){
    }

    public void onArchiveMode(Encoder.OverflowPolicy archiveMode){
    }

    public void onArchiveEncryptionEnabled(boolean enabled){
    }

    /**
     * threshold is 5 when the reply omits EXTRA_int.
     */
    public void onArchiveDiskFullThreshold(int threshold){
    }

    /**
     * success is false when the set reply omits EXTRA_boolean.
     */
    public void onArchiveProfileSet(boolean success){
    }

    // Encoder callback API notifications
    /**
     * Called when the encoder's performance state is updated.
     *
     * @param alertLevel encoder performance state.
     * @param statusId   value sent with the update.
     */
    public void onPerformanceUpdated(Encoder.AlertLevel alertLevel,int statusId){
    }

    @Override
    public void onEventAcknowledged(int statusId) {

    }

    public void onArchivePlaybackStateChanged(Encoder.PlaybackState playbackState,boolean
            startedByServer){
    }

    /**
     * Called for the config-change broadcast, which carries no data.
     */
    public void onEncoderNotification() {

    }

    /**
     * Can receive null, since the change event forwards the parcelable without checking it.
     */
    public void onProfileChanged(EncodingProfile profile){
    }

    public void onAudioEnabledChanged(boolean enabled){
    }

    public void onAudioOnlyEnabledChanged(boolean enabled){
    }

    public void onVideoInputChanged(int videoInput){
    }

    public void onGpsEnabledChanged(boolean enabled){
    }

    public void onArchiveProfile(RecordingSettings profile){
    }

    /**
     * Notifies when the encoder's connection state has changed.
     *
     * @param connectionState connection state.
     * @param errorState      error condition.
     * @param encryption      whether encryption is enabled.
     */
    @Override
    public void onStateChanged(Encoder.ConnectionState connectionState,
                               Encoder.ErrorState errorState,
                               boolean encryption){
    }

    /**
     * Called from three branches: the streaming-state change event, and the stream opened and
     * closed events with fixed states.
     */
    public void onStreamingStateChanged(Encoder.StreamingState streamingState) {

    }

    public void onControlUnlicensed() {

    }

    @Override
    public void onControlConnected() {

    }

    @Override
    public void onControlDisconnected() {

    }

    @Override
    public void onControlConnecting() {

    }

    public void onLoginFailure() {
    }

    public void onNameInUseError() {
    }

    public void onCryptoFailure() {
    }

    public void onIncompatibleServer() {
    }

    public void onControlReadFailure() {

    }

    public void onDnsFailure() {
    }

    public void onLicenceRequestFailed() {
    }

    /**
     * Called for the new-key verification event; credentials is null when the parcelable is
     * missing.
     */
    public void onCryptoVerifyNewKey(ServerCredentials credentials) {
    }

    public void onCryptoVerifyKeyChange(ServerCredentials credentials) {
    }

    /**
     * Receives the crypto GET reply, which uses the same ServerCredentials type as the verify
     * events.
     */
    public void onCryptoCredentials(ServerCredentials credentials) {
    }

    /**
     * Runs before onStreamingStateChanged(STATE_STREAMING) for the same broadcast.
     */
    @Override
    public void onVideoStreamOpened() {
    }

    /**
     * Runs before onStreamingStateChanged(STATE_NOT_STREAMING) for the same broadcast.
     */
    @Override
    public void onVideoStreamClosed() {
    }

    public void onPtzCommandReceived(byte[] ptzData,int length) {
    }

    /** Called when VPTZ data is received.
     * @param vptzData VPTZ data
     */
    @Override
    public void onVptzData(VptzState vptzData) {
    }

    /**
     * Handles a warning message.
     *
     * @param message warning message string
     */
    @Override
    public void onWarning(String message) {
    }

    //External camera notifications

    /**
     * Callback to provide the current state of the {@link
     * WifiApManager}.
     *
     * @param state Current wifi AP state.
     */
    public void onExternalCameraWifiApStateChanged(
            WifiApManager.ApState state) {
    }

    /**
     * Callback to inform when external camera discovery has
     * been enabled.
     *
     * @param user value sent with the event
     */
    public void onExternalCameraDiscoveryEnabled(String user) {
    }

    /**
     * Callback to inform when external camera discovery has
     * been disabled.
     *
     * @param user value sent with the event
     */
    public void onExternalCameraDiscoveryDisabled(String user) {
    }

    /**
     * licenced is false when the reply omits EXTRA_boolean.
     */
    public void onExternalCameraLicenced(boolean licenced) {

    }

    /**
     * licenced here carries the weapon-check enabled flag from EXTRA_boolean, and is false when
     * absent.
     */
    public void onWeaponCheckEnabled(boolean licenced) {

    }

    /**
     * Callback for information messages.
     *
     * @param message information message string
     */
    @Override
    public void onInfo(String message) {
    }

    /**
     * licenced is false when the archive licence reply omits EXTRA_boolean.
     */
    public void onArchiveRecordingLicenced(boolean licenced) {

    }




    /**
     * Called with the list of device states reported by Prilano.
     * @param devices device states
     */
    public void onPrilanoDeviceStates(ArrayList<DeviceStatus> devices) {

    }

    /**
     * Called when a holster state changes.
     * @param device state of device that has changed state
     */
    public void onHolsterStateChanged(DeviceStatus device){

    }

    /**
     * Called to announce battery events.
     * @param device state of device that has changed state
     */
    public void onBatteryChanged(DeviceStatus device) {


    }

    /**
     * started comes from its own key, EXTRA_boolean_encoder_started, and is false when absent.
     */
    public void onEncoderStarted(boolean started) {

    }

    /**
     * Called only for the streaming-state GET reply. Stream open and close events go to
     * onStreamingStateChanged instead.
     */
    public void onStreamingState(Encoder.StreamingState streamingState) {

    }

    /**
     * timezoneId is the raw EXTRA_String, and is null when absent.
     */
    public void onEncoderTimezoneId(String timezoneId) {

    }

    /**
     * alert_value comes from EXTRA_int with a 0 default; background and encryption come from their
     * own keys with false defaults. The three enums are decoded before this call, so a bad name
     * throws before the hook runs.
     */
    public void onEncoderState(Encoder.ConnectionState link_state, Encoder.ErrorState error_state, Encoder.AlertLevel alert_state, int alert_value, boolean background, boolean encryption) {

    }
}
