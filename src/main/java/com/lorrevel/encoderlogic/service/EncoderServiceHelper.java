/*
 * Sends requests to the encoder service by wrapping each operation in an intent and starting the
 * service with it. Each public request method builds its intent with createIntent, which qualifies
 * a short action name and resolves it through the package manager to one explicit component. The
 * method then attaches any argument under an extra keyed by its value type and passes the intent
 * to startServiceIntent. startServiceIntent drops the request when the intent did not resolve or
 * when AppSettings reports the service as not running. Otherwise it starts the service, in
 * foreground mode on Android O and later. stopEncoderService bypasses this path and stops the
 * controller and the service directly.
 */
package com.lorrevel.encoderlogic.service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;

import app.core.BaseApplication;
import app.stream.config.CaptureConfig;
import app.stream.config.EncodingProfile;
import app.stream.config.ServerConfig;
import app.stream.config.ServerCredentials;
import app.encoder2.EncoderController;
import app.encoder.Encoder;
import app.encoder.ipc.IEncoderService;
import app.logging.Logger;
import app.settings.AppSettings;

import java.util.List;

/**
 * Class for static helper functions for the service
 */
public final class EncoderServiceHelper
{
    /**
     * Creates a Intent instance for starting the service in remote mode
     *
     * @return Intent instance for starting the service in remote mode
     */
    public static Intent createRemoteIntent()
    {
        // The action is the simple name of IEncoderService with ":remote" appended. A manifest
        // action can't hold ':', so the intent names EncoderService by class.
        return new Intent(EncoderService.qualifyAction(IEncoderService.class.getSimpleName() + ":remote"))
                .setClass(BaseApplication.getContext(), EncoderService.class);
    }

    /**
     * Builds an explicit intent for a short action name. When resolveService rejects the action,
     * the intent keeps no component, and startServiceIntent logs it and drops it.
     */
    protected static Intent createIntent(String action)
    {
        // The log shows the short name from the caller, while the intent carries the action
        // returned by qualifyAction.
        Logger.verbose("ServiceHelper", "create SERVICE Intent for "+action);
        Intent serviceIntent = new Intent(EncoderService.qualifyAction(action));
        // Returning the unresolved intent rather than null lets every caller call putExtra on the
        // result without a null check.
        Intent resolved = resolveService(serviceIntent);
        return resolved != null ? resolved : serviceIntent;
    }

    /**
     * Tries to resolve given intent to the encoder service
     *
     * @param intent intent to be resolved to the service class
     *
     * @return resolved intent or null, if intent cannot be resolved to the service
     */
    private static Intent resolveService(Intent intent)
    {
        // With flags 0 the query returns each service whose intent filter matches the action, and
        // the size of that list decides whether resolution succeeds.
        List<ResolveInfo> list = BaseApplication.getContext().getPackageManager().
                queryIntentServices(intent, 0);

        // If count is not 1, the service is either missing or ambiguous => prevent start
        if (list == null || list.size() != 1)
        {
            // A null result makes createIntent fall back to the intent without a component.
            return null;
        }

        // Create a new intent with the package name and the class name set of the service
        ServiceInfo serviceInfo = list.get(0).serviceInfo;
        String packageName = serviceInfo.packageName;
        String className = serviceInfo.name;
        // The component comes from the single matched service's package and class name, which
        // makes the intent explicit, as Android requires for starting services on current
        // versions.
        ComponentName component = new ComponentName(packageName, className);

        // The copy keeps the action, and the argument intent is left without a component; no
        // extras exist yet at this point, because createIntent resolves before callers add them.
        Intent serviceIntent = new Intent(intent);
        serviceIntent.setComponent(component);
        return serviceIntent;
    }

