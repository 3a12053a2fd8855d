/*
 * Single shared internal camera source that reports exactly one camera and describes it through
 * the first info of the underlying camera, marked open while started.
 */
package app.camera;

import app.camera2.CameraDevice;
import app.camera2.CameraInfo;

import java.util.ArrayList;

public class InternalCamera extends CameraDevice {
    private InternalCamera()
    {
        super();
    }

    public static InternalCamera getInstance()
    {
        if(instance == null)
        {
            instance = new InternalCamera();
        }
        return instance;
    }

    /**
     * Holds the info for camera 0 when the underlying camera reports any, otherwise stays empty;
     * the open flag mirrors started.
     */
    @Override
    public ArrayList<CameraInfo> getCameraInfos()
    {
        ArrayList<CameraInfo> caps = new ArrayList<>();
        if(camera.getCameraCount() > 0)
        {
            CameraInfo caminfo = camera.getCameraInfo(0);
            caminfo.setOpen(started);
            caps.add(caminfo);
        }
        return caps;
    }

    /**
     * Clears the singleton so the next getInstance builds a new one.
     */
    @Override
    public void release()
    {
        super.release();
        instance = null;
    }

    /**
     * Fixed at 1 regardless of the underlying camera.
     */
    @Override
    public int getCameraCount()
    {
        return 1;
    }

    private static InternalCamera instance;
}
