/*
 * Message with no payload beyond the final local flag inherited from IDeviceMessage.
 */
package com.lorrevel.libdevices.message;

public class NotifyArchiveOK extends IDeviceMessage {
    public NotifyArchiveOK(boolean local) {
        super(local);
    }
}
