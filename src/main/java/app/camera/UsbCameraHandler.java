/*
 * Drives an external USB camera as a lazily created singleton CameraBase. setActive(true) starts a
 * UsbCameraDetector with this object as its callback; its onInfo builds the MJPEG capture through
 * UsbCameraFactory when none exists and relays the message to weakly held listeners, and onWarning
 * closes and drops the capture. startCamera opens the capture and registers this object for its
 * events, which pass on to the inherited callback; onCameraOpened starts AudioRecorder when
 * continuous mode is on, and recorded audio goes to the inherited listener.
 */
package app.camera;

import android.os.Handler;

import app.core.AppResources;
import app.core.BaseApplication;
import app.media.audio.AudioFrameListener;
import app.media.audio.AudioPacket;
import app.media.audio.AudioRecorder;
import app.settings.AppSettings;
import app.camera2.CameraBase;
import app.camera2.CameraCaptureBase;
import app.camera2.CameraInfo;
import app.camera2.CaptureListener;
import app.camera2.FrameCallback;
import app.camera2.MessageListener;
import app.camera.frame.Frame;
import app.logging.Logger;
import app.uvc.BaseUvcCamera;
import app.uvc.UsbCameraDetector;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public class UsbCameraHandler extends CameraBase implements MessageListener, CaptureListener, AudioFrameListener
{
    private static final String TAG = "UsbCameraHandler";

    private static UsbCameraHandler instance = null;

    private BaseUvcCamera camera = null;

    /**
     * Requested camera type, kept so it can be applied to a capture created later in onInfo; -1
     * until setCameraId is called.
     */
    private int cameraId = -1;

    private UsbCameraDetector monitor;

    private AudioRecorder streamer;

    /**
     * Keyed by each listener's hashCode, so a listener with an equal hash replaces the earlier
     * one; weak references let listeners be collected without unregistering.
     */
    private ConcurrentHashMap<Integer, WeakReference<MessageListener>> cameraListeners = new ConcurrentHashMap<>();

    public static UsbCameraHandler getInstance() {
        if (instance == null) {
            instance = new UsbCameraHandler();
        }
        return instance;
    }

    private UsbCameraHandler() {
        // Continuous mode starts off, so audio recording waits for setContinuous(true).
        continuous = false;
        monitor = new UsbCameraDetector(BaseApplication.getContext());
        streamer = AudioRecorder.getInstance();
    }

    public void setActive(boolean active)
    {
        // An unchanged state returns early, so detection is never started or stopped twice in a
        // row.
        if (active == isReady()) {
            return;
        }
        if (active) {
            monitor.setCallback(this);
            monitor.startDetection();
        } else {
            monitor.setCallback(null);
            monitor.stopDetection();
        }
        ready = active;
    }

    /**
     * Closes the capture first, then stops detection, then the recorder; monitor is null
     * afterwards, so this object is not reused once getInstance has been cleared.
     */
    public void release()
    {
        Logger.debug(TAG, "onDestroy >");
        if (camera != null) {
            camera.setOrientationDetector(null);
            camera.clearListeners();
            camera.close();
            camera = null;
        }
        if (monitor != null) {
            monitor.setCallback(null);
            monitor.stopDetection();
            monitor = null;
        }
        callback = null;
        streamer.setListener(null);
        streamer.stop();
        listener = null;
        instance = null;
        Logger.debug(TAG, "onDestroy <");
    }

    // Audio is only recorded while continuous mode is on and detection is active.
    private synchronized void startStreamer() {
        if (continuous && isReady()) {
            // The isRecording check keeps repeated calls from onCameraOpened and setContinuous
            // from restarting a recorder that is already running.
            if (!streamer.isRecording()) {
                streamer.setListener(this);
                streamer.setAudioSource(7);
                // The gain is read from settings at each start, so a changed setting applies from
                // the next start.
                streamer.setGain(AppSettings.getExternalCameraAudioGain());
                streamer.start();
            }
        }
    }

    /**
     * Synchronized with startStreamer, so a start posted to the camera handler and a stop from
     * another thread run one after the other.
     */
    private synchronized void stopStreamer() {
        if (streamer.isRecording()) {
            streamer.stop();
            streamer.setListener(null);
        }
    }

    public final void addListener(MessageListener listener)
    {
        if (listener == null) {
            return;
        }
        cameraListeners.put(listener.hashCode(), new WeakReference<>(listener));
    }

    /**
     * The id is stored even with no capture, so onInfo can apply it when it creates one.
     */
    void setCameraId(int id)
    {
        cameraId = id;
        if (camera != null) {
            camera.setCameraType(id);
        }
    }

    /**
     * Once a capture exists, its default camera takes precedence over the stored id.
     */
    int getCameraId()
    {
        if (camera == null) {
            return cameraId;
        }
        return camera.getDefaultCamera();
    }

    /**
     * Null until onInfo has created a capture; the id is the capture's default camera, the name
     * comes from the app's string resources, and the open flag mirrors started.
     */
    CameraInfo buildInfo()
    {
        if (camera == null) {
            return null;
        }
        CameraInfo info = camera.getCameraInfo(camera.getDefaultCamera());
        info.setId(camera.getDefaultCamera());
        info.setName(BaseApplication.getContext().getString(AppResources.StringResources.external_camera_name));
        info.setOpen(started);
        return info;
    }

    /**
     * Needs both active detection and a capture from onInfo; the open result becomes started, and
     * only a successful open attaches the orientation detector that stop and release detach.
     */
    boolean startCamera()
    {
        if (!isReady() || (camera == null)) {
            return false;
        }
        camera.addListener(this);
        started =  camera.open(0, 0, 0, 0.0f, 0, 0, 0, false);
        if (started) {
            camera.setOrientationDetector(this);
        }
        return started;
    }

    @Override
    public void onCameraError()
    {
        if (callback == null) {
            return;
        }
        callback.onCameraError();
    }

    @Override
    public void onCameraOpened(final int index)
    {
        // The audio start is posted to the capture's handler rather than run inline, and it is
        // posted even when no callback is set.
        getHandler().post(new Runnable() {
            @Override
            public void run()
            {
                startStreamer();
            }
        });
        if (callback == null) {
            return;
        }
        callback.onCameraOpened(index);
    }

    @Override
    public void stop()
    {
        Logger.debug(TAG, "closeCamera >");
        if (camera == null) {
            Logger.debug(TAG, "closeCamera 1 <");
            return;
        }
        // The orientation detector and the audio recorder are stopped before the capture closes;
        // camera itself is kept, so startCamera can open it again.
        camera.setOrientationDetector(null);
        stopStreamer();
        camera.removeListener(this);
        camera.close();
        started = false;
        Logger.debug(TAG, "closeCamera 2 <");
    }

    @Override
    public void setFrameCallback(FrameCallback frameCallback) {
        // Each call asks the capture for one picture delivered to the given callback; without a
        // capture the call is ignored.
        if (camera == null) {
            return;
        }
        camera.takePicture(frameCallback);
    }

    @Override
    public void setContinuous(boolean continuous)
    {
        super.setContinuous(continuous);
        // The recorder is switched only while active and started; otherwise the flag is just
        // stored and takes effect at the next onCameraOpened.
        if (isReady() && isStarted()) {
            if (continuous) {
                startStreamer();
            } else {
                stopStreamer();
            }
        }
    }

    @Override
    public boolean setFlash(boolean enabled) {
        return false;
    }

    @Override
    public CameraCaptureBase getCamera() {
        return camera;
    }

    public Handler getHandler() {
        if (camera == null) {
            return null;
        }
        return camera.getHandler();
    }

    public final void clearListeners()
    {
        for (WeakReference<MessageListener> ref : cameraListeners.values()) {
            ref.clear();
        }
        cameraListeners.clear();
    }

    @Override
    public void onFrameAvailable(CameraCaptureBase base, Frame frame) {
        if (callback == null) {
            return;
        }
        callback.onFrameAvailable(base, frame);
    }

    @Override
    public void onInfo(String message)
    {
        Logger.info(TAG, "onExternalCameraConnected >");
        // A capture is built only when none exists, so repeated messages reuse it and keep its
        // camera type.
        if (camera == null) {
            camera = UsbCameraFactory.createMjpegCapture(monitor);
            camera.setCameraType(cameraId);
        }
        for (WeakReference<MessageListener> ref : cameraListeners.values()) {
            // Listeners that have already been collected are skipped, but their map entries stay
            // until clearListeners.
            if (ref.get() != null) {
                ref.get().onInfo(message);
            }
        }
        Logger.info(TAG, "onExternalCameraConnected <");
    }

    @Override
    public void onWarning(String message)
    {
        Logger.info(TAG, "onExternalCameraDisconnected >");
        // The capture is stopped before listeners are told, and then dropped so that the next
        // onInfo creates a new one.
        stop();
        for (WeakReference<MessageListener> ref : cameraListeners.values()) {
            if (ref.get() != null) {
                ref.get().onWarning(message);
            }
        }
        camera = null;
        Logger.info(TAG, "onExternalCameraDisconnected <");
    }

    @Override
    public void onAudioFrame(AudioPacket packet) {
        // Audio from the recorder goes to the inherited listener, not to the frame callback.
        if (listener == null) {
            return;
        }
        listener.onAudioFrame(packet);
    }
}
