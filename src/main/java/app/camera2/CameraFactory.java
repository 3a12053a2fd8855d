/*
 * Chooses the capture implementation, and detects a fixed set of devices by manufacturer and model
 * code.
 */
package app.camera2;

import app.core.DeviceIds;

public final class CameraFactory{

    //
    // Camera Methods
    //
    public static HandlerCameraCapture createCamera() {
        return new LegacyCameraCapture();
    }

    //
    // Device Methods
    //
    public static boolean isLegacySamsungDevice() {
        String model = DeviceIds.getModel();
        String manufacturer = DeviceIds.getManufacturer();

        // The manufacturer check ignores case. Each model code matches either as a case-sensitive
        // substring or as a case-insensitive exact name.
        return manufacturer.equalsIgnoreCase("samsung") && (
            model.contains("EK-GC100") || model.equalsIgnoreCase("EK-GC100") ||
            model.contains("EK-GC110") || model.equalsIgnoreCase("EK-GC110") ||
            model.contains("EK-GC200") || model.equalsIgnoreCase("EK-GC200") ||
            model.contains("SM-C101") || model.equalsIgnoreCase("SM-C101") ||
            model.contains("SM-C105") || model.equalsIgnoreCase("SM-C105")
        );
    }
}
