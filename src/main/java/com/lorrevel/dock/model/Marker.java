/*
 * Class with no fields or behaviour; its instances carry no data at all.
 */
package com.lorrevel.dock.model;

public class Marker {
    public Marker() {
    }
}
