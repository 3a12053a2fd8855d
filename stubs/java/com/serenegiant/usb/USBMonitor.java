package com.serenegiant.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UVCCamera library (com.serenegiant.usb, not on a served registry): lists the
 * attached USB devices a filter matches, and on a permission request reports the device as
 * connected on the main thread (the real monitor asks the user first).
 */
public class USBMonitor {

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    /**
     * The opened connection to one device.
     */
    public static class UsbControlBlock {

        UsbControlBlock() {
        }
    }

    private final UsbManager usbManager;
    private final OnDeviceConnectListener listener;
    private boolean registered;

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        this.listener = listener;
    }

    public synchronized void register() {
        registered = true;
    }

    public synchronized void unregister() {
        registered = false;
    }

    public List<UsbDevice> getDeviceList(DeviceFilter filter) {
        List<UsbDevice> result = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (filter == null || filter.matches(device)) {
                result.add(device);
            }
        }
        return result;
    }

    public synchronized void requestPermission(UsbDevice device) {
        if (!registered || listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onConnect(device, new UsbControlBlock(), true));
    }
}
