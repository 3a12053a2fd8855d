/*
 * Holds one int value in a final field set at construction.
 */
package com.lorrevel.dock.model;

public class Counter {
    public final int number;

    public Counter(int number) {
        this.number = number;
    }
}
