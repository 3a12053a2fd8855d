package com.serenegiant.usb;

import android.hardware.usb.UsbDevice;

/**
 * Stand-in for the UVCCamera library (com.serenegiant.usb, not on a served registry): matches USB
 * devices by vendor, product, class, subclass and protocol; -1 and null match anything.
 */
public class DeviceFilter {

    private final int vendorId;
    private final int productId;
    private final int deviceClass;
    private final int deviceSubclass;
    private final int deviceProtocol;

    public DeviceFilter(int vendorId, int productId, int deviceClass, int deviceSubclass, int deviceProtocol,
                        String manufacturer, String product, String serial) {
        this.vendorId = vendorId;
        this.productId = productId;
        this.deviceClass = deviceClass;
        this.deviceSubclass = deviceSubclass;
        this.deviceProtocol = deviceProtocol;
    }

    boolean matches(UsbDevice device) {
        if ((vendorId != -1 && device.getVendorId() != vendorId) || (productId != -1 && device.getProductId() != productId)) {
            return false;
        }
        if (matches(device.getDeviceClass(), device.getDeviceSubclass(), device.getDeviceProtocol())) {
            return true;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (matches(device.getInterface(i).getInterfaceClass(), device.getInterface(i).getInterfaceSubclass(), device.getInterface(i).getInterfaceProtocol())) {
                return true;
            }
        }
        return false;
    }

    private boolean matches(int clazz, int subclass, int protocol) {
        return (deviceClass == -1 || clazz == deviceClass) && (deviceSubclass == -1 || subclass == deviceSubclass)
                && (deviceProtocol == -1 || protocol == deviceProtocol);
    }
}
