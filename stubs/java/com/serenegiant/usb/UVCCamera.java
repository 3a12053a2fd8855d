package com.serenegiant.usb;

import android.graphics.SurfaceTexture;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the UVCCamera library (com.serenegiant.usb, not on a served registry), whose native
 * driver talks to a UVC camera. This one opens on a control block and offers a single 1280x720
 * MJPEG size; being no camera, it delivers no frames.
 */
public class UVCCamera {

    public static final int FRAME_FORMAT_YUYV = 0;
    public static final int FRAME_FORMAT_MJPEG = 1;

    public void open(USBMonitor.UsbControlBlock controlBlock) {
        if (controlBlock == null) {
            throw new IllegalStateException("no USB connection");
        }
    }

    public List<Size> getSupportedSizeList(int frameFormat) {
        return frameFormat == FRAME_FORMAT_MJPEG ? Collections.singletonList(new Size(1280, 720)) : Collections.emptyList();
    }

    public void setPreviewSize(int width, int height, int frameFormat) {
        if (frameFormat != FRAME_FORMAT_MJPEG || width != 1280 || height != 720) {
            throw new IllegalArgumentException("unsupported size " + width + "x" + height);
        }
    }

    public void setPreviewTexture(SurfaceTexture texture) {
    }

    public void setFrameCallback(IFrameCallback callback, int pixelFormat) {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void destroy() {
    }
}
