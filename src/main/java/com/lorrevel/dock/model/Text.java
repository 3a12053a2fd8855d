/*
 * Holds one string label in a final field set by the constructor.
 */
package com.lorrevel.dock.model;

public class Text {
    public final String label;

    public Text(String label) {
        this.label = label;
    }
}
