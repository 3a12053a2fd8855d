package app.camera2;

import app.camera.frame.Frame;

/**
 * Told by a capture when its camera opened or failed and of each frame it delivers.
 */
public interface CaptureListener {
    void onCameraOpened(int id);

    void onCameraError();

    void onFrameAvailable(CameraCaptureBase camera, Frame frame);
}
