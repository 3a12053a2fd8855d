/*
 * Base class for a single external USB camera that is opened on its own background handler thread
 * while the calling thread blocks for the result. open creates the handler thread on first use and
 * posts an open request. The handler thread runs the subclass's openCamera and wakes the waiting
 * caller with the outcome, and close quits that thread. The class reports one camera, identified
 * by the id given to setCameraType, and holds the preview size and the SurfaceTexture that
 * subclasses hand to the device.
 */
package app.uvc;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Size;

import app.media.audio.AudioFrameListener;
import app.camera2.CameraInfo;
import app.camera2.UsbCameraCapture;
import app.device2.DeviceUtils;
import app.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseUvcCamera extends UsbCameraCapture {
    public static String TAG = "UvcCameraCapture";

    protected UsbCameraDetector callback;
    protected static  final int WIDTH = 1920;
    protected static  final int HEIGHT = 1080;
    String name = "External USB Camera";
    String serialNumber;
    int deviceId = -1;
    /**
     * Null until the first open, and null again after close.
     */
    private CameraHandler handler = null;
    byte[] buffer = null;
    int frameCount = 0;
    protected int previewWidth;
    protected int previewHeight;
    // 使用的openGL生成的纹理
    protected SurfaceTexture surfaceTexture = null;
    int textureId = -1;

    public  BaseUvcCamera(UsbCameraDetector callback) {
        this.callback = callback;
        previewWidth = 0;
        previewHeight = 0;
        int[] textures = new int[1];
        // glGenTextures needs a current GL context on the calling thread, so the constructor must
        // run on such a thread to get a usable texture name.
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        surfaceTexture = new SurfaceTexture(textureId);
    }

    /**
     * 获取handler
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * 设置名称
     */
    public void setName(String name) {
        if(name != null) {
            this.name = name;
        }
    }

    @Override
    public int getCameraCount() {
        return 1;
    }

    /**
     * Quits the handler thread; the next open creates a new one.
     */
    @Override
    public void close() {
        if (handler != null) {
            DeviceUtils.quitThread((HandlerThread) handler.getLooper().getThread());
            handler = null;
        }
    }

    @Override
    public int getFrameRate() {
        return 0;
    }

    @Override
    public CameraInfo getCameraInfo(int camera) {
        // Only the id set through setCameraType yields info, and any other id gives null; until
        // setCameraType is called that id is -1.
        if(deviceId == camera) {
            CameraInfo result = new CameraInfo();
            result.setType(CameraInfo.CameraType.EXTERNAL_USB);
            result.setName(name);
            result.setOpticalZoom(false);
            return  result;
        } else {
            return null;
        }
    }

    @Override
    public int getDefaultCamera()  {
        return deviceId;
    }

    @Override
    public int getPreviewHeight()  {
        return previewHeight;
    }

    @Override
    public int getPreviewWidth()  {
        return previewWidth;
    }

    /**
     * Fixed placeholder values of zero, null or false.
     */
    int getZoom() {return 0;}
    int getBrightness() {return 0;}
    int getContrast() {return 0;}
    String getSerial() {return null;}
    int getHue() {return 0;}
    String getDescription() {return null;}
    boolean isSupported() {return false;}

    @Override
    public List<Size> getPreviewSizes() {
        List<Size> ret = new ArrayList<>();
        ret.add(new Size(WIDTH, HEIGHT));
        ret.add(new Size(1270, 720));
        return ret;
    }

    @Override
    public boolean open(int width, int height, int fps, float brightness, int contrast, int sharpness, int monochrome, boolean wbdown) {
        Logger.info(TAG, "openCamera");
        boolean res = false;
        // Without a detector or a connected device, open returns false and starts no thread.
        if (callback != null && callback.isConnected()) {
            if (handler == null) {
                HandlerThread thread = new HandlerThread("external_camera_thread", Process.THREAD_PRIORITY_BACKGROUND);
                thread.start();
                handler = new CameraHandler(thread.getLooper());
            }
            // Blocks until the handler thread has run openCamera; the contrast argument fills the
            // mode slot of OpenParams.
            res = handler.requestOpen(new OpenParams(width, height, fps, contrast));
        }
        return res;
    }

    protected abstract boolean openCamera(OpenParams openParams);


    @Override
    public void setOrientationDetector(AudioFrameListener orientationDetector) {
        this.orientationDetector = orientationDetector;
    }

    @Override
    public void setCameraType(int baseCamera) {
        this.deviceId = baseCamera;
    }

    int getMode() {
        return 0;
    }

    /**
     * Immutable request carried in the message to the handler thread.
     */
    public static class OpenParams {
        final int width;
        final int height;
        final int fps;
        final int mode;
        public OpenParams(int width, int hegiht, int fps, int mode) {
            this.width = width;
            this.height = hegiht;
            this.fps = fps;
            this.mode = mode;
        }
    }

    public abstract int getMaxFps();

    protected abstract boolean isHardwareSync();

    /**
     * Handler that opens the UVC camera on its own thread
     */
    private class CameraHandler extends Handler {
        private final Object lock = new Object();
        private volatile boolean opened = false;

        public CameraHandler(Looper childLooper) {
            super(childLooper);
        }

        /**
         * request to open UVC camera and wait for the result
         */
        private boolean requestOpen(OpenParams params) {
            // The message is sent while this thread holds lock, and the handler thread must take
            // lock to notify, so the notify cannot happen before this thread reaches wait and
            // releases lock.
            final Message msg = obtainMessage();
            msg.what = 1;
            msg.obj = params;
            synchronized(lock) {
                msg.sendToTarget();
                try {
                    lock.wait();
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
                // opened is read and reset under the lock so each request starts from false; if
                // the wait is interrupted, the value read is whatever opened holds at that moment.
                final boolean b = opened;
                opened = false;
                return b;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case 1:
                if ((msg != null) && (msg.obj != null)  && (msg.obj instanceof OpenParams)) {
                    Logger.info(TAG, "handleMessage processOpenCamera");
                    // The result is stored before notifying, so the woken caller reads it.
                    opened = openCamera((OpenParams)msg.obj);
                    synchronized (lock) {
                        lock.notify();
                    }
                }
                break;
            // Runs isHardwareSync on this thread, discards its result and wakes any waiter.
            case 2:
                isHardwareSync();
                synchronized (lock) {
                    lock.notify();
                }
                break;
            }
        }
    }
}
