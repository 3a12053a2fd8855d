package com.lorrevel.androidencoder;

import android.os.Environment;
import android.text.TextUtils;

import app.core.BaseApplication;
import app.device2.FileUtils;
import app.logging.Logger;
import app.settings.AppSettings;

import com.lorrevel.configuration.common.ConfigGson;
import com.lorrevel.configuration.common.DeviceConfiguration;
import com.lorrevel.devagent.config.AAIDevAgentCustomConfig;
import com.lorrevel.libdevices.ButtonsHelper;
import com.lorrevel.libdevices.DeviceHelper;

import java.io.File;

/**
 * Reads the device configuration file that the dock agent leaves on external storage
 * (ev_config.json, an AAIDevAgentCustomConfig) and applies its DeviceConfiguration to AppSettings.
 * Runs on its own thread; the listener hears each step.
 */
public class ConfigFileReader implements Runnable {

    public interface Listener {
        void onStorageFailed();
        void onApplyingConfig();
        void onFinishReadingConfigFile();
        void onConfigApplied();
        void onCheckingForConfigFile();
    }

    public static final String CONFIG_FILE = "ev_config.json";
    private static final String TAG = "ConfigFileReader";

    private final Listener listener;

    public ConfigFileReader(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onCheckingForConfigFile();
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Logger.error(TAG, "external storage not mounted: " + Environment.getExternalStorageState());
            listener.onStorageFailed();
            return;
        }
        String json = FileUtils.readFile(new File(Environment.getExternalStorageDirectory(), CONFIG_FILE));
        if (!TextUtils.isEmpty(json)) {
            listener.onApplyingConfig();
            try {
                AAIDevAgentCustomConfig config = ConfigGson.getGson().fromJson(json, AAIDevAgentCustomConfig.class);
                if (config != null && config.deviceConfiguration != null) {
                    apply(config.deviceConfiguration);
                }
                listener.onConfigApplied();
            } catch (RuntimeException e) {
                Logger.error(TAG, "failed to apply " + CONFIG_FILE + ": " + e);
            }
        }
        listener.onFinishReadingConfigFile();
    }

    private static void apply(DeviceConfiguration config) {
        AppSettings.setAllowEncoderIfNotAssigned(config.allowEncoderIfNotAssigned);
        AppSettings.setWipeEncoderSettingsNotAssigned(config.wipeSettingsNotAssigned);
        AppSettings.setRunInBackground(config.runInBackground);
        AppSettings.setPassword(config.settingsPassword);
        AppSettings.setScreenTimeout(config.screenTimeoutMilliseconds);
        AppSettings.setSilentMode(config.silentMode);
        AppSettings.setMediaAudioVolume(config.notificationSoundVolume);
        if (config.camera != null) {
            AppSettings.setGetAutoIrEnabled(config.camera.autoIREnabled);
            AppSettings.setAutoIrThreshold(config.camera.autoIRThreshold);
            AppSettings.setBw600EisEnabled(config.camera.imageStabilisationEnabled);
            AppSettings.setExternalCameraEnabled(config.camera.externalCameraEnabled);
            AppSettings.setCaptureFps(config.camera.maxFps);
        }
        if (config.recording != null) {
            AppSettings.setArchiveWhileStreaming(config.recording.archiveWhileStreaming);
            AppSettings.setShowPreRecordingStatusOnScreen(config.recording.preRecordingOnScreen);
            AppSettings.setShowPostRecordingStatusOnScreen(config.recording.postRecordingOnScreen);
            AppSettings.setPostRecordingTime(config.recording.postRecordingMilliseconds);
            AppSettings.setArchiveVideoVaultVersion9(config.recording.videoVaultVersionLessOrEqual9);
            AppSettings.setLocalArchivePlaybackEnabled(config.recording.localArchivePlaybackEnabled);
            AppSettings.setLocalArchivePlaybackPassword(config.recording.localArchivePlaybackPassword);
            AppSettings.setArchiveEncryptionPassword(config.recording.archiveEncryptionPassword);
            AppSettings.setArchiveAudioWhilePreRecording(config.recording.archiveAudioWhilePreRecording);
        }
        if (config.support != null) {
            AppSettings.setLogLevel(config.support.logLevel.ordinal());
            AppSettings.setDeviceLogFrequencyMinutes(config.support.deviceLogFrequencyMinutes);
            AppSettings.setEngineeringModeEnabled(config.support.engineeringModeEnabled);
        }
        if (config.leds != null) {
            DeviceHelper.notifyNewConfigurationLEDs(config.leds);
        }
        if (config.soundsAndVibration != null) {
            DeviceHelper.notifyNewConfigurationSoundsAndVibration(config.soundsAndVibration);
        }
        if (config.buttons != null) {
            ButtonsHelper.configureActions(BaseApplication.getContext(), config.buttons);
        }
    }
}
