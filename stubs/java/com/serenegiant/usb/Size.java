package com.serenegiant.usb;

/**
 * Stand-in for the UVCCamera library (com.serenegiant.usb, not on a served registry): one frame
 * size a UVC camera offers.
 */
public class Size {

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
