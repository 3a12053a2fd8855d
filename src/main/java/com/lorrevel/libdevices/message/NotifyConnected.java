/*
 * Message with no payload beyond the final local flag inherited from IDeviceMessage.
 */
package com.lorrevel.libdevices.message;

public class NotifyConnected extends IDeviceMessage {
    public NotifyConnected(boolean local) {
        super(local);
    }
}