    /**
     * Starts the given intent holding the service action request
     *
     * @param intent intent holding all the necessary information for service
     */
    private static void startServiceIntent(Intent intent)
    {
        // An intent without a component did not resolve to a single service.
        if (intent.getComponent() == null)
        {
            // This is where createIntent's fallback ends: a request whose action matched no
            // service or more than one is dropped with only this warning.
            Logger.warning("ServiceHelper", "startService: unresolved intent!");
            return;
        }

        Logger.verbose("ServiceHelper", "startService: "+intent.toString());

        // Avoid sending any intents if services is stopped
        // These intents will start up the service again
        if (!AppSettings.isEncoderServiceRunning())
        {
            // The flag is read on every call, so a request sent while it is false is lost, not
            // queued for later.
            Logger.warning("ServiceHelper", "Service is stopped, ignore this call");
            return;
        }

        // From API 26 a service started in the background must go through startForegroundService,
        // and the platform then expects the service to call startForeground within its time limit;
        // older versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            BaseApplication.getContext().startForegroundService(intent);
        }
        else
        {
            BaseApplication.getContext().startService(intent);
        }
    }

    // ---------------
    // Start service
    // ---------------

    public static void startEncoder()
    {
        Logger.warning("ServiceHelper", "startEncoder()");
        // ACTION_START_ENCODER passes the same running check as every other request, so it is only
        // sent when AppSettings already reports the service as running.
        Intent intent = createIntent("ACTION_START_ENCODER");
        startServiceIntent(intent);
    }

    // ---------------
    // Stop service
    // ---------------

    public static void stopEncoderService()
    {
        Logger.warning("ServiceHelper", "stopService()");
        // The controller in this process is stopped first, before the service itself is asked to
        // stop.
        EncoderController.stop();

        // This intent names EncoderService by class instead of going through createIntent, so it
        // needs no resolution and is not blocked by the running check in startServiceIntent.
        BaseApplication.getContext().stopService(new Intent(BaseApplication.getContext(), EncoderService.class));
    }

    // ---------------
    // Key presses
    // ---------------

    public static void handleKeyPressed(int key)
    {
        Intent intent = createIntent("ACTION_HANDLE_KEY_PRESSED");
        // Integer arguments travel under the key EXTRA_int, so the receiving side must read that
        // exact key, and one action can carry only one int this way.
        intent.putExtra("EXTRA_int", key);
        startServiceIntent(intent);
    }

    // ----------------------
    // Register/unregister
    // ----------------------

    public static void unregisterCallback(int token)
    {
        Intent intent = createIntent("ACTION_UNREGISTER_CALLBACK");
        // The token rides in EXTRA_int, the same key that handleKeyPressed uses for the key code;
        // only the action tells the two apart.
        intent.putExtra("EXTRA_int", token);
        startServiceIntent(intent);
    }

    // ---------------
    // Ping
    // ---------------

    public static void ping()
    {
        // No extras are attached; the action alone is the whole request.
        startServiceIntent(createIntent("ACTION_PING"));
    }

    // -------
    // Audio
    // -------

    public static void getAudioEnabled()
    {
        // Like every get method here, this returns nothing to the caller; it only starts the
        // service with the request action.
        startServiceIntent(createIntent("ACTION_GET_AUDIO_ENABLED"));
    }
    public static void setAudioEnabled(boolean enabled)
    {
        Intent intent = createIntent("ACTION_SET_AUDIO_ENABLED");
        // Boolean arguments travel under the key EXTRA_boolean.
        intent.putExtra("EXTRA_boolean", enabled);
        startServiceIntent(intent);
    }

    public static void getAudioOnlyEnabled()
    {
        startServiceIntent(createIntent("ACTION_GET_AUDIO_ONLY_ENABLED"));
    }
    public static void setAudioOnlyEnabled(boolean enabled)
    {
        Intent intent = createIntent("ACTION_SET_AUDIO_ONLY_ENABLED");
        // Uses a separate action from setAudioEnabled but the same EXTRA_boolean key.
        intent.putExtra("EXTRA_boolean", enabled);
        startServiceIntent(intent);
    }

    // -----
    // GPS
    // -----

    public static void getGpsEnabled()
    {
        startServiceIntent(createIntent("ACTION_GET_GPS_ENABLED"));
    }
    public static void setGpsEnabled(boolean enabled)
    {
        Intent intent = createIntent("ACTION_SET_GPS_ENABLED");
        // Each on/off setter puts its flag in the same EXTRA_boolean key, so the action is what
        // tells the service which setting to change.
        intent.putExtra("EXTRA_boolean", enabled);
        startServiceIntent(intent);
    }

    // ----------
    // Software
    // ----------

    public static void getRunInBackground()
    {
        startServiceIntent(createIntent("ACTION_GET_RUN_IN_BACKGROUND"));
    }
    public static void setRunInBackground(boolean enabled)
    {
        Intent intent = createIntent("ACTION_SET_RUN_IN_BACKGROUND");
        // The flag is passed through as given; whether the service may keep running in the
        // background is decided on the receiving side.
        intent.putExtra("EXTRA_boolean", enabled);
        startServiceIntent(intent);
    }

    // -----------
    // AOI props
    // -----------

    public static void getAoiEnabled()
    {
        startServiceIntent(createIntent("ACTION_GET_AOI_ENABLED"));
    }
    public static void setAoiEnabled(boolean enabled)
    {
        Intent intent = createIntent("ACTION_SET_AOI_ENABLED");
        intent.putExtra("EXTRA_boolean", enabled);
        startServiceIntent(intent);
    }

    public static void getAoiBias()
    {
        startServiceIntent(createIntent("ACTION_GET_AOI_BIAS"));
    }
    public static void setAoiBias(int bias)
    {
        Intent intent = createIntent("ACTION_SET_AOI_BIAS");
        // The bias is sent unchecked, so any range rule lives with the receiver.
        intent.putExtra("EXTRA_int", bias);
        startServiceIntent(intent);
    }

    // -------
    // Video
    // -------

    public static void getCameraDescriptors()
    {
        startServiceIntent(createIntent("ACTION_GET_CAMERA_DESCRIPTORS"));
    }

    public static void tryOpenCurrentCamera(boolean async)
    {
        Intent intent = createIntent("ACTION_TRY_OPEN_CURRENT_CAMERA");
        // Here the boolean is the async flag, not an enable switch, even though it shares the
        // EXTRA_boolean key with the setters.
        intent.putExtra("EXTRA_boolean", async);
        startServiceIntent(intent);
    }

    public static void tryCloseCurrentCamera(boolean async)
    {
        Intent intent = createIntent("ACTION_TRY_CLOSE_CURRENT_CAMERA");
        // Mirrors tryOpenCurrentCamera with the close action and the same async flag.
        intent.putExtra("EXTRA_boolean", async);
        startServiceIntent(intent);
    }

    public static void setCurrentCamera(int index)
    {
        Intent intent = createIntent("ACTION_SET_CURRENT_CAMERA");
        // The index is not checked against the list that getCameraDescriptors asks for.
        intent.putExtra("EXTRA_int", index);
        startServiceIntent(intent);
    }

    // --------------
    // Encoder state
    // --------------

    public static void isExternalCameraLicenced()
    {
        // Licence queries are plain requests like the getters; no answer comes back through this
        // method.
        startServiceIntent(createIntent("ACTION_IS_EXTERNAL_CAMERA_LICENCED"));
    }

    public static void isArchiveRecordingLicenced()
    {
        startServiceIntent(createIntent("ACTION_IS_ARCHIVE_RECORDING_LICENCED"));
    }

    public static void getAudioQualityOptions()
    {
        startServiceIntent(createIntent("ACTION_GET_AUDIO_QUALITY_OPTIONS"));
    }

    public static void getBodywornStatus()
    {
        startServiceIntent(createIntent("ACTION_GET_BODYWORN_STATUS"));
    }

    public static void setBodywornModeEnabled(boolean enabled)
    {
        Intent intent = createIntent("ACTION_SET_BODYWORN_MODE_ENABLED");
        // Sent like the other on/off setters, with the flag under EXTRA_boolean.
        intent.putExtra("EXTRA_boolean", enabled);
        startServiceIntent(intent);
    }

    public static void getAlertState()
    {
        startServiceIntent(createIntent("ACTION_GET_ALERT_STATE"));
    }

    public static void getRecordingState()
    {
        startServiceIntent(createIntent("ACTION_GET_RECORDING_STATE"));
    }

    public static void getEncoderState()
    {
        startServiceIntent(createIntent("ACTION_GET_ENCODER_STATE"));
    }

    // --------------------------
    // External camera supported
    // --------------------------

    public static void getExternalCameraType()
    {
        startServiceIntent(createIntent("ACTION_GET_EXTERNAL_CAMERA_TYPE"));
    }

    public static void setExternalCameraType(int type)
    {
        Intent intent = createIntent("ACTION_SET_EXTERNAL_CAMERA_TYPE");
        // The type code is sent as a raw int; its meaning is defined by the receiving side.
        intent.putExtra("EXTRA_int", type);
        startServiceIntent(intent);
    }

    public static void getExternalCameraEnabled()
    {
        startServiceIntent(createIntent("ACTION_GET_EXTERNAL_CAMERA_ENABLED"));
    }

    public static void setExternalCameraEnabled(boolean enabled)
    {
        Intent intent = createIntent("ACTION_SET_EXTERNAL_CAMERA_ENABLED");
        intent.putExtra("EXTRA_boolean", enabled);
        startServiceIntent(intent);
    }

    public static void getInternalCameraEnabled()
    {
        startServiceIntent(createIntent("ACTION_GET_INTERNAL_CAMERA_ENABLED"));
    }

    public static void setInternalCameraEnabled(boolean enabled)
    {
        Intent intent = createIntent("ACTION_SET_INTERNAL_CAMERA_ENABLED");
        intent.putExtra("EXTRA_boolean", enabled);
        startServiceIntent(intent);
    }

    // -------------
    // Streamprops
    // -------------

    public static void requestSettingsRefresh()
    {
        // The action string is ACTION_CONFIG_CHANGE, which does not follow the method name.
        startServiceIntent(createIntent("ACTION_CONFIG_CHANGE"));
    }

    public static void getStreamConfig()
    {
        startServiceIntent(createIntent("ACTION_GET_STREAM_CONFIG"));
    }

    public static void setStreamConfig(StreamConfigParcel streamConfig)
    {
        Intent intent = createIntent("ACTION_SET_STREAM_CONFIG");
        // Parcelable arguments travel under EXTRA_Parcelable; StreamConfigParcel writes its fields
        // in the fixed order that its Parcel constructor reads them back.
        intent.putExtra("EXTRA_Parcelable", streamConfig);
        startServiceIntent(intent);
    }

    // ---------
    // Streaming
    // ---------

    public static void setCryptoAndPersist(ServerCredentials credentials)
    {
        Intent intent = createIntent("ACTION_SET_CRYPTO_AND_PERSIST");
        // The credentials are marshalled by their own writeToParcel when the intent is delivered.
        intent.putExtra("EXTRA_Parcelable", credentials);
        startServiceIntent(intent);
    }

    public static void getStreamingDimensions()
    {
        startServiceIntent(createIntent("ACTION_GET_STREAMING_DIMENSIONS"));
    }

    public static void getStreamingProfiles()
    {
        startServiceIntent(createIntent("ACTION_GET_STREAMING_PROFILES"));
    }

    public static void getStreamingState()
    {
        startServiceIntent(createIntent("ACTION_GET_STREAMING_STATE"));
    }

    public static void getCurrentProfile()
    {
        startServiceIntent(createIntent("ACTION_GET_CURRENT_PROFILE"));
    }

    public static void setProfile(EncodingProfile profile)
    {
        // A null profile, or one whose getProfileName returns null, is dropped here without a log
        // entry, so no ACTION_SET_PROFILE is sent.
        if (profile == null || profile.getProfileName() == null)
        {
            return;
        }

        Intent intent = createIntent("ACTION_SET_PROFILE");
        intent.putExtra("EXTRA_Parcelable", profile);
        startServiceIntent(intent);
    }

    public static void getBandwidthConfig()
    {
        startServiceIntent(createIntent("ACTION_GET_BANDWIDTH_CONFIG"));
    }

    public static void setBandwidthConfig(BandwidthProfileList bandwidthProfileList)
    {
        Intent intent = createIntent("ACTION_SET_BANDWIDTH_CONFIG");
        // The whole profile list goes as one Parcelable, so the service receives every bandwidth
        // profile in a single request.
        intent.putExtra("EXTRA_Parcelable", bandwidthProfileList);
        startServiceIntent(intent);
    }

    public static void getEncodeAspectRatio()
    {
        startServiceIntent(createIntent("ACTION_GET_ENCODE_ASPECT_RATIO"));
    }

    public static void setEncodeAspectRatio(int ratio)
    {
        Intent intent = createIntent("ACTION_SET_ENCODE_ASPECT_RATIO");
        // The ratio is sent as a raw int code with no range check.
        intent.putExtra("EXTRA_int", ratio);
        startServiceIntent(intent);
    }

    public static void getCaptureFps()
    {
        startServiceIntent(createIntent("ACTION_GET_CAPTURE_FPS"));
    }

    public static void setCaptureFps(float fps)
    {
        Intent intent = createIntent("ACTION_SET_CAPTURE_FPS");
        // This is the only request in this class that carries a float, under EXTRA_float.
        intent.putExtra("EXTRA_float", fps);
        startServiceIntent(intent);
    }

    public static void getCaptureDimensions()
    {
        startServiceIntent(createIntent("ACTION_GET_CAPTURE_DIMENSIONS"));
    }

    public static void setCaptureDimensions(CaptureConfig captureConfig)
    {
        // A null captureConfig returns before any intent is built, unlike most setters here, which
        // send whatever they are given.
        if (captureConfig == null)
        {
            return;
        }

        Intent intent = createIntent("ACTION_SET_CAPTURE_DIMENSIONS");
        intent.putExtra("EXTRA_Parcelable", captureConfig);
        startServiceIntent(intent);
    }

    public static void getEncoderTimezoneId()
    {
        startServiceIntent(createIntent("ACTION_GET_ENCODER_TIMEZONE_ID"));
    }

    public static void getCredentials()
    {
        startServiceIntent(createIntent("ACTION_GET_CREDENTIALS"));
    }

    public static void setCredentials(ServerConfig settings)
    {
        Intent intent = createIntent("ACTION_SET_CREDENTIALS");
        // setCredentials sends a ServerConfig while setCryptoAndPersist sends ServerCredentials;
        // both use EXTRA_Parcelable and are told apart only by their actions.
        intent.putExtra("EXTRA_Parcelable", settings);
        startServiceIntent(intent);
    }

    public static void sendAlertEndEvent()
    {
        startServiceIntent(createIntent("ACTION_SEND_ALERT_END_EVENT"));
    }

    public static void sendAlertStartEvent()
    {
        startServiceIntent(createIntent("ACTION_SEND_ALERT_START_EVENT"));
    }

    public static void sendFaceDetectedEvent(int numFaces, String alertDescription)
    {
        Intent intent = createIntent("ACTION_SEND_FACE_DETECTED_EVENT");
        // This action carries two extras of different types, the face count as EXTRA_int and the
        // description as EXTRA_String, so the keys do not clash.
        intent.putExtra("EXTRA_int", numFaces);
        intent.putExtra("EXTRA_String", alertDescription);
        startServiceIntent(intent);
    }

    public static void getIrModeEnabled()
    {
        startServiceIntent(createIntent("ACTION_GET_IR_MODE_ENABLED"));
    }

    public static void setIrModeEnabled(boolean enabled)
    {
        Intent intent = createIntent("ACTION_SET_IR_MODE_ENABLED");
        intent.putExtra("EXTRA_boolean", enabled);
        startServiceIntent(intent);
    }

    public static void getBw600Eis()
    {
        startServiceIntent(createIntent("ACTION_GET_BW600_EIS"));
    }

    public static void setBw600Eis(boolean enabled)
    {
        Intent intent = createIntent("ACTION_SET_BW600_EIS");
        intent.putExtra("EXTRA_boolean", enabled);
        startServiceIntent(intent);
    }

    public static void getWeaponCheckEnabled()
    {
        startServiceIntent(createIntent("ACTION_GET_WEAPON_CHECK_ENABLED"));
    }

    public static void setWeaponCheckEnabled(boolean enabled)
    {
        Intent intent = createIntent("ACTION_SET_WEAPON_CHECK_ENABLED");
        intent.putExtra("EXTRA_boolean", enabled);
        startServiceIntent(intent);
    }

    public static void getExternalCameraAudioGain()
    {
        startServiceIntent(createIntent("ACTION_GET_EXTERNAL_CAMERA_AUDIO_GAIN"));
    }

    public static void setExternalCameraAudioGain(int gain)
    {
        Intent intent = createIntent("ACTION_SET_EXTERNAL_CAMERA_AUDIO_GAIN");
        // The gain is sent unchecked as EXTRA_int.
        intent.putExtra("EXTRA_int", gain);
        startServiceIntent(intent);
    }

    // -------------------
    // Fast forward/rewind
    // -------------------

    public static void fastForwardArchive()
    {
        startServiceIntent(createIntent("ACTION_FAST_FORWARD_ARCHIVE"));
    }

    public static void rewindArchive()
    {
        startServiceIntent(createIntent("ACTION_REWIND_ARCHIVE"));
    }

    // --------
    // Archive
    // --------

    public static void getArchiveMode()
    {
        Intent intent = createIntent("ACTION_GET_ARCHIVE_MODE");
        startServiceIntent(intent);
    }

    public static void setArchiveMode(Encoder.OverflowPolicy mode)
    {
        Intent intent = createIntent("ACTION_SET_ARCHIVE_MODE");
        // The policy is sent as its toString text under EXTRA_String, so the receiver must parse
        // that same text; a null mode throws here before anything is sent.
        intent.putExtra("EXTRA_String", mode.toString());
        startServiceIntent(intent);
    }

    public static void getArchiveLocation()
    {
        startServiceIntent(createIntent("ACTION_GET_ARCHIVE_LOCATION"));
    }

    public static void setArchiveLocation(String location)
    {
        Intent intent = createIntent("ACTION_SET_ARCHIVE_LOCATION");
        intent.putExtra("EXTRA_String", location);
        startServiceIntent(intent);
    }

    public static void getArchiveProfile()
    {
        startServiceIntent(createIntent("ACTION_GET_ARCHIVE_PROFILE"));
    }

    public static void setArchiveProfile(RecordingSettings profile)
    {
        Intent intent = createIntent("ACTION_SET_ARCHIVE_PROFILE");
        intent.putExtra("EXTRA_Parcelable", profile);
        // The recording settings travel as one Parcelable under EXTRA_Parcelable.
        startServiceIntent(intent);
    }

    public static void getArchivePreRecordingDuration()
    {
        startServiceIntent(createIntent("ACTION_GET_ARCHIVE_PRE_RECORDING_DURATION"));
    }

    public static void setArchivePreRecordingDuration(int duration)
    {
        Intent intent = createIntent("ACTION_SET_ARCHIVE_PRE_RECORDING_DURATION");
        // The duration is a raw int; its unit is defined by the receiving side.
        intent.putExtra("EXTRA_int", duration);
        startServiceIntent(intent);
    }

    public static void getArchivePostRecordingDuration()
    {
        startServiceIntent(createIntent("ACTION_GET_ARCHIVE_POST_RECORDING_DURATION"));
    }

    public static void setArchivePostRecordingDuration(int duration)
    {
        Intent intent = createIntent("ACTION_SET_ARCHIVE_POST_RECORDING_DURATION");
        intent.putExtra("EXTRA_int", duration);
        startServiceIntent(intent);
    }

    public static void setArchiveRecordingEnabled(boolean enabled, RecordingTrigger trigger)
    {
        Intent intent = createIntent("ACTION_SET_ARCHIVE_RECORDING_ENABLED");
        intent.putExtra("EXTRA_boolean", enabled);
        // The trigger is sent by its constant name, and the enable flag goes alongside it; a null
        // trigger throws here before anything is sent.
        intent.putExtra("EXTRA_String", trigger.name());
        startServiceIntent(intent);
    }

    public static void getArchiveEncryptionEnabled()
    {
        startServiceIntent(createIntent("ACTION_GET_ARCHIVE_ENCRYPTION_ENABLED"));
    }

    public static void setArchiveEncryptionEnabled(boolean enabled, String password)
    {
        Intent intent = createIntent("ACTION_SET_ARCHIVE_ENCRYPTION_ENABLED");
        intent.putExtra("EXTRA_boolean", enabled);
        // The flag and the string travel together in one intent, as EXTRA_boolean and
        // EXTRA_String.
        intent.putExtra("EXTRA_String", password);
        startServiceIntent(intent);
    }

    public static void getArchiveDiskQuota()
    {
        startServiceIntent(createIntent("ACTION_GET_ARCHIVE_DISK_QUOTA"));
    }

    public static void setArchiveDiskQuota(int diskQuota)
    {
        Intent intent = createIntent("ACTION_SET_ARCHIVE_DISK_QUOTA");
        // The quota is sent as a raw int with no range check.
        intent.putExtra("EXTRA_int", diskQuota);
        startServiceIntent(intent);
    }

    public static void getArchiveDiskUsage()
    {
        startServiceIntent(createIntent("ACTION_GET_ARCHIVE_DISK_USAGE"));
    }

    public static void getArchiveDiskFullThreshold()
    {
        startServiceIntent(createIntent("ACTION_GET_ARCHIVE_DISK_FULL_THRESHOLD"));
    }

    public static void setArchiveDiskFullThreshold(int threshold)
    {
        Intent intent = createIntent("ACTION_SET_ARCHIVE_DISK_FULL_THRESHOLD");
        // The threshold is sent as a raw int with no range check.
        intent.putExtra("EXTRA_int", threshold);
        startServiceIntent(intent);
    }

    public static void getArchivePlaybackState()
    {
        startServiceIntent(createIntent("ACTION_GET_ARCHIVE_PLAYBACK_STATE"));
    }

    public static void getArchiveRecordingsList()
    {
        startServiceIntent(createIntent("ACTION_GET_ARCHIVE_RECORDINGS_LIST"));
    }

    public static void pauseArchive()
    {
        startServiceIntent(createIntent("ACTION_PAUSE_ARCHIVE"));
    }

    public static void resumeArchive()
    {
        startServiceIntent(createIntent("ACTION_RESUME_ARCHIVE"));
    }

    public static void playArchive(long recordingId, boolean playHQ)
    {
        Intent intent = createIntent("ACTION_PLAY_ARCHIVE");
        // The recording id is the only long argument in this class, sent as EXTRA_long next to the
        // quality flag in EXTRA_boolean.
        intent.putExtra("EXTRA_long", recordingId);
        intent.putExtra("EXTRA_boolean", playHQ);
        startServiceIntent(intent);
    }

    public static void stopArchive()
    {
        startServiceIntent(createIntent("ACTION_STOP_ARCHIVE"));
    }

    public static void getWifiCameraDiscoveryEnabled()
    {
        startServiceIntent(createIntent("ACTION_GET_WIFI_CAMERA_DISCOVERY_ENABLED"));
    }

    public static void setWifiCameraDiscoveryEnabled(boolean enabled)
    {
        Intent intent = createIntent("ACTION_SET_WIFI_CAMERA_DISCOVERY_ENABLED");
        intent.putExtra("EXTRA_boolean", enabled);
        startServiceIntent(intent);
    }

    public static void getWifiCameraDiscovered()
    {
        startServiceIntent(createIntent("ACTION_GET_WIFI_CAMERA_DISCOVERED"));
    }

    public static void getWifiCameraRtspUrl()
    {
        startServiceIntent(createIntent("ACTION_GET_WIFI_CAMERA_RTSP_URL"));
    }

    public static void setWifiCameraRtspUrl(String rtspUrl)
    {
        Intent intent = createIntent("ACTION_SET_WIFI_CAMERA_RTSP_URL");
        // The URL is put into the extra as given, including null; no format check happens here.
        intent.putExtra("EXTRA_String", rtspUrl);
        startServiceIntent(intent);
    }

    public static void getWifiApEnabled()
    {
        startServiceIntent(createIntent("ACTION_GET_WIFI_AP_ENABLED"));
    }

    public static void setWifiApEnabled(boolean enabled)
    {
        Intent intent = createIntent("ACTION_SET_WIFI_AP_ENABLED");
        intent.putExtra("EXTRA_boolean", enabled);
        startServiceIntent(intent);
    }

    public static void getWifiApSsid()
    {
        startServiceIntent(createIntent("ACTION_GET_WIFI_AP_SSID"));
    }

    public static void setWifiApSsid(String ssid)
    {
        Intent intent = createIntent("ACTION_SET_WIFI_AP_SSID");
        // SSID text is passed through unchanged under EXTRA_String.
        intent.putExtra("EXTRA_String", ssid);
        startServiceIntent(intent);
    }

    public static void getWifiApPsk()
    {
        startServiceIntent(createIntent("ACTION_GET_WIFI_AP_PSK"));
    }

    public static void setWifiApPsk(String psk)
    {
        Intent intent = createIntent("ACTION_SET_WIFI_AP_PSK");
        // The key text is passed through unchanged under EXTRA_String.
        intent.putExtra("EXTRA_String", psk);
        startServiceIntent(intent);
    }

    public static void getPrilanoDeviceStates()
    {
        // This action puts PRILANO before GET, unlike the other getters. The string must match the
        // service's name exactly.
        startServiceIntent(createIntent("ACTION_PRILANO_GET_DEVICE_STATES"));
    }

    public static void getUvcCameraFormat()
    {
        startServiceIntent(createIntent("ACTION_GET_UVC_CAMERA_FORMAT"));
    }

    public static void setUvcCameraFormat(int format)
    {
        Intent intent = createIntent("ACTION_SET_UVC_CAMERA_FORMAT");
        // The format code is sent as a raw int.
        intent.putExtra("EXTRA_int", format);
        startServiceIntent(intent);
    }

    public static void setPrilanoIntegrationEnabled(boolean enabled)
    {
        Intent intent = createIntent("ACTION_SET_PRILANO_INTEGRATION_ENABLED");
        intent.putExtra("EXTRA_boolean", enabled);
        startServiceIntent(intent);
    }

    public static void addBookmark(AlertRecord alertRecord)
    {
        Intent intent = createIntent("ACTION_ADD_BOOKMARK");
        // The alert record goes as one Parcelable under EXTRA_Parcelable.
        intent.putExtra("EXTRA_Parcelable", alertRecord);
        startServiceIntent(intent);
    }

    public static void getTviCodecModes()
    {
        Intent intent = createIntent("ACTION_GET_TVI_CODEC_MODES");
        startServiceIntent(intent);
    }

    public static void setMediaAudioVolume(int volume)
    {
        Intent intent = createIntent("ACTION_SET_MEDIA_AUDIO_VOLUME");
        // The volume is sent unchecked, so any range rule lives with the receiver.
        intent.putExtra("EXTRA_int", volume);
        startServiceIntent(intent);
    }

    public static void getSilentModeEnabled()
    {
        // Building the intent in a local first gives the same request as the one-line getters.
        Intent intent = createIntent("ACTION_GET_SILENT_MODE_ENABLED");
        startServiceIntent(intent);
    }

}
