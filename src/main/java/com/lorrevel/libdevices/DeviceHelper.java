/*
 * Identifies the device family from Build.MODEL and hardware variants from Build.DISPLAY, and
 * publishes status events on the default EventBus. The three family checks compare the model
 * against fixed lists by exact, case-sensitive equality, and isViPro is true when any of them
 * matches. The variant checks test display-string prefixes. Each notify method builds one message
 * object from its arguments and posts it at once, so it reaches only subscribers registered on the
 * default bus at that moment.
 */
package com.lorrevel.libdevices;

import android.os.Build;

import com.lorrevel.configuration.common.events.EventsConfig;
import com.lorrevel.configuration.common.events.SoundVibrationValue;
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

import java.util.Arrays;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DeviceHelper {

    private static final String TAG = "DeviceHelper";

    /**
     * Entries are matched against Build.MODEL with String.equals, so they must keep their exact
     * case. The three lists do not overlap, so the order in which getDefaultAction checks the
     * families does not change its result.
     */
    private static final String[] BW500_MODELS = new String[]{"T6A", "T6B", "T6E", "T6S", "t6g", "t6h"};

    private static final String[] BW510_MODELS = new String[]{"msm8937_32", "DX03"};

    private static final String[] BW600_MODELS = new String[]{"B8H", "BW600"};

    /**
     * The checks run in order and stop at the first list that contains the model.
     */
    public static boolean isViPro() {
        return isViProBW500() || isViProBW510() || isViProBW600();
    }

    public static boolean isViProBW500() {
        return Arrays.asList(BW500_MODELS).contains(Build.MODEL);
    }

    public static boolean isViProBW510() {
        return Arrays.asList(BW510_MODELS).contains(Build.MODEL);
    }

    public static boolean isViProBW600() {
        return Arrays.asList(BW600_MODELS).contains(Build.MODEL);
    }

    /**
     * Correction is needed unless the display string starts with T6E, T6G, T6H or an underscore; a
     * T6D display, for example, still requires it.
     */
    public static boolean isViProRotationCorrectionRequired() {
        return !isViProT6E() && !isViProT6G() && !isViProT6H() && !Build.DISPLAY.startsWith("_");
    }

    /**
     * Prefix checks are case-sensitive, so a display string that starts with lowercase t6d does
     * not match.
     */
    public static boolean isViProT6D() {
        return Build.DISPLAY.startsWith("T6D");
    }

    public static boolean isViProT6E() {
        return Build.DISPLAY.startsWith("T6E");
    }

    public static boolean isViProT6G() {
        return Build.DISPLAY.startsWith("T6G");
    }

    public static boolean isViProT6H() {
        return Build.DISPLAY.startsWith("T6H");
    }

    /**
     * EventBus delivers the posted message to each subscriber according to its declared thread
     * mode; every notify method below follows this same post pattern.
     */
    public static void notifyApplicationIsWorking(boolean isApplicationRunning, boolean moduleHasSeenInitialConfiguration) {
        EventBus.getDefault().post(new NotifyApplicationIsWorking(isApplicationRunning, moduleHasSeenInitialConfiguration));
    }

    public static void notifyArchiveAlmostFull(boolean archive) {
        EventBus.getDefault().post(new NotifyArchiveAlmostFull(archive));
    }

    public static void notifyArchiveFull(boolean archive) {
        EventBus.getDefault().post(new NotifyArchiveFull(archive));
    }

    public static void notifyArchiveOK(boolean archive) {
        EventBus.getDefault().post(new NotifyArchiveOK(archive));
    }

    public static void notifyBatteryLow(boolean battery) {
        EventBus.getDefault().post(new NotifyBatteryLow(battery));
    }

    public static void notifyBatteryNotLow(boolean battery) {
        EventBus.getDefault().post(new NotifyBatteryNotLow(battery));
    }

    public static void notifyBookmarkCreated() {
        EventBus.getDefault().post(new NotifyBookmarkCreated());
    }

    public static void notifyChangeIRLed(boolean changeIRLed) {
        EventBus.getDefault().post(new NotifyChangeIRLed(changeIRLed));
    }

    public static void notifyConnected(boolean connected) {
        EventBus.getDefault().post(new NotifyConnected(connected));
    }

    public static void notifyConnecting(boolean connecting) {
        EventBus.getDefault().post(new NotifyConnecting(connecting));
    }

    public static void notifyDisconnected(boolean disconnected) {
        EventBus.getDefault().post(new NotifyDisconnected(disconnected));
    }

    public static void notifyFaceRecognitionFinished(boolean finished) {
        EventBus.getDefault().post(new NotifyFaceRecognitionFinished(finished));
    }

    /**
     * Unlike the pass-through methods, this method, the sound method and both silent-mode methods
     * always pass true as the first constructor argument, here along with the given map.
     */
    public static void notifyNewConfigurationLEDs(Map<String, EventsConfig> leds) {
        EventBus.getDefault().post(new NotifyNewConfigurationLEDs(true, leds));
    }

    public static void notifyNewConfigurationSoundsAndVibration(Map<EventsConfig.EventName, SoundVibrationValue> events) {
        EventBus.getDefault().post(new NotifyNewConfigurationSoundsAndVibration(true, events));
    }

    public static void notifyNotRecording(boolean notRecording) {
        EventBus.getDefault().post(new NotifyNotRecording(notRecording));
    }

    public static void notifyNotStreaming(boolean notStreaming) {
        EventBus.getDefault().post(new NotifyNotStreaming(notStreaming));
    }

    /**
     * Both flags go into a single NotifyPanicSent message, while notifyPanicSilenced posts a
     * separate message type with only the silenced flag.
     */
    public static void notifyPanic(boolean panicSent, boolean panicSilenced) {
        EventBus.getDefault().post(new NotifyPanicSent(panicSent, panicSilenced));
    }

    public static void notifyPanicSilenced(boolean panicSilenced) {
        EventBus.getDefault().post(new NotifyPanicSilenced(panicSilenced));
    }

    public static void notifyPictureTaken() {
        EventBus.getDefault().post(new NotifyPictureTaken());
    }

    public static void notifyPostRecording(boolean postRecording) {
        EventBus.getDefault().post(new NotifyPostRecording(postRecording));
    }

    public static void notifyPreRecording(boolean preRecording) {
        EventBus.getDefault().post(new NotifyPreRecording(preRecording));
    }

    public static void notifyRecording(boolean recording) {
        EventBus.getDefault().post(new NotifyRecording(recording));
    }

    /**
     * Takes no argument. Enabled and disabled are told apart only by message type, and each is
     * posted with true.
     */
    public static void notifySilentModeDisabled() {
        EventBus.getDefault().post(new NotifySilentModeDisabled(true));
    }

    public static void notifySilentModeEnabled() {
        EventBus.getDefault().post(new NotifySilentModeEnabled(true));
    }

    public static void notifyStreaming(boolean streaming) {
        EventBus.getDefault().post(new NotifyStreaming(streaming));
    }
}
