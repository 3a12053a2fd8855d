/*
 * Pushes device-state values into static fields of DeviceLogger, which then holds the latest
 * audio, camera, network, connection, recording and streaming values. Each setter overwrites the
 * previous value without any check. The static setters work without calling getInstance.
 */
package app.recording.log;

import com.lorrevel.dock.logging.DeviceLogger;

public class DeviceLoggerState {
    private static DeviceLoggerState instance = null;

    private DeviceLoggerState() {
    }

    /**
     * Creates the object on first call. Of the shown methods, only setDocked needs an instance.
     */
    public static DeviceLoggerState getInstance() {
        if (instance == null) {
            instance = new DeviceLoggerState();
        }
        return instance;
    }

    public static void setAudioEnabled(boolean audioEnabled) {
        DeviceLogger.sAudioEnabled = audioEnabled;
    }

    public static void setCameraFps(int cameraFps) {
        DeviceLogger.sCameraFPS = cameraFps;
    }

    public static void setCameraFrameSize(int cameraFrameSize) {
        DeviceLogger.sCameraFrameSize = cameraFrameSize;
    }

    public static void setConnected(boolean connected) {
        DeviceLogger.sConnected = connected;
    }

    public static void setNetworkSignal(int networkSignal) {
        DeviceLogger.sNetworkSignal = networkSignal;
    }

    public static void setNetworkTypeName(String networkTypeName) {
        DeviceLogger.sNetworkTypeName = networkTypeName;
    }

    public static void setRecording(boolean recording) {
        DeviceLogger.sRecording = recording;
    }

    public static void setStreaming(boolean isStreaming) {
        DeviceLogger.sStreaming = isStreaming;
    }

    public void setDocked(boolean docked) {
    }
}
