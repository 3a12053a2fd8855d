package com.serenegiant.usb;

import java.nio.ByteBuffer;

/**
 * Stand-in for the UVCCamera library (com.serenegiant.usb, not on a served registry): receives
 * preview frames.
 */
public interface IFrameCallback {
    void onFrame(ByteBuffer frame);
}
