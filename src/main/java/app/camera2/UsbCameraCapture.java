package app.camera2;

import android.util.Size;

import app.media.audio.AudioFrameListener;

import java.util.List;

/**
 * A USB (UVC) camera capture, opened with open; BaseUvcCamera fills it in.
 */
public abstract class UsbCameraCapture extends CameraCaptureBase {

    protected AudioFrameListener orientationDetector;

    public abstract int getCameraCount();

    public abstract void close();

    public abstract CameraInfo getCameraInfo(int camera);

    public abstract int getDefaultCamera();

    public abstract List<Size> getPreviewSizes();

    public abstract boolean open(int width, int height, int fps, float brightness, int contrast, int sharpness, int monochrome, boolean wbdown);

    public abstract void setOrientationDetector(AudioFrameListener orientationDetector);

    public abstract void setCameraType(int baseCamera);

    public abstract void takePicture(FrameCallback frameCallback);

    public abstract void setMonoEnabled(boolean enable);

    public abstract boolean isMonoEnabled();

    public abstract int getMaxFps();
}
