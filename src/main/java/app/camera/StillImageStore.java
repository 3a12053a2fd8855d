/*
 * Saves an image frame as a .jpg still with its camera id and coordinates through
 * AlbenexStillImageManager, returning that manager's success flag.
 */
package app.camera;

import com.lorrevel.dock.download.AlbenexStillImageManager;

public class StillImageStore {
    public static boolean saveStillImage(byte[] frameData, int cameraId, double latitude, double longitude)
    {
        AlbenexStillImageManager albenexStillImageManager = AlbenexStillImageManager.getInstance();

        return albenexStillImageManager.storeStillImage(frameData, ".jpg", cameraId, latitude, longitude);
    }
}
