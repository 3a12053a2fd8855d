/*
 * Receives a still picture's pixel data with its geometry, plus a shutter notification.
 */
package app.camera2;

public interface FrameCallback{

    void onFrame(byte[] data, int width, int height, int bytesPerPixel, int stride);
    void onShutter();
}
