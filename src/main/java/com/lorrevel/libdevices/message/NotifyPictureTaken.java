/*
 * Payload-free message that does not extend IDeviceMessage, so it carries no local flag.
 */
package com.lorrevel.libdevices.message;

public class NotifyPictureTaken {
    public NotifyPictureTaken() {
    }
}
