/*
 * Holds one DockController.ConnectionStatus in a final field set at construction.
 */
package com.lorrevel.dock.model;

import com.lorrevel.dock.DockController;

public class Holder {
    public final DockController.ConnectionStatus source;

    public Holder(DockController.ConnectionStatus source) {
        this.source = source;
    }
}
