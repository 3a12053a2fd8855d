/*
 * Message with no payload beyond the final local flag inherited from IDeviceMessage.
 */
package com.lorrevel.libdevices.message;

public class NotifyPreRecording extends IDeviceMessage {
    public NotifyPreRecording(boolean local) {
        super(local);
    }
}
