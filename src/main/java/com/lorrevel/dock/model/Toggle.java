/*
 * Holds one boolean in a final field fixed when the object is constructed.
 */
package com.lorrevel.dock.model;

public class Toggle {
    public final boolean active;

    public Toggle(boolean active) {
        this.active = active;
    }
}
