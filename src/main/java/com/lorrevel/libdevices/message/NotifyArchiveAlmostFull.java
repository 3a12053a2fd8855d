/*
 * Message with no payload beyond the final local flag inherited from IDeviceMessage.
 */
package com.lorrevel.libdevices.message;

public class NotifyArchiveAlmostFull extends IDeviceMessage {
    public NotifyArchiveAlmostFull(boolean local) {
        super(local);
    }
}
