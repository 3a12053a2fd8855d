/*
 * Stores and reads the application's settings in private SharedPreferences files whose names are
 * the package name plus a suffix: init, crypto, capture, dock, bluetooth and credentials. Most
 * members come in pairs: a getter reads one key straight from the platform SharedPreferences with
 * a fixed default, and a setter writes the same key to the same file through PrefsMap. A few
 * getters work out a device-dependent default instead, such as the external camera type, the
 * device name and the archive path. Grouped settings are handed out as CaptureConfig, ServerConfig
 * or ServerCredentials objects built over one file, and are written back through their
 * writeParams. initFirstRun and the clear methods act on whole files rather than single keys.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.core.BaseApplication;
import app.core.DeviceIds;
import app.core.PrefsMap;
import app.core.StorageUtils;
import app.stream.config.CaptureConfig;
import app.stream.config.ServerConfig;
import app.stream.config.ServerCredentials;
import app.device2.DeviceUtils;
import app.logging.LogSettings;

import com.lorrevel.libdevices.DeviceHelper;

import java.util.ArrayList;

/**
 * All members are static. Methods marked synchronized lock on the AppSettings class, so they
 * exclude one another but not the unsynchronized methods, and those include every method whose
 * name starts with set.
 */
public final class AppSettings {

    /**
     * Each file name is the package name plus a suffix; for example, package app.demo gives
     * app.demo.init. The names are computed once during class initialization, so
     * BaseApplication.getContext() must already return a context the first time any member of
     * AppSettings is used.
     */
    public static final String initPrefs = BaseApplication.getContext().getPackageName() + ".init";
    public static final String cryptoPrefs = BaseApplication.getContext().getPackageName() + ".crypto";
    public static final String capturePrefs = BaseApplication.getContext().getPackageName() + ".capture";
    public static final String dockPrefs = BaseApplication.getContext().getPackageName() + ".dock";
    public static final String bluetoothPrefs = BaseApplication.getContext().getPackageName() + ".bluetooth";

    /**
     * Private, so the credentials file is reached only through getCredentialStore and
     * clearCredentials.
     */
    private static final String credentialsPrefs = BaseApplication.getContext().getPackageName() + ".credentials";

