/*
 * Callbacks through which AccessoryConnectionManager reports connection, errors and disconnection.
 */
package com.lorrevel.dock.usb.accessory;

import com.lorrevel.dock.usb.UsbDockManager.AccessoryError;

public interface AccessoryListener
{
    void onConnected();

    void onError(AccessoryError error, String error_msg);

    void onDisconnected();
}
