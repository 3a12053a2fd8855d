/*
 * Holds one boolean in a final field fixed at construction.
 */
package com.lorrevel.dock.model;

public class Flag {
    public final boolean enabled;

    public Flag(boolean enabled) {
        this.enabled = enabled;
    }
}
