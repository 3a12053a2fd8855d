/*
 * Message with no payload beyond the final local flag inherited from IDeviceMessage.
 */
package com.lorrevel.libdevices.message;

public class NotifyDisconnected extends IDeviceMessage {
    public NotifyDisconnected(boolean local) {
        super(local);
    }
}
