/*
 * Message holding one final enabled flag; it does not extend IDeviceMessage and so has no local
 * flag.
 */
package com.lorrevel.libdevices.message;

public class NotifyChangeIRLed {

    public final boolean enabled;

    public NotifyChangeIRLed(boolean enabled) {
        this.enabled = enabled;
    }

}
