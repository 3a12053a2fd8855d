/*
 * Fieldless class with only an empty constructor; its instances carry no data.
 */
package com.lorrevel.dock.model;

public class Stub {
    public Stub() {
    }
}
