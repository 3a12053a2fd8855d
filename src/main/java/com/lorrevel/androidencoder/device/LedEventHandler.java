/*
 * Turns device status events from the EventBus into LED indications, sounds and vibrations, driven
 * by two maps loaded from persisted JSON settings. loadSettings fills the per-group LED
 * configuration map and the per-event sound/vibration map, then registers this singleton on the
 * default bus. Each status handler picks an EventName and plays feedback through
 * playEventFeedback. It then resolves the LED setup with findLedConfig and hands it to
 * addEventLeds or clearEventLeds, which check local/remote enablement and docking before calling
 * the shared LEDsHandler. Configuration messages replace either map and write it back to settings.
 */
package com.lorrevel.androidencoder.device;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import app.core.BaseApplication;
import app.media.audio.SoundPlayer;
import app.device2.DeviceUtils;
import app.settings.AppSettings;
import app.logging.Logger;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import com.lorrevel.androidencoder.R;
import com.lorrevel.configuration.common.ConfigGson;
import com.lorrevel.configuration.common.events.EventConfig;
import com.lorrevel.configuration.common.events.EventsConfig;
import com.lorrevel.configuration.common.events.EventsConfig.EventGroup;
import com.lorrevel.configuration.common.events.EventsConfig.EventName;
import com.lorrevel.configuration.common.events.LEDConfig;
import com.lorrevel.configuration.common.events.SoundVibrationValue;
import com.lorrevel.dock.DockService;
import com.lorrevel.libdevices.leds.LEDFactory;
import com.lorrevel.libdevices.leds.LEDsHandler;
import com.lorrevel.libdevices.message.NotifyApplicationIsWorking;
import com.lorrevel.libdevices.message.NotifyArchiveAlmostFull;
import com.lorrevel.libdevices.message.NotifyArchiveFull;
import com.lorrevel.libdevices.message.NotifyArchiveOK;
import com.lorrevel.libdevices.message.NotifyBatteryLow;
import com.lorrevel.libdevices.message.NotifyBatteryNotLow;
import com.lorrevel.libdevices.message.NotifyBookmarkCreated;
import com.lorrevel.libdevices.message.NotifyChangeIRLed;
import com.lorrevel.libdevices.message.NotifyConnected;
import com.lorrevel.libdevices.message.NotifyConnecting;
import com.lorrevel.libdevices.message.NotifyDisconnected;
import com.lorrevel.libdevices.message.NotifyFaceRecognitionFinished;
import com.lorrevel.libdevices.message.NotifyNewConfigurationLEDs;
import com.lorrevel.libdevices.message.NotifyNewConfigurationSoundsAndVibration;
import com.lorrevel.libdevices.message.NotifyNotRecording;
import com.lorrevel.libdevices.message.NotifyNotStreaming;
import com.lorrevel.libdevices.message.NotifyPanicSent;
import com.lorrevel.libdevices.message.NotifyPanicSilenced;
import com.lorrevel.libdevices.message.NotifyPictureTaken;
import com.lorrevel.libdevices.message.NotifyPostRecording;
import com.lorrevel.libdevices.message.NotifyPreRecording;
import com.lorrevel.libdevices.message.NotifyRecording;
import com.lorrevel.libdevices.message.NotifySilentModeDisabled;
import com.lorrevel.libdevices.message.NotifySilentModeEnabled;
import com.lorrevel.libdevices.message.NotifyStreaming;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LedEventHandler {

    public static final LedEventHandler INSTANCE = new LedEventHandler();

    /**
     * This shared LED driver receives every LED change and every silent-mode switch made here.
     */
    private final LEDsHandler ledsHandler = LEDFactory.getInstance();

    /**
     * Keyed by EventGroup name, e.g. "ARCHIVE"; each value holds the group's colour, its priority
     * and per-event LED settings keyed by EventName name.
     */
    private Map<String, EventsConfig> eventsConfigs = new HashMap<>();
    /**
     * Events missing from this map get no sound or vibration.
     */
    private Map<EventsConfig.EventName, SoundVibrationValue> soundVibrationValues = new HashMap<>();

    private LedEventHandler() {
    }

    /**
     * Mirrors addEventLeds with the same checks but ends in clearLEDState; onPanicSilenced uses it
     * to remove the indication added for PANIC.
     */
    private void clearEventLeds(EventConfig ledEvent, boolean local) {
        // Do nothing if ledEvent is null
        if (ledEvent == null) return;

        // Do nothing if configured to not indicate this event
        if (local && !ledEvent.enableIfLocal) return;
        // Example: a remote event (local false) is dropped when enableIfRemote is false, whatever
        // enableIfLocal says.
        if (!local && !ledEvent.enableIfRemote) return;

        // Do nothing if the device is docked
        if (DockService.isRunning) return;

        // Send clear indicator instruction to ledsHandler
        LEDConfig ledConfig = ledEvent.ledConfig;
        // Incomplete configs are skipped rather than sent to the driver.
        if (ledConfig == null) return;
        if (ledConfig.state == null) return;
        if (ledConfig.color == null) return;
        ledsHandler.clearLEDState(ledConfig);
    }

    /**
     * @param group e.g. APPLICATION_STATUS
     * @param name  e.g. ENCODER_WORKING
     * @return the event's configuration, its LEDConfig filled in with group, color and priority; null if none
     */
    private EventConfig findLedConfig(EventGroup group, EventName name) {
        // Look up the group in eventsConfigs
        EventsConfig events = eventsConfigs.get(group.name());
        // Group keys are EventGroup.name() strings, matching the JSON keys parsed in loadSettings.
        if (events == null) return null;
        if (events.leds == null) return null;

        // Look up the name in leds
        EventConfig ledEvent = events.leds.get(name.name());
        if (ledEvent == null) return null;

        // Group, colour and priority are written into the stored LEDConfig itself, so the object
        // inside eventsConfigs carries them after the lookup and the add and clear paths see the
        // same values.
        LEDConfig ledConfig = ledEvent.ledConfig;
        ledConfig.group = group;
        ledConfig.color = events.ledColor;
        ledConfig.priority = events.priority;

        return ledEvent;
    }

    /**
     * Applies the same checks as clearEventLeds in order (null event, local/remote enablement,
     * docking, incomplete LED config); only a fully set config reaches addLEDState.
     */
    private void addEventLeds(EventConfig ledEvent, boolean local) {
        // Do nothing if ledEvent is null
        if (ledEvent == null) return;

        // Do nothing if configured to not indicate this event
        if (local && !ledEvent.enableIfLocal) return;
        if (!local && !ledEvent.enableIfRemote) return;

        // Do nothing if the device is docked
        if (DockService.isRunning) return;

        // Send add indicator instruction to ledsHandler
        LEDConfig ledConfig = ledEvent.ledConfig;
        if (ledConfig == null) return;
        if (ledConfig.state == null) return;
        // color comes from the group's ledColor copied in by findLedConfig, so a group without one
        // never lights an LED.
        if (ledConfig.color == null) return;
        ledsHandler.addLEDState(ledConfig);
    }

    /**
     * Plays the event's configured sound and/or vibration, independent of the local flag and
     * docking that decide the LEDs; resource is the sound used when sound is chosen.
     */
    private void playEventFeedback(EventName eventName, int resource) {
        // Do nothing, if it is silent mode
        if (AppSettings.isSilentMode()) return;

        // Do nothing, if the sound and vibration is not defined for the event
        if (!soundVibrationValues.containsKey(eventName)) {
            return;
        }

        // Determine whether to play the sound and vibration
        SoundVibrationValue soundVibration = soundVibrationValues.get(eventName);

        AudioManager audio = (AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audio.getRingerMode();

        // Vibration is allowed in vibrate and normal ringer modes, sound only in normal mode.
        // Example: SOUND_AND_VIBRATION with the ringer in vibrate mode gives a 3000 ms vibration
        // and no sound.
        boolean shouldVibrate = soundVibration.equals(SoundVibrationValue.VIBRATION_ONLY) || soundVibration.equals(SoundVibrationValue.SOUND_AND_VIBRATION);
        shouldVibrate = shouldVibrate && ringerMode != AudioManager.RINGER_MODE_SILENT;

        boolean shouldPlaySound = soundVibration.equals(SoundVibrationValue.SOUND_ONLY) || soundVibration.equals(SoundVibrationValue.SOUND_AND_VIBRATION);
        shouldPlaySound = shouldPlaySound && ringerMode == AudioManager.RINGER_MODE_NORMAL;

        if (shouldPlaySound) {
            SoundPlayer.INSTANCE.play(BaseApplication.getContext(), resource);
        }

        if (shouldVibrate) {
            DeviceUtils.vibrate(3000L);
        }

    }

    /**
     * Handlers here get bus events only after this method registers them. It parses the LED map
     * first, then the sound/vibration map; a null parse result keeps the current map instead of
     * clearing it.
     */
    public void loadSettings() {
        try {
            Type type = new TypeToken<Map<String, EventsConfig>>(){}.getType();
            String ledsConfigJsonMap = AppSettings.getLedsConfiguration();
            Map<String, EventsConfig> importedLedsConfig = ConfigGson.getGson().fromJson(ledsConfigJsonMap, type);
            if (importedLedsConfig != null) {
                eventsConfigs.clear();
                eventsConfigs.putAll(importedLedsConfig);
            }

            type = new TypeToken<Map<EventsConfig.EventName, SoundVibrationValue>>(){}.getType();
            String soundsAndVibrationConfig = AppSettings.getSoundVibrationConfiguration();
            Map<EventsConfig.EventName, SoundVibrationValue> soundAndVibrationConfig = ConfigGson.getGson().fromJson(soundsAndVibrationConfig, type);

            if (soundAndVibrationConfig != null) {
                soundVibrationValues.clear();
                soundVibrationValues.putAll(soundAndVibrationConfig);
            }

            // Reached only when both parses finished without throwing. A process that creates
            // its application again (a test host) finds it registered already.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        } catch (JsonSyntaxException | ClassCastException e) {
            Logger.error("Device","Error parsing events from persisted settings: " + e.toString());
        }
    }

    /*
     * Section: Events
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationIsWorking(NotifyApplicationIsWorking msg) {
        // working true maps to ENCODER_WORKING and false to ENCODER_NOT_WORKING; both use the same
        // group and sound.
        EventName eventName = msg.working ? EventName.ENCODER_WORKING : EventName.ENCODER_NOT_WORKING;
        playEventFeedback(eventName, R.raw.sound_archive_beep_short_on);
        Logger.debug("Device", "onApplicationIsWorking LED EVENT");
        // msg.local decides which enable flag, local or remote, applies to the LED change.
        addEventLeds(findLedConfig(EventGroup.APPLICATION_STATUS, eventName), (msg.local));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArchiveAlmostFull(NotifyArchiveAlmostFull msg) {

        playEventFeedback(EventName.ARCHIVE_ALMOST_FULL, R.raw.sound_archive_beep_short_on);

        Logger.debug("Device", "onArchiveAlmostFull LED EVENT");
        addEventLeds(findLedConfig(EventGroup.ARCHIVE, EventName.ARCHIVE_ALMOST_FULL), (msg.local));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArchiveFull(NotifyArchiveFull msg) {

        playEventFeedback(EventName.ARCHIVE_FULL, R.raw.sound_archive_beep_short_on);

        Logger.debug("Device", "onArchiveFull LED EVENT");
        addEventLeds(findLedConfig(EventGroup.ARCHIVE, EventName.ARCHIVE_FULL), (msg.local));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArchiveOK(NotifyArchiveOK msg) {

        playEventFeedback(EventName.ARCHIVE_OK, R.raw.sound_archive_beep_short_on);

        Logger.debug("Device", "onArchiveOK LED EVENT");
        addEventLeds(findLedConfig(EventGroup.ARCHIVE, EventName.ARCHIVE_OK), (msg.local));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryLow(NotifyBatteryLow msg) {

        playEventFeedback(EventName.BATTERY_LOW, R.raw.sound_archive_beep_short_on);

        Logger.debug("Device", "onBatteryLow LED EVENT");
        addEventLeds(findLedConfig(EventGroup.BATTERY, EventName.BATTERY_LOW), (msg.local));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryNotLow(NotifyBatteryNotLow msg) {

        playEventFeedback(EventName.BATTERY_NOT_LOW, R.raw.sound_archive_beep_short_on);

        Logger.debug("Device", "onBatteryNotLow LED EVENT");
        addEventLeds(findLedConfig(EventGroup.BATTERY, EventName.BATTERY_NOT_LOW), (msg.local));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookmarkCreated(NotifyBookmarkCreated msg) {
        // This event gives feedback only; bookmarks have no LED lookup.
        Logger.debug("Device", "onBookmarkCreated");

        playEventFeedback(EventName.BOOKMARK, R.raw.sound_archive_beep_short_on);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnected(NotifyConnected msg) {

        playEventFeedback(EventName.CONNECTED, R.raw.sound_archive_beep_short_on);

        Logger.debug("Device", "onConnected LED EVENT");
        addEventLeds(findLedConfig(EventGroup.CONNECTION, EventName.CONNECTED), (msg.local));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnecting(NotifyConnecting msg) {

        playEventFeedback(EventName.CONNECTING, R.raw.sound_archive_beep_short_on);

        Logger.debug("Device", "onConnecting LED EVENT");
        addEventLeds(findLedConfig(EventGroup.CONNECTION, EventName.CONNECTING), (msg.local));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisconnected(NotifyDisconnected msg) {

        playEventFeedback(EventName.DISCONNECTED, R.raw.sound_archive_beep_short_on);

        Logger.debug("Device", "onDisconnected LED EVENT");
        addEventLeds(findLedConfig(EventGroup.CONNECTION, EventName.DISCONNECTED), (msg.local));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceRecognitionFinished(NotifyFaceRecognitionFinished message) {
        // Face recognition feedback ignores soundVibrationValues and the ringer mode; only the
        // app's silent mode suppresses it.
        if (AppSettings.isSilentMode()) return;

        if (message.success) {
            DeviceUtils.vibrate(3000L);
            SoundPlayer.INSTANCE.play(BaseApplication.getContext(), R.raw.face_rec_success);
        } else {
            // Failure gives two 300 ms vibrations, the second requested 500 ms after the first
            // through the main looper, plus the fail sound. Success gives one 3000 ms vibration
            // and the success sound.
            DeviceUtils.vibrate(300L);
            new Handler(Looper.getMainLooper()).postDelayed(() -> DeviceUtils.vibrate(300L), 500L);
            SoundPlayer.INSTANCE.play(BaseApplication.getContext(), R.raw.face_rec_fail);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceRecognitionPictureTaken(NotifyPictureTaken message) {
        if (AppSettings.isSilentMode()) return;
        SoundPlayer.INSTANCE.play(BaseApplication.getContext(), R.raw.camera_shutter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIRLedStartStop(NotifyChangeIRLed irLed) {
        // The flag goes straight to the driver, without the event config, local/remote or docking
        // checks.
        ledsHandler.changeIRLed(irLed.enabled);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotRecording(NotifyNotRecording msg) {

        // Uses the short_off beep, unlike the other status handlers, which use short_on.
        playEventFeedback(EventName.NOT_RECORDING, R.raw.sound_archive_beep_short_off);

        Logger.debug("Device", "onNotRecording LED EVENT");
        addEventLeds(findLedConfig(EventGroup.RECORDING, EventName.NOT_RECORDING), (msg.local));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotStreaming(NotifyNotStreaming msg) {

        playEventFeedback(EventName.NOT_STREAMING, R.raw.sound_archive_beep_short_on);

        Logger.debug("Device", "onNotStreaming LED EVENT");
        addEventLeds(findLedConfig(EventGroup.STREAMING, EventName.NOT_STREAMING), (msg.local));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPanicSent(NotifyPanicSent msg) {
        // mInProgress true maps to PANIC and false to PANIC_OFF, each with its own LED and
        // feedback entry.
        EventName name = msg.mInProgress ? EventName.PANIC: EventName.PANIC_OFF;

        playEventFeedback(name, R.raw.sound_archive_beep_short_on);

        Logger.debug("Device", "onPanicSent LED EVENT");
        addEventLeds(findLedConfig(EventGroup.PANIC, name), (msg.local));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPanicSilenced(NotifyPanicSilenced msg) {
        Logger.debug("Device", "onPanicSilenced LED EVENT");
        // Clears using the PANIC entry, the same LEDConfig object that onPanicSent added, and
        // plays no sound or vibration.
        clearEventLeds(findLedConfig(EventGroup.PANIC, EventName.PANIC), msg.local);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostRecording(NotifyPostRecording msg) {

        playEventFeedback(EventName.POST_RECORDING, R.raw.sound_archive_beep_short_on);

        Logger.debug("Device", "onPostRecording LED EVENT");
        addEventLeds(findLedConfig(EventGroup.RECORDING, EventName.POST_RECORDING), (msg.local));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreRecording(NotifyPreRecording msg) {

        playEventFeedback(EventName.PRE_RECORDING, R.raw.sound_archive_beep_short_on);

        Logger.debug("Device", "onPreRecording LED EVENT");
        addEventLeds(findLedConfig(EventGroup.RECORDING, EventName.PRE_RECORDING), (msg.local));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecording(NotifyRecording msg) {

        playEventFeedback(EventName.RECORDING, R.raw.sound_archive_beep_short_on);

        Logger.debug("Device", "onRecording LED EVENT");
        addEventLeds(findLedConfig(EventGroup.RECORDING, EventName.RECORDING), (msg.local));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSilentModeDisabled(NotifySilentModeDisabled msg) {
        // The LED driver is switched first, so it changes even if the ringer change below throws.
        ledsHandler.setSilentMode(false);
        try {
            AudioManager audio = (AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
            // setRingerMode can throw SecurityException, e.g. when the app lacks Do Not Disturb
            // access; the error is logged and not rethrown.
            audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        } catch (SecurityException e) {
            Logger.error("Device", "Error applying new ringer mode: " + e.toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSilentModeEnabled(NotifySilentModeEnabled msg) {
        ledsHandler.setSilentMode(true);
        try {
            AudioManager audio = (AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
            // With the ringer silent, playEventFeedback also blocks both sound and vibration for
            // config-driven events.
            audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        } catch (SecurityException e) {
            Logger.error("Device", "Error applying new ringer mode: " + e.toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStreaming(NotifyStreaming msg) {

        playEventFeedback(EventName.STREAMING, R.raw.sound_archive_beep_short_on);

        Logger.debug("Device", "onStreaming LED EVENT");
        addEventLeds(findLedConfig(EventGroup.STREAMING, EventName.STREAMING), (msg.local));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setLEDsEventsConfiguration(NotifyNewConfigurationLEDs ncl) {
        // The message's map becomes the LED config for later lookups, and it is saved as JSON so
        // loadSettings restores it. LED states already applied are not cleared here.
        eventsConfigs = ncl.events;
        AppSettings.setLedsConfiguration(ConfigGson.getGson().toJson(eventsConfigs));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSoundsAndVibartionEventsConfiguration(NotifyNewConfigurationSoundsAndVibration msg) {
        // The message's map becomes the per-event feedback config and is saved as JSON for
        // loadSettings.
        soundVibrationValues = msg.events;
        AppSettings.setSoundVibrationConfiguration(ConfigGson.getGson().toJson(soundVibrationValues));
    }

}
