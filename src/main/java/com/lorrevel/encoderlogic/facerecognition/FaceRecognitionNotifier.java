package com.lorrevel.encoderlogic.facerecognition;

import app.settings.AppSettings;

import com.lorrevel.libdevices.DeviceHelper;

/**
 * Device feedback for face recognition. Silent mode suppresses every notification, including the
 * shutter.
 */
public class FaceRecognitionNotifier {

    public static void notifyShutter() {
        if (AppSettings.isSilentMode()) return;
        DeviceHelper.notifyPictureTaken();
    }

    public static void notifyRecognitionFailed() {
        if (AppSettings.isSilentMode()) return;
        DeviceHelper.notifyFaceRecognitionFinished(false);
    }

    public static void notifyRecognitionSucceeded() {
        if (AppSettings.isSilentMode()) return;
        DeviceHelper.notifyFaceRecognitionFinished(true);
    }
}
