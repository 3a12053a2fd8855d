/*
 * Builds the USB capture object: each call logs and returns a new ExternalUvcCamera bound to the
 * given detector, typed as BaseUvcCamera.
 */
package app.camera;

import app.logging.Logger;
import app.uvc.BaseUvcCamera;
import app.uvc.ExternalUvcCamera;
import app.uvc.UsbCameraDetector;

public class UsbCameraFactory {

    public static String TAG = "USBCameraFactory";

    public static BaseUvcCamera createMjpegCapture(UsbCameraDetector usbCameraDetector) {
        Logger.info(TAG, "Creating UvcCameraCapture for MJPEG");
        return new ExternalUvcCamera(
                usbCameraDetector
        );
    }
}
