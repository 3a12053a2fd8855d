/*
 * Message with no payload beyond the final local flag inherited from IDeviceMessage.
 */
package com.lorrevel.libdevices.message;

public class NotifyNotStreaming extends IDeviceMessage {
    public NotifyNotStreaming(boolean local) {
        super(local);
    }
}
