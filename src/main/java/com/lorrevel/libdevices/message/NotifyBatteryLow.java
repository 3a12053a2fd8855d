/*
 * Message with no payload beyond the final local flag inherited from IDeviceMessage.
 */
package com.lorrevel.libdevices.message;

public class NotifyBatteryLow extends IDeviceMessage {
    public NotifyBatteryLow(boolean local) {
        super(local);
    }
}
