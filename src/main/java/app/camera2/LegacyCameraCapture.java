package app.camera2;

/**
 * The capture CameraFactory hands out: the built-in camera through the android.hardware.Camera API.
 */
public class LegacyCameraCapture extends HandlerCameraCapture {
}
