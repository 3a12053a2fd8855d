/*
 * Receives a no-argument notice when reported encoder settings change.
 */
package com.lorrevel.androidencoder;

public interface UpdateListener {
    void onUpdate();
}
