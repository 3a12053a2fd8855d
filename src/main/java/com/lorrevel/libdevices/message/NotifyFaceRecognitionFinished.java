/*
 * Message holding one final success flag; it does not extend IDeviceMessage, so it has no local
 * flag.
 */
package com.lorrevel.libdevices.message;

public class NotifyFaceRecognitionFinished {
    public final boolean success;

    public NotifyFaceRecognitionFinished(boolean success) {
        this.success = success;
    }
}
