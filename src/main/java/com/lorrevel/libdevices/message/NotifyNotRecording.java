/*
 * Message with no payload beyond the final local flag inherited from IDeviceMessage.
 */
package com.lorrevel.libdevices.message;

public class NotifyNotRecording extends IDeviceMessage {
    public NotifyNotRecording(boolean local) {
        super(local);
    }
}
