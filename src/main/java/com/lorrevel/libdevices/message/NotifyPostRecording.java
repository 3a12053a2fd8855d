/*
 * Message with no payload beyond the final local flag inherited from IDeviceMessage.
 */
package com.lorrevel.libdevices.message;

public class NotifyPostRecording extends IDeviceMessage {
    public NotifyPostRecording(boolean local) {
        super(local);
    }
}
