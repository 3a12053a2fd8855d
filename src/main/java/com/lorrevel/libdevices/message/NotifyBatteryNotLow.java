/*
 * Message with no payload beyond the final local flag inherited from IDeviceMessage.
 */
package com.lorrevel.libdevices.message;

public class NotifyBatteryNotLow extends IDeviceMessage {
    public NotifyBatteryNotLow(boolean local) {
        super(local);
    }
}
