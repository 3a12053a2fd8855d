/*
 * Message with no payload beyond the final local flag inherited from IDeviceMessage.
 */
package com.lorrevel.libdevices.message;

public class NotifySilentModeEnabled extends IDeviceMessage {
    public NotifySilentModeEnabled(boolean local) {
        super(local);
    }
}
