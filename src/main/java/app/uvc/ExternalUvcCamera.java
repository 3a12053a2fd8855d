/*
 * Drives a UVC camera through the UVCCamera library on the base class's handler thread and
 * publishes each frame to the capture listeners. openCamera opens the device with the detector's
 * control block, picks the MJPEG preview size nearest to 1920 x 1080 in area, attaches the surface
 * texture and registers this object for frame callbacks. onFrame copies each frame, encodes one
 * JPEG when a takePicture request is pending, and wraps the bytes in a PlanarFrame for every
 * listener. close stops the preview, destroys the device and quits the handler thread.
 */
package app.uvc;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import app.camera.frame.PlanarFrame;
import app.camera.frame.SourceType;
import app.camera2.CaptureListener;
import app.camera2.FrameCallback;
import app.logging.Logger;

import com.lorrevel.frameconverter.FrameConverter;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.UVCCamera;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * 外部相机
 */
public final class ExternalUvcCamera extends BaseUvcCamera implements IFrameCallback {
    private UVCCamera camera = null;
    private static final int JPEG_QUALITY = 100;

    // Set by takePicture; receives the next frame as JPEG.
    protected FrameCallback shutterListener;

    public ExternalUvcCamera(UsbCameraDetector callback) {
        super(callback);
    }

    @Override
    protected boolean openCamera(OpenParams op) {
        boolean res = true;
        try {
            camera = new UVCCamera();
            camera.open(callback.getControlBlock());
            List<Size> mSizes_mjpeg = camera.getSupportedSizeList(UVCCamera.FRAME_FORMAT_MJPEG);
            List<Size> mSizes_yuv = camera.getSupportedSizeList(UVCCamera.FRAME_FORMAT_YUYV);
            Logger.debug("UVC","UVC Camera supports " + mSizes_mjpeg.size() + " MJPEG sizes");
            Logger.debug("UVC","UVC Camera supports " + mSizes_yuv.size() + " YUV sizes");

            // The nearest area wins and ties keep the first size: against 2,073,600 pixels, 1280 x
            // 720 (921,600, diff 1,152,000) beats 2560 x 1440 (3,686,400, diff 1,612,800). With no
            // MJPEG sizes the preview stays 0 x 0.
            int bestDiff = Integer.MAX_VALUE;
            previewWidth = 0;
            previewHeight = 0;
            // Pick the MJPEG size whose area is closest to 1920 x 1080
            for(Size size: mSizes_mjpeg) {
                Logger.debug("UVC", "UVC Camera available MJPEG size " + size.width + " x " + size.height);
                int area = size.width * size.height;
                int newDiff = Math.abs(area  - 1920 * 1080);
                if (newDiff < bestDiff) {
                    previewWidth = size.width;
                    previewHeight = size.height;
                    bestDiff = newDiff;
                }
            }
            try {
                Logger.debug("UVC", "UVC Camera preview size being set to " + previewWidth + " x " + previewHeight);
                camera.setPreviewSize(previewWidth, previewHeight, UVCCamera.FRAME_FORMAT_MJPEG);
            } catch (IllegalArgumentException ignored) {
                Logger.debug("UVC","UVC Camera failed to set MJPEG preview size");
                //No attempt to set YUV preview size
            }
            camera.setPreviewTexture(surfaceTexture);
            camera.setFrameCallback(this, 6);
            camera.startPreview();
            Logger.debug("UVC","UVC Camera opened");
        } catch (Exception ex) {
            Logger.warning("UVC","Caught exception opening camera: " + ex.getMessage() + " " + ex.getCause());
            camera.destroy();
            camera = null;
        }

        // Listeners hear about the open only on success, with the id set through setCameraType.
        if (camera != null) {
            for(CaptureListener listener: getListeners()) {
                listener.onCameraOpened(getDefaultCamera());
            }
        }
        res =  camera != null;
        return res;
    }

    @Override
    public synchronized void close() {
        if (camera != null) {
            camera.stopPreview();
            camera.destroy();
            camera = null;
        }
        super.close();
    }

    @Override
    public boolean isOpened() {
        return camera != null;
    }

    @Override
    public synchronized boolean open(int width, int height, int fps, float brightness, int contrast, int sharpness, int monochrome, boolean wbdown) {
        // A second open while the device is live succeeds at once without a new request to the
        // handler thread.
        if (camera != null) {
            return true;
        }
        return super.open(width, height, fps, brightness, contrast, sharpness, monochrome, wbdown);
    }

    @Override
    public void takePicture(FrameCallback frameCallback) {
        shutterListener = frameCallback;
    }

    @Override
    public void onFrame(ByteBuffer frame) {
        try {
            // Copying into a heap buffer gives an accessible backing array, whose length equals
            // the source buffer's capacity.
            ByteBuffer bs = ByteBuffer.allocate(frame.capacity());
            ((Buffer) bs).clear();
            bs.put(frame);
            final byte[] bytes = bs.array();
            // takePicture is one-shot: the next frame is converted to NV21, compressed to JPEG at
            // quality 100 and delivered, then the listener is cleared.
            if (shutterListener != null) {
                shutterListener.onShutter();
                byte[] nv21 = FrameConverter.YUVI420toNV21(bytes, bytes.length, previewWidth, previewHeight, false);
                YuvImage jpegImage = new YuvImage(nv21, ImageFormat.NV21, previewWidth, previewHeight, null);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                Rect rect = new Rect(0, 0, previewWidth, previewHeight);
                jpegImage.compressToJpeg(rect, JPEG_QUALITY, stream);
                byte[] frameCopyBytes = stream.toByteArray();
                shutterListener.onFrame(frameCopyBytes, previewWidth, previewHeight, 0, ImageFormat.NV21);
                shutterListener = null;
            }
            // Every frame, including one captured for the shutter, goes to all listeners, stamped
            // with the current wall-clock time and the camera id.
            PlanarFrame first = new PlanarFrame(bytes, previewWidth, previewHeight, ImageFormat.YUV_420_888, 0,
                    System.currentTimeMillis(), false, (short) getDefaultCamera(), SourceType.UVC_CAMERA);
            for(CaptureListener listener : getListeners()) {
                listener.onFrameAvailable(this, first);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Fixed value, not read from the device.
     */
    @Override
    public int getMaxFps() {
        return 30;
    }

    @Override
    protected boolean isHardwareSync() {
        return false;
    }

    @Override
    public void setMonoEnabled(boolean enable) {
    }

    @Override
    public boolean isMonoEnabled() {
        return false;
    }
}
