/*
 * Fieldless class with only an empty constructor, so instances hold no data.
 */
package com.lorrevel.dock.model;

public class Placeholder {

    public Placeholder() {
    }
}
