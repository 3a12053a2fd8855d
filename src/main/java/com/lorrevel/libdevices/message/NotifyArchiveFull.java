/*
 * Message with no payload beyond the final local flag inherited from IDeviceMessage.
 */
package com.lorrevel.libdevices.message;

public class NotifyArchiveFull extends IDeviceMessage {
    public NotifyArchiveFull(boolean local) {
        super(local);
    }
}
