/*
 * Holds one string value in a final field set at construction.
 */
package com.lorrevel.dock.model;

public class Label {
    public final String value;

    public Label(String value) {
        this.value = value;
    }
}
