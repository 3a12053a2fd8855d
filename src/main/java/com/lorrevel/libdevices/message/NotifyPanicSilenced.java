/*
 * Message with no payload beyond the final local flag inherited from IDeviceMessage.
 */
package com.lorrevel.libdevices.message;

public class NotifyPanicSilenced extends IDeviceMessage {
    public NotifyPanicSilenced(boolean local) {
        super(local);
    }
}
