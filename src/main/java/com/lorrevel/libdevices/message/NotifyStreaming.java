/*
 * Message with no payload beyond the final local flag inherited from IDeviceMessage.
 */
package com.lorrevel.libdevices.message;

public class NotifyStreaming extends IDeviceMessage {
    public NotifyStreaming(boolean local) {
        super(local);
    }
}
