/*
 * Holds one string in a final field set by the constructor.
 */
package com.lorrevel.dock.model;

public class Description {
    public final String text;

    public Description(String text) {
        this.text = text;
    }
}
