/*
 * Base type for the message classes that extend it: each instance fixes a final local flag at
 * construction, and subclasses must pass it through super.
 */
package com.lorrevel.libdevices.message;

public abstract class IDeviceMessage {

    public final boolean local;

    public IDeviceMessage(boolean local) {
        this.local = local;
    }
}
