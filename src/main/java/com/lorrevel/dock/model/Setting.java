/*
 * Holds a boolean and an int in final fields, both fixed at construction.
 */
package com.lorrevel.dock.model;

public class Setting {
    public final boolean enabled;
    public final int count;

    public Setting(boolean enabled, int count) {
        this.enabled = enabled;
        this.count = count;
    }
}
