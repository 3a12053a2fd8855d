/*
 * Message carrying the inherited local flag plus a final working flag; both values are fixed when
 * it is constructed.
 */
package com.lorrevel.libdevices.message;

public class NotifyApplicationIsWorking extends IDeviceMessage {

    public final boolean working;

    /**
     * Parameter order is local first, then working, and both are booleans, so swapped arguments
     * still compile.
     */
    public NotifyApplicationIsWorking(boolean local, boolean working) {
        super(local);
        this.working = working;
    }
}
