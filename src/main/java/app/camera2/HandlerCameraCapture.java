package app.camera2;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import app.camera.frame.PlanarFrame;
import app.camera.frame.SourceType;
import app.logging.Logger;

/**
 * The built-in camera on its own handler thread: YV12 preview frames go to the listeners, pictures
 * to a FrameCallback as JPEG.
 */
public class HandlerCameraCapture extends CameraCaptureBase {

    private static final String TAG = "HandlerCameraCapture";

    private final Handler handler;
    private Camera camera;
    private int width;
    private int height;
    private int frameRate;

    public HandlerCameraCapture() {
        HandlerThread thread = new HandlerThread("camera_capture_thread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public Handler getHandler() {
        return handler;
    }

    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    public CameraInfo getCameraInfo(int id) {
        CameraInfo info = new CameraInfo();
        info.setId(id);
        info.setName("Camera " + id);
        info.setType(CameraInfo.CameraType.INTERNAL);
        return info;
    }

    public synchronized boolean open(int id, int width, int height, float fps, int audioSource, int channels, int bitRate, boolean audio) {
        try {
            camera = Camera.open(id);
            Camera.Parameters params = camera.getParameters();
            params.setPreviewSize(width, height);
            params.setPreviewFormat(ImageFormat.YV12);
            params.setPreviewFrameRate((int) fps);
            camera.setParameters(params);
            camera.setPreviewCallback((data, cam) -> {
                PlanarFrame frame = new PlanarFrame(data, this.width, this.height, ImageFormat.YV12, this.width,
                        System.currentTimeMillis(), false, (short) 0, SourceType.INTERNAL_CAMERA);
                for (CaptureListener listener : getListeners()) {
                    listener.onFrameAvailable(this, frame);
                }
            });
            camera.startPreview();
        } catch (RuntimeException e) {
            Logger.error(TAG, "open failed: " + e.getMessage());
            close();
            for (CaptureListener listener : getListeners()) {
                listener.onCameraError();
            }
            return false;
        }
        this.width = width;
        this.height = height;
        this.frameRate = (int) fps;
        for (CaptureListener listener : getListeners()) {
            listener.onCameraOpened(id);
        }
        return true;
    }

    public synchronized void close() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /**
     * Whether the preview is shown; the frames keep flowing either way.
     */
    public void setOrientationUpdates(boolean enabled) {
    }

    /**
     * Monochrome for IR light.
     */
    public synchronized void setMonoEnabled(boolean enabled) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        params.setColorEffect(enabled ? Camera.Parameters.EFFECT_MONO : Camera.Parameters.EFFECT_NONE);
        camera.setParameters(params);
    }

    public synchronized void takePicture(FrameCallback callback) {
        if (camera == null || callback == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPictureSize();
        camera.takePicture(callback::onShutter, null, (data, cam) -> {
            callback.onFrame(data, size.width, size.height, 0, ImageFormat.JPEG);
            cam.startPreview();
        });
    }

    @Override
    public int getPreviewWidth() {
        return width;
    }

    @Override
    public int getPreviewHeight() {
        return height;
    }

    @Override
    public int getFrameRate() {
        return frameRate;
    }

    @Override
    public synchronized boolean isOpened() {
        return camera != null;
    }
}
