/*
 * Message with no payload beyond the final local flag inherited from IDeviceMessage.
 */
package com.lorrevel.libdevices.message;

public class NotifyRecording extends IDeviceMessage {
    public NotifyRecording(boolean local) {
        super(local);
    }
}
