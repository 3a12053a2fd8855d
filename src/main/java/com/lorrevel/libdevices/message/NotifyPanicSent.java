/*
 * Message carrying the inherited local flag plus a final in-progress flag.
 */
package com.lorrevel.libdevices.message;

public class NotifyPanicSent extends IDeviceMessage {

    public final boolean mInProgress;

    /**
     * Unlike most messages here, local comes second; both are booleans, so swapped arguments
     * compile silently.
     */
    public NotifyPanicSent(boolean inProgress, boolean local) {
        super(local);
        mInProgress = inProgress;
    }
}