    /**
     * Applies the stored crypto settings the first time the application is run.
     */
    public static void initFirstRun() {
        // The first-run flag is kept in the init file, not in the crypto file that the step itself
        // writes.
        PrefsMap prefsMap = PrefsMap.getInstance(BaseApplication.getContext(), AppSettings.initPrefs, Context.MODE_PRIVATE);

        // Only the presence of the key counts, not its value. Because clearSettings empties the
        // init file, the next call after it runs the first-run step again.
        if (!prefsMap.getPreferences().contains("FIRST_RUN_COMPLETE")) {
            // Reads ServerCredentials from the crypto file and writes it back into that same file
            // through writeParams; the boolean that applyInitSettings returns is ignored here.
            applyInitSettings(AppSettings.getInitSettings());
            // The flag is written only after the step above, so an exception there leaves the flag
            // absent and the step is tried again on the next call.
            prefsMap.put("FIRST_RUN_COMPLETE", Boolean.TRUE);
        }
    }
    public static synchronized int getUvcCameraFormat() {
        // Returns 17 when the key was never written; the stored value is passed through without a
        // range check.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getInt("UVC_CAMERA_FORMAT", 17);
    }
    public static void setUvcCameraFormat(int uvcCameraFormat) {
        // The write goes through PrefsMap to the same init file that the getter reads. The key
        // string must match exactly in both methods, because a spelling difference would create a
        // separate entry that the getter never sees.
        PrefsMap.getInstance(BaseApplication.getContext(), AppSettings.initPrefs, Context.MODE_PRIVATE).put("UVC_CAMERA_FORMAT", uvcCameraFormat);
    }
    public static synchronized int getExternalCameraType() {
        boolean hasUsbHostFeature = BaseApplication.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
        // The default depends on hardware: 0 on a device that reports FEATURE_USB_HOST and 1
        // otherwise. A stored value overrides either one.
        int camDefType = hasUsbHostFeature ? 0 : 1;
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getInt("EXTERNAL_CAMERA_TYPE", camDefType);
    }
    public static void setExternalCameraType(int type) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("EXTERNAL_CAMERA_TYPE", type);
    }
    public static synchronized boolean isInternalCameraEnabled() {
        // Defaults to true, while the external camera flag below defaults to false, so a fresh
        // install has only the internal camera enabled.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("INTERNAL_CAMERA_ENABLED", true);
    }
    public static void setInternalCameraEnabled(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("INTERNAL_CAMERA_ENABLED", enabled);
    }
    public static synchronized boolean isExternalCameraEnabled() {
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("EXTERNAL_CAMERA_ENABLED", false);
    }
    public static void setExternalCameraEnabled(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("EXTERNAL_CAMERA_ENABLED", enabled);
    }
    public static int getExternalCameraAudioGain() {
        // Returns 1 when no gain has been stored.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getInt("SETTINGS_EXTERNAL_CAMERA_AUDIO_GAIN", 1);
    }
    public static void setExternalCameraAudioGain(int volume) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_EXTERNAL_CAMERA_AUDIO_GAIN", volume);
    }
    public static synchronized boolean isRunInBackground() {

        // The check short-circuits: when DeviceHelper.isViPro() is true the result is true and
        // RUN_IN_BACKGROUND is never read, so setRunInBackground(false) has no effect on those
        // devices. On other devices the stored value is used, with true as its default.
        return DeviceHelper.isViPro() ||
                BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("RUN_IN_BACKGROUND", true);
    }
    public static void setRunInBackground(boolean runInBackground) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("RUN_IN_BACKGROUND", runInBackground);
    }
    public static synchronized boolean isWifiCameraDiscoveryEnabled() {
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("WIFI_CAMERA_DISCOVERY_ENABLED", false);
    }
    public static void setWifiCameraDiscoveryEnabled(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("WIFI_CAMERA_DISCOVERY_ENABLED", enabled);
    }
    public static void setWifiCameraHotSpotEnabled(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("WIFI_CAMERA_HOT_SPOT_ENABLED", enabled);
    }
    public static float getAutoIrThreshold() {
        // Defaults to 50 as a float. The getter and setter share a key that contains GET, so keep
        // that spelling in both.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getFloat("SETTINGS_GET_AUTO_IR_THRESHOLD", 50f);
    }
    public static void setAutoIrThreshold(float value) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_GET_AUTO_IR_THRESHOLD", value);
    }
    public static boolean isGetAutoIrEnabled() {
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("SETTINGS_GET_AUTO_IR_ENABLED", false);
    }
    public static void setGetAutoIrEnabled(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_GET_AUTO_IR_ENABLED", enabled);
    }
    /**
     * The caller supplies the default, so each call site decides which value applies before
     * anything has been stored.
     */
    public static int getAspectRatio(int defaultValue) {
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getInt("SETTINGS_ASPECT_RATIO", defaultValue);
    }
    public static void setAspectRatio(int value) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_ASPECT_RATIO", value);
    }
    public static String getArchiveEncryptionPassword() {
        // Returns an empty string when nothing is stored. Unlike setPassword, the setter below
        // stores the value unchanged.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getString("SETTINGS_ARCHIVE_ENCRYPTION_PASSWORD", "");
    }
    public static void setArchiveEncryptionPassword(String value) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_ARCHIVE_ENCRYPTION_PASSWORD", value);
    }
    public static int getPostRecordingTime(int defaultValue) {
        // As with the aspect ratio, the caller passes the default to use while the key is absent.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getInt("SETTINGS_POST_RECORDING_TIME", defaultValue);
    }
    public static void setPostRecordingTime(int value) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_POST_RECORDING_TIME", value);
    }
    public static boolean isEnableRecordingOnStart() {
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("SETTINGS_ENABLE_RECORDING_ON_START", false);
    }
    public static void setEnableRecordingOnStart(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_ENABLE_RECORDING_ON_START", enabled);
    }

    public static boolean isEnableWifiOnStart() {
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("SETTINGS_ENABLE_WIFI_ON_START", false);
    }

    public static void setEnableWifiOnStart(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_ENABLE_WIFI_ON_START", enabled);
    }

    public static boolean isArchiveAudioWhilePreRecording() {
        // One of the few flags in this file that defaults to true.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("SETTINGS_ARCHIVE_AUDIO_WHILE_PRE_RECORDING", true);
    }
    public static void setArchiveAudioWhilePreRecording(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_ARCHIVE_AUDIO_WHILE_PRE_RECORDING", enabled);
    }
    public static boolean isShowPreRecordingStatusOnScreen() {
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("SETTINGS_SHOW_PRE_RECORDING_STATUS_ON_SCREEN", false);
    }
    public static void setShowPreRecordingStatusOnScreen(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_SHOW_PRE_RECORDING_STATUS_ON_SCREEN", enabled);
    }
    public static boolean isShowPostRecordingStatusOnScreen() {
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("SETTINGS_SHOW_POST_RECORDING_STATUS_ON_SCREEN", false);
    }
    public static void setShowPostRecordingStatusOnScreen(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_SHOW_POST_RECORDING_STATUS_ON_SCREEN", enabled);
    }
    public static void setShowAlertButton(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_SHOW_ALERT_BUTTON", enabled);
    }
    public static void setShowFaceDetectionButton(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_SHOW_FACE_DETECTION_BUTTON", enabled);
    }
    public static boolean isSilentMode() {
        // Defaults to false, so silent mode is off until something is stored.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("SETTINGS_SILENT_MODE", false);
    }
    public static void setSilentMode(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_SILENT_MODE", enabled);
    }
    public static int getMediaAudioVolume() {
        // Returns 0 when no volume has been stored.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getInt("SETTINGS_MEDIA_AUDIO_VOLUME", 0);
    }
    public static void setMediaAudioVolume(int volume) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_MEDIA_AUDIO_VOLUME", volume);
    }
    public static boolean isArchiveVideoVaultVersion9() {
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("SETTINGS_ARCHIVE_VIDEO_VAULT_VERSION_9", false);
    }
    public static void setArchiveVideoVaultVersion9(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_ARCHIVE_VIDEO_VAULT_VERSION_9", enabled);
    }
    /**
     * These three getters return an empty string until a value is stored in the init file under
     * their keys.
     */
    public static String getVideoVaultApiKey() {
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getString("SETTINGS_VIDEO_VAULT_API_KEY", "");
    }
    public static String getVideoVaultKeySecret() {
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getString("SETTINGS_VIDEO_VAULT_KEY_SECRET", "");
    }
    public static String getVideoVaultServerAddress() {
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getString("SETTINGS_VIDEO_VAULT_SERVER_ADDRESS", "");
    }
    public static boolean isEngineeringModeEnabled() {
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("SETTINGS_ENGINEERING_MODE_ENABLED", false);
    }
    public static void setEngineeringModeEnabled(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_ENGINEERING_MODE_ENABLED", enabled);
    }
    public static boolean isWeaponCheckEnabled() {
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("SETTINGS_WEAPON_CHECK_ENABLED", false);
    }
    public static void setWeaponCheckEnabled(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_WEAPON_CHECK_ENABLED", enabled);
    }
    public static int getLogLevel() {
        // The default comes from LogSettings.DEFAULT_LEVEL, so changing that constant changes the
        // level used by any install that has not stored one.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getInt("SETTINGS_LOG_LEVEL", LogSettings.DEFAULT_LEVEL);
    }
    public static void setLogLevel(int level) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_LOG_LEVEL", level);
    }
    public static boolean isEncoderServiceRunning() {
        // Returns the last value written by setEncoderServiceRunning. That value is persisted, so
        // it survives process restarts and reflects what was recorded, not a live query of any
        // service.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("SETTINGS_ENCODER_SERVICE_IS_RUNNING", false);
    }
    public static void setEncoderServiceRunning(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_ENCODER_SERVICE_IS_RUNNING", enabled);
    }
    public static boolean isBluetoothIntegrationEnabled() {
        // Defaults to true.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("SETTINGS_BLUETOOTH_INTEGRATION_ENABLED", true);
    }
    public static void setBluetoothIntegrationEnabled(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_BLUETOOTH_INTEGRATION_ENABLED", enabled);
    }
    public static int getScreenTimeout() {
        // Returns 30000 when no timeout has been stored.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getInt("SETTINGS_SCREEN_TIMEOUT", 30000);
    }
    public static void setScreenTimeout(int value) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_SCREEN_TIMEOUT", value);
    }
    public static synchronized String getPassword() {
        // Returns the stored digest or an empty string, never the text that was passed to
        // setPassword. To check user input, digest it with DeviceUtils.digestHex and compare the
        // two results.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getString("SETTINGS_PASSWORD", "");
    }
    public static void setPassword(String value) {
        // TextUtils.isEmpty treats null and "" alike, and either one clears the password by
        // storing an empty string. An empty result from getPassword therefore means no password is
        // set.
        if(TextUtils.isEmpty(value)){
            PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_PASSWORD", "");
        }else{
            // Only the hex digest is stored, not the text that was passed in.
            String digest = DeviceUtils.digestHex(value);
            PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_PASSWORD", digest);
        }
    }
    public static boolean isLocked() {
        // A persisted flag that keeps its value across restarts until setLocked changes it.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("SETTINGS_IS_LOCKED", false);
    }
    public static void setLocked(boolean value) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_IS_LOCKED", value);
    }
    public static String getSoundVibrationConfiguration() {
        // Both configuration strings return an empty string while unset; their format is left to
        // the callers.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getString("SETTINGS_SOUND_VIBRATION_CONFIGURATION", "");
    }
    public static void setSoundVibrationConfiguration(String value) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_SOUND_VIBRATION_CONFIGURATION", value);
    }
    public static String getLedsConfiguration() {
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getString("SETTINGS_LEDS_CONFIGURATION", "");
    }
    public static void setLedsConfiguration(String value) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_LEDS_CONFIGURATION", value);
    }
    public static boolean isNearbyCamerasEnabled() {
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("SETTINGS_NEARBY_CAMERAS_ENABLED", false);
    }
    public static void setNearbyCamerasEnabled(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_NEARBY_CAMERAS_ENABLED", enabled);
    }
    public static String getNearbyCamerasActivationCode() {
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getString("SETTINGS_NEARBY_CAMERAS_ACTIVATION_CODE", "00000");
    }
    public static void setNearbyCamerasActivationCode(String code) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_NEARBY_CAMERAS_ACTIVATION_CODE", code);
    }
    public static int getNearbyCamerasActivationDuration() {
        // Returns 60 when nothing is stored; the setter's parameter is named minutes.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getInt("SETTINGS_NEARBY_CAMERAS_ACTIVATION_DURATION", 60);
    }
    public static void setNearbyCamerasActivationDuration(int minutes) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_NEARBY_CAMERAS_ACTIVATION_DURATION", minutes);
    }
    public static int getDeviceLogFrequencyMinutes() {
        // Returns 1 when no frequency has been stored.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getInt("SETTINGS_DEVICE_LOG_FREQUENCY_MINUTES", 1);
    }
    public static void setDeviceLogFrequencyMinutes(int min) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_DEVICE_LOG_FREQUENCY_MINUTES", min);
    }
    public static boolean isAllowEncoderIfNotAssigned() {
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("SETTINGS_ALLOW_ENCODER_IF_NOT_ASSIGNED", false);
    }
    public static void setAllowEncoderIfNotAssigned(boolean value) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_ALLOW_ENCODER_IF_NOT_ASSIGNED", value);
    }
    public static boolean isWipeEncoderSettingsNotAssigned() {
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("SETTINGS_WIPE_ENCODER_SETTINGS_NOT_ASSIGNED", false);
    }
    public static void setWipeEncoderSettingsNotAssigned(boolean value) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_WIPE_ENCODER_SETTINGS_NOT_ASSIGNED", value);
    }
    public static synchronized boolean isBodywornMode() {
        // Synchronized like the other camera and mode reads; returns false when unset.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("BODYWORN_MODE", false);
    }

    public static void setBodywornMode(boolean value) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("BODYWORN_MODE", value);
    }
    public static int getPreviousAppVersionCode() {
        // Returns 0 when no version code has been stored.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getInt("PREVIOUS_APP_VERSION_CODE", 0);
    }
    public static void setPreviousAppVersionCode(int value) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("PREVIOUS_APP_VERSION_CODE", value);
    }
    public static String getOriginalBluetoothAddress() {
        // This group of keys lives in the separate dock file, so clearSettings leaves it intact.
        return BaseApplication.getContext().getSharedPreferences(dockPrefs, Context.MODE_PRIVATE).getString("PREF_KEY_ORIGINAL_BLUETOOTH_ADDRESS", "");
    }
    public static void setOriginalBluetoothAddress(String value) {
        // Null becomes an empty string, which matches the getter's default, so a cleared value
        // reads back the same as one that was never set. The other dock setters below follow the
        // same rule.
        if (value == null) {
            value = "";
        }
        PrefsMap prefsMap = PrefsMap.getInstance(BaseApplication.getContext(), AppSettings.dockPrefs, Context.MODE_PRIVATE);
        prefsMap.put("PREF_KEY_ORIGINAL_BLUETOOTH_ADDRESS", value);
    }
    public static String getOriginalBluetoothConfig() {
        return BaseApplication.getContext().getSharedPreferences(dockPrefs, Context.MODE_PRIVATE).getString("PREF_KEY_ORIGINAL_BLUETOOTH_CONFIG", "");
    }
    public static void setOriginalBluetoothConfig(String value) {
        if (value == null) {
            value = "";
        }
        PrefsMap prefsMap = PrefsMap.getInstance(BaseApplication.getContext(), AppSettings.dockPrefs, Context.MODE_PRIVATE);
        prefsMap.put("PREF_KEY_ORIGINAL_BLUETOOTH_CONFIG", value);
    }
    public static String getDevAgentBluetoothAddress() {
        return BaseApplication.getContext().getSharedPreferences(dockPrefs, Context.MODE_PRIVATE).getString("PREF_KEY_DEV_AGENT_BLUETOOTH_ADDRESS", "");
    }
    public static void setDevAgentBluetoothAddress(String value) {
        if (value == null) {
            value = "";
        }
        PrefsMap prefsMap = PrefsMap.getInstance(BaseApplication.getContext(), AppSettings.dockPrefs, Context.MODE_PRIVATE);
        prefsMap.put("PREF_KEY_DEV_AGENT_BLUETOOTH_ADDRESS", value);
    }
    public static String getDevAgentGeneralConfig() {
        return BaseApplication.getContext().getSharedPreferences(dockPrefs, Context.MODE_PRIVATE).getString("PREF_KEY_DEV_AGENT_GENERAL_CONFIG", "");
    }
    public static void setDevAgentGeneralConfig(String value) {
        if (value == null) {
            value = "";
        }
        PrefsMap prefsMap = PrefsMap.getInstance(BaseApplication.getContext(), AppSettings.dockPrefs, Context.MODE_PRIVATE);
        prefsMap.put("PREF_KEY_DEV_AGENT_GENERAL_CONFIG", value);
    }
    public static String getDevAgentAssignmentConfig() {
        return BaseApplication.getContext().getSharedPreferences(dockPrefs, Context.MODE_PRIVATE).getString("PREF_KEY_DEV_AGENT_ASSIGNMENT_CONFIG", "");
    }
    public static void setDevAgentAssignmentConfig(String value) {
        if (value == null) {
            value = "";
        }
        PrefsMap prefsMap = PrefsMap.getInstance(BaseApplication.getContext(), AppSettings.dockPrefs, Context.MODE_PRIVATE);
        prefsMap.put("PREF_KEY_DEV_AGENT_ASSIGNMENT_CONFIG", value);
    }
    public static String getDevAgentPublicKey() {
        return BaseApplication.getContext().getSharedPreferences(dockPrefs, Context.MODE_PRIVATE).getString("PREF_KEY_DEV_AGENT_PUBLIC_KEY", "");
    }
    public static void setDevAgentPublicKey(String value) {
        if (value == null) {
            value = "";
        }
        PrefsMap prefsMap = PrefsMap.getInstance(BaseApplication.getContext(), AppSettings.dockPrefs, Context.MODE_PRIVATE);
        prefsMap.put("PREF_KEY_DEV_AGENT_PUBLIC_KEY", value);
    }
    public static String getAssignedOperatorName() {
        return BaseApplication.getContext().getSharedPreferences(dockPrefs, Context.MODE_PRIVATE).getString("PREF_KEY_NAME_ASSIGNED_OPERATOR", "");
    }
    public static void setAssignedOperatorName(String value) {
        if (value == null) {
            value = "";
        }
        PrefsMap prefsMap = PrefsMap.getInstance(BaseApplication.getContext(), AppSettings.dockPrefs, Context.MODE_PRIVATE);
        prefsMap.put("PREF_KEY_NAME_ASSIGNED_OPERATOR", value);
    }
    public static String getEncoderName() {
        return BaseApplication.getContext().getSharedPreferences(dockPrefs, Context.MODE_PRIVATE).getString("PREF_KEY_NAME_ENCODER_NAME", "");
    }
    public static void setEncoderName(String value) {
        // TextUtils.isEmpty covers both null and "", so either one is stored as an empty string.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        PrefsMap prefsMap = PrefsMap.getInstance(BaseApplication.getContext(), AppSettings.dockPrefs, Context.MODE_PRIVATE);
        prefsMap.put("PREF_KEY_NAME_ENCODER_NAME", value);
    }
    public static String getDeviceName() {
        // Java evaluates the default argument before getString runs, so getDefaultDeviceName
        // executes on every call, even when a name is already stored.
        return BaseApplication.getContext().getSharedPreferences(dockPrefs, Context.MODE_PRIVATE).getString("PREF_KEY_NAME_DEVICE_NAME", getDefaultDeviceName());
    }

    public static synchronized String getWifiCameraRtspUrl(){
        // Unlike the other string getters, this one defaults to null, so callers must handle null
        // when no URL has been saved.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getString("WIFI_CAMERA_RTSP_URL", null);
    }

    public static void setWifiCameraRtspUrl(String rtspUrl){
        PrefsMap prefsMap = PrefsMap.getInstance(BaseApplication.getContext(), AppSettings.initPrefs, Context.MODE_PRIVATE);
        prefsMap.put("WIFI_CAMERA_RTSP_URL", rtspUrl);
    }

    public static void setDeviceName(String value) {
        // Null or empty stores the generated default name instead, so this method never writes an
        // empty name.
        if (TextUtils.isEmpty(value)) {
            value = getDefaultDeviceName();
        }
        PrefsMap prefsMap = PrefsMap.getInstance(BaseApplication.getContext(), AppSettings.dockPrefs, Context.MODE_PRIVATE);
        prefsMap.put("PREF_KEY_NAME_DEVICE_NAME", value);
    }
    public static String getSerial(String address) {
        // Each key is the upper-cased address plus a suffix; for example, aa:bb:cc:dd:ee:ff gives
        // AA:BB:CC:DD:EE:FF-SERIAL. Addresses that differ only in letter case therefore share one
        // entry, and a null address throws NullPointerException.
        return BaseApplication.getContext().getSharedPreferences(bluetoothPrefs, Context.MODE_PRIVATE).getString(address.toUpperCase() + "-SERIAL", "");
    }
    public static void setBluetoothSerial(String address, String value) {
        // Writes the same address-plus-SERIAL key that getSerial reads.
        PrefsMap.getInstance(BaseApplication.getContext(), bluetoothPrefs, Context.MODE_PRIVATE).put(address.toUpperCase() + "-SERIAL", value);
    }
    public static String getBluetoothType(String address) {
        // Uses the same address scheme with the -TYPE suffix.
        return BaseApplication.getContext().getSharedPreferences(bluetoothPrefs, Context.MODE_PRIVATE).getString(address.toUpperCase() + "-TYPE", "");
    }
    public static void setBluetoothType(String address, String value) {
        PrefsMap.getInstance(BaseApplication.getContext(), bluetoothPrefs, Context.MODE_PRIVATE).put(address.toUpperCase() + "-TYPE", value);
    }
    public static String getFirmwareVersion(String address) {
        // Uses the same address scheme with the -FIRMWARE suffix, shared with
        // setBluetoothFirmware.
        return BaseApplication.getContext().getSharedPreferences(bluetoothPrefs, Context.MODE_PRIVATE).getString(address.toUpperCase() + "-FIRMWARE", "");
    }
    public static void setBluetoothFirmware(String address, String value) {
        PrefsMap.getInstance(BaseApplication.getContext(), bluetoothPrefs, Context.MODE_PRIVATE).put(address.toUpperCase() + "-FIRMWARE", value);
    }
    public static void clearBluetoothSettings() {
        // Clears the whole bluetooth file, removing the serial, type and firmware entries for
        // every address at once.
        PrefsMap.getInstance(BaseApplication.getContext(), bluetoothPrefs, Context.MODE_PRIVATE).clear();
    }

    private static String getDefaultDeviceName() {


        String deviceName;
        // The suffix is read before the device checks, so it is fetched even in the branch that
        // does not use it.
        String androidId = DeviceIds.getAndroidIdSuffix();

        // The checks run in order and the first match wins. On a device matching none of the
        // three, a Build.MODEL of X with suffix ab12 gives X-ab12.
        if (DeviceHelper.isViProBW500()) {
            deviceName = "BW500-" + androidId;
        } else if (DeviceHelper.isViProBW510()) {
            deviceName = "BW510-" + androidId;
        } else if(DeviceHelper.isViProBW600()){
            // This branch returns the hardware serial alone, with no suffix. Build.getSerial()
            // throws SecurityException when the app lacks the permission the platform requires for
            // it.
            deviceName = Build.getSerial();
        } else {
            deviceName = Build.MODEL + "-" + androidId;
        }
        return deviceName;
    }
    public static synchronized CaptureConfig getCaptureSettings() {
        final SharedPreferences prefs = BaseApplication.getContext().getSharedPreferences(capturePrefs, Context.MODE_PRIVATE);

        // Builds a new CaptureConfig from the capture file on each call. Changes reach the file
        // only through applyCaptureSettings.
        return new CaptureConfig(prefs);
    }
    public static float getCaptureFps() {
        // Reads the capture file directly, the same file CaptureConfig is built from; returns 30
        // when unset.
        return BaseApplication.getContext().getSharedPreferences(capturePrefs, Context.MODE_PRIVATE).getFloat("KEY_CAPTURE_FPS", 30f);
    }
    public static void setCaptureFps(float value) {
        PrefsMap.getInstance(BaseApplication.getContext(), capturePrefs, Context.MODE_PRIVATE).put("KEY_CAPTURE_FPS", value);
    }
    public static boolean isBw600EisEnabled() {
        // Also kept in the capture file, not the init file, so clearSettings leaves it intact.
        return BaseApplication.getContext().getSharedPreferences(capturePrefs, Context.MODE_PRIVATE).getBoolean("SETTINGS_BW600_EIS_ENABLED", false);
    }
    public static void setBw600EisEnabled(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), capturePrefs, Context.MODE_PRIVATE).put("SETTINGS_BW600_EIS_ENABLED", enabled);
    }
    public static ServerConfig getCredentialStore() {
        final SharedPreferences prefs = BaseApplication.getContext().getSharedPreferences(credentialsPrefs, Context.MODE_PRIVATE);

        // Builds a new ServerConfig over the private credentials file on each call.
        return new ServerConfig(prefs);
    }
    public static void clearCredentials() {
        PrefsMap prefsMap = PrefsMap.getInstance(BaseApplication.getContext(), AppSettings.credentialsPrefs, Context.MODE_PRIVATE);
        // Removes every key in the credentials file.
        prefsMap.clear();
    }




    public static synchronized ServerCredentials getInitSettings() {
        final SharedPreferences prefs = BaseApplication.getContext().getSharedPreferences(cryptoPrefs, Context.MODE_PRIVATE);

        // Reads the crypto file, the same file that applyInitSettings writes.
        return new ServerCredentials(prefs);
    }
    public static synchronized boolean applyInitSettings(ServerCredentials initConfig) {
        boolean requireRestart = false;

        PrefsMap prefsMap = PrefsMap.getInstance(BaseApplication.getContext(), AppSettings.cryptoPrefs, Context.MODE_PRIVATE);

        // Returns true exactly when initConfig is non-null, after its writeParams has written into
        // the crypto file. Null writes nothing and returns false.
        if (initConfig != null) {
            initConfig.writeParams(prefsMap);
            requireRestart = true;
        }

        return requireRestart;
    }

    public static synchronized void applyCaptureSettings(CaptureConfig captureConfig) {
        PrefsMap prefsMap = PrefsMap.getInstance(BaseApplication.getContext(), AppSettings.capturePrefs, Context.MODE_PRIVATE);

        // A null captureConfig throws NullPointerException here, unlike applyInitSettings, which
        // accepts null.
        captureConfig.writeParams(prefsMap);
    }
    public static synchronized void clearSettings() {


        // Only the init file is added to the list, so clearing leaves the crypto, capture, dock,
        // bluetooth and credentials files unchanged. The cleared keys include FIRST_RUN_COMPLETE,
        // so initFirstRun runs its step again afterwards.
        ArrayList<PrefsMap> list = new ArrayList<>();
        list.add(PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE));

        for (PrefsMap prefsMap : list) {
            prefsMap.clear();
        }
    }
    public static synchronized String getArchiveLocation() {
        String autoChousePath = "";
        // Secondary storage is preferred over primary whenever it is present.
        if (StorageUtils.hasSecondaryStorage()) {
            autoChousePath =StorageUtils.getSecondaryPath();
        } else {
            autoChousePath = StorageUtils.getPrimaryPath();
        }
        // The fallback path is computed on every call, even when ARCHIVE_LOCATION is already
        // stored. An empty storage path therefore triggers BaseApplication.restartApp() whatever
        // the stored value is.
        if (TextUtils.isEmpty(autoChousePath)) {
            BaseApplication.restartApp();
        }
        // A stored location wins; otherwise the path chosen above is returned.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getString("ARCHIVE_LOCATION", autoChousePath);
    }
    public static void setArchiveLocation(String value) {
        // Null or empty means choose automatically. The same secondary-then-primary choice as
        // getArchiveLocation is stored as a concrete path, so later storage changes do not update
        // it.
        if (TextUtils.isEmpty(value)) {
            String autoChousePath = "";
            if (StorageUtils.hasSecondaryStorage()) {
                autoChousePath = StorageUtils.getSecondaryPath();
            } else {
                autoChousePath = StorageUtils.getPrimaryPath();
            }
            if (TextUtils.isEmpty(autoChousePath)) {
                BaseApplication.restartApp();
            }
            PrefsMap prefsMap = PrefsMap.getInstance(BaseApplication.getContext(), AppSettings.initPrefs, Context.MODE_PRIVATE);
            prefsMap.put("ARCHIVE_LOCATION", autoChousePath);
        } else {
            PrefsMap prefsMap = PrefsMap.getInstance(BaseApplication.getContext(), AppSettings.initPrefs, Context.MODE_PRIVATE);
            // A non-empty value is stored as given, with no check that the path exists.
            prefsMap.put("ARCHIVE_LOCATION", value);
        }
    }
    public static boolean isArchiveWhileStreaming() {
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("SETTINGS_ARCHIVE_WHILE_STREAMING", false);
    }
    public static void setArchiveWhileStreaming(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_ARCHIVE_WHILE_STREAMING", enabled);
    }
    public static String getLocalArchivePlaybackPassword() {
        // Returns an empty string when nothing is stored, and the setter stores the value
        // unchanged.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getString("SETTINGS_LOCAL_ARCHIVE_PLAYBACK_PASSWORD", "");
    }
    public static void setLocalArchivePlaybackPassword(String password) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_LOCAL_ARCHIVE_PLAYBACK_PASSWORD", password);
    }
    public static boolean isLocalArchivePlaybackEnabled() {
        // Defaults to false, so local playback stays off until it is enabled.
        return BaseApplication.getContext().getSharedPreferences(initPrefs, Context.MODE_PRIVATE).getBoolean("SETTINGS_LOCAL_ARCHIVE_PLAYBACK_ENABLED", false);
    }
    public static void setLocalArchivePlaybackEnabled(boolean enabled) {
        PrefsMap.getInstance(BaseApplication.getContext(), initPrefs, Context.MODE_PRIVATE).put("SETTINGS_LOCAL_ARCHIVE_PLAYBACK_ENABLED", enabled);
    }
}
