/*
 * Message with no payload beyond the final local flag inherited from IDeviceMessage.
 */
package com.lorrevel.libdevices.message;

public class NotifySilentModeDisabled extends IDeviceMessage {
    public NotifySilentModeDisabled(boolean local) {
        super(local);
    }
}
