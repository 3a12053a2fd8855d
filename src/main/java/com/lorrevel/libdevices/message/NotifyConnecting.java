/*
 * Message with no payload beyond the final local flag inherited from IDeviceMessage.
 */
package com.lorrevel.libdevices.message;

public class NotifyConnecting extends IDeviceMessage {
    public NotifyConnecting(boolean local) {
        super(local);
    }
}
