/*
 * Static wrappers that turn named application events into audit log entries. Each method fetches
 * the AuditLogger singleton and records one fixed LogAction. Some methods add string arguments
 * taken from a device status, a beacon, a message or a battery level. No state is kept here, so
 * the methods can be called in any order and from anywhere, and AuditLogger handles formatting and
 * storing the entries.
 */
package app.recording.log;

import app.bluetooth.Beacon;
import app.bluetooth.DeviceStatus;

import com.lorrevel.dock.logging.AuditLogger;

public class AuditEvents {
    /**
     * Argument-free methods like this one record only their LogAction, so the event's meaning
     * comes entirely from which method the caller picks. A new event needs a matching LogAction
     * constant as well as a wrapper here.
     */
    public static void logOperatorStopsArchivePlayback() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_STOPS_ARCHIVE_PLAYBACK);
    }

    public static void logRecordingDisabledByStreaming() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.RECORDING_DISABLED_BY_STREAMING);
    }

    public static void logRecordingDisabledRemotely() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.RECORDING_DISABLED_REMOTELY);
    }

    public static void logRecordingEnabledByStreaming() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.RECORDING_ENABLED_BY_STREAMING);
    }

    public static void logRecordingEnabledRemotely() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.RECORDING_ENABLED_REMOTELY);
    }

    public static void logRemoteStartsArchivePlayback() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.REMOTE_STARTS_ARCHIVE_PLAYBACK);
    }

    public static void logRemoteStopsArchivePlayback() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.REMOTE_STOPS_ARCHIVE_PLAYBACK);
    }

    public static void logServerConnected() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.SERVER_CONNECTED);
    }

    public static void logServerDisconnected() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.SERVER_DISCONNECTED);
    }

    public static void logStreamingStart() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.STREAMING_START);
    }

    public static void logStreamingStop() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.STREAMING_STOP);
    }

    /**
     * The TRY_ actions record an attempt to stop recording under a named condition. Logging here
     * neither blocks nor allows the stop itself.
     */
    public static void logTryStopRecordingByOperatorWhileStreaming() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.TRY_STOP_RECORDING_BY_OPERATOR_WHILE_STREAMING);
    }

    public static void logTryStopRecordingByOperatorWhilePrilanoUnholstered() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.TRY_STOP_RECORDING_BY_OPERATOR_WHILE_PRILANO_UNHOLSTERED);
    }

    public static void logTryStopRecordingByStreamingWhileStreaming() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.TRY_STOP_RECORDING_BY_STREAMING_WHILE_STREAMING);
    }

    public static void logTryStopRecordingRemotelyWhilePrilanoUnholstered() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.TRY_STOP_RECORDING_REMOTELY_WHILE_PRILANO_UNHOLSTERED);
    }

    /**
     * Arguments go in the order display name, serial number, battery. The battery int is turned
     * into text with String.valueOf, so a level of 42 is logged as "42". A null status throws
     * NullPointerException before anything is logged.
     */
    public static void logPrilanoBattery(DeviceStatus status) {
        AuditLogger.getInstance().log(AuditLogger.LogAction.PRILANO_BATTERY, status.getDisplayName(), status.getSerialNumber(), String.valueOf(status.getBattery()));
    }

    /**
     * Uses the same name-then-serial order as the holster events, with no battery value.
     */
    public static void logPrilanoError(DeviceStatus status) {
        AuditLogger.getInstance().log(AuditLogger.LogAction.PRILANO_ERROR, status.getDisplayName(), status.getSerialNumber());
    }

    public static void logPrilanoAlertStart() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.PRILANO_ALERT_START);
    }

    public static void logPrilanoHolstered(DeviceStatus status) {
        AuditLogger.getInstance().log(AuditLogger.LogAction.PRILANO_HOLSTERED, status.getDisplayName(), status.getSerialNumber());
    }

    public static void logPrilanoStartRecording() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.PRILANO_START_RECORDING);
    }

    public static void logPrilanoUnholstered(DeviceStatus status) {
        AuditLogger.getInstance().log(AuditLogger.LogAction.PRILANO_UNHOLSTERED, status.getDisplayName(), status.getSerialNumber());
    }

    public static void logApplicationClosed() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.APPLICATION_CLOSED);
    }

    /**
     * The caller's message is passed through unchanged as the only argument.
     */
    public static void logBeaconActivated(String message) {
        AuditLogger.getInstance().log(AuditLogger.LogAction.BEACON_ACTIVATED, message);
    }

    /**
     * Logs the beacon's device id and the name() of its event type. A null beacon or a null event
     * type throws NullPointerException before the log call.
     */
    public static void logBeaconDetected(Beacon beacon) {
        AuditLogger.getInstance().log(AuditLogger.LogAction.BEACON_DETECTED, beacon.getDeviceId(), beacon.getEventType().name());
    }

    public static void logBeaconStartRecording() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.BEACON_START_RECORDING);
    }

    /**
     * The message comes first, then the level as text. logBattery and logLowBattery take the same
     * arguments and differ only in their LogAction, so the caller decides which one applies.
     */
    public static void logBattery(String message, int battery) {
        AuditLogger.getInstance().log(AuditLogger.LogAction.BATTERY, message, String.valueOf(battery));
    }

    public static void logLowBattery(String message, int battery) {
        AuditLogger.getInstance().log(AuditLogger.LogAction.LOW_BATTERY, message, String.valueOf(battery));
    }

    /**
     * Each face recognition outcome has its own LogAction instead of one action with a result
     * argument.
     */
    public static void logFaceRecognitionResultFaceFound() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.FACE_RECOGNITION_RESULT_FACE_FOUND);
    }

    public static void logFaceRecognitionResultFaceNotFound() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.FACE_RECOGNITION_RESULT_FACE_NOT_FOUND);
    }

    public static void logFaceRecognitionResultError() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.FACE_RECOGNITION_RESULT_ERROR);
    }

    public static void logFaceRecognitionResultFaceSent() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.FACE_RECOGNITION_RESULT_FACE_SENT);
    }

    public static void logOperatorConnectedUvcCamera() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_CONNECTED_UVC_CAMERA);
    }

    public static void logOperatorCreateBookmark() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_CREATE_BOOKMARK);
    }

    /**
     * On/off switches such as IR, silent mode and weapon check are logged as a separate action for
     * each direction, with no argument carrying the new value.
     */
    public static void logOperatorTurnedOffIr() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_TURNED_OFF_IR);
    }

    public static void logOperatorTurnedOffSilentMode() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_TURNED_OFF_SILENT_MODE);
    }

    public static void logOperatorDisabledWeaponCheck() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_DISABLED_WEAPON_CHECK);
    }

    public static void logOperatorDisconnectedUvcCamera() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_DISCONNECTED_UVC_CAMERA);
    }

    public static void logOperatorTurnedOnIr() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_TURNED_ON_IR);
    }

    public static void logOperatorTurnedOnSilentMode() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_TURNED_ON_SILENT_MODE);
    }

    public static void logOperatorEnabledWeaponCheck() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_ENABLED_WEAPON_CHECK);
    }

    /**
     * SOS start and stop presses are logged as two distinct actions, so a start without a later
     * stop stays visible in the log.
     */
    public static void logOperatorPressedSosStartButton() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_PRESSED_SOS_START_BUTTON);
    }

    public static void logOperatorPressedSosStopButton() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_PRESSED_SOS_STOP_BUTTON);
    }

    public static void logOperatorPressedFaceRecognitionButton() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_PRESSED_FACE_RECOGNITION_BUTTON);
    }

    public static void logOperatorPressedSnapshotButton() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_PRESSED_SNAPSHOT_BUTTON);
    }

    public static void logOperatorStartRecording() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_START_RECORDING);
    }

    public static void logOperatorStartsArchivePlayback() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_STARTS_ARCHIVE_PLAYBACK);
    }

    public static void logOperatorEndRecording() {
        AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_END_RECORDING);
    }
}
