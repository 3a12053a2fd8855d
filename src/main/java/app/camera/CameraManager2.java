/*
 * Chooses a capture source by camera id, makes it the controller, and fans its output out. Frames
 * from the controller come in through onFrame and onFrameAvailable, are posted to the source's
 * handler thread when it has one, and go first to PlaybackManager and then to each live frame
 * sink. Audio goes to the preview listener, then to sinks and RecordingStateManager. Listeners and
 * sinks are held only weakly, keyed by hashCode. A light sensor listener switches IR mode while
 * auto IR is enabled, closeCamera detaches the controller, and release tears everything down and
 * clears the singleton.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import app.camera.frame.Frame;
import app.camera.frame.PlanarFrame;
import app.camera2.CameraBase;
import app.camera2.CameraCaptureBase;
import app.camera2.CameraDevice;
import app.camera2.CameraInfo;
import app.camera2.CaptureListener;
import app.camera2.FrameCallback;
import app.camera2.MessageListener;
import app.core.BaseApplication;
import app.logging.Logger;
import app.media.audio.AudioFrameListener;
import app.media.audio.AudioPacket;
import app.playback.PlaybackManager;
import app.recording.log.AuditEvents;
import app.recording.log.DeviceLoggerState;
import app.recording.state.RecordingStateManager;
import app.settings.AppSettings;

import com.lorrevel.encoderlogic.service.EncoderServiceHelper;
import com.lorrevel.encoderlogic.service.RecordingEventListener;
import com.lorrevel.frameconverter.FrameConverterHost;
import com.lorrevel.libdevices.DeviceHelper;
import com.lorrevel.libdevices.leds.LEDFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton that routes capture from one active source (internal, USB or albenexSource) to weakly
 * held listeners and frame sinks.
 */
public class CameraManager2 implements CaptureListener, AudioFrameListener,
        FrameConverterHost.FrameListener, MessageListener {

    /**
     * Both external sources get the id just after the internal cameras, which is 1 since
     * InternalCamera reports one camera, so they share one id and openCamera tells them apart by
     * readiness.
     */
    private CameraManager2()
    {
        uvcConnected = new AtomicBoolean(false);
        cameraListeners = new ConcurrentHashMap<>();
        frameSinks = new ConcurrentHashMap<>();

        internalSource = InternalCamera.getInstance();

        usbSource = UsbCameraHandler.getInstance();
        usbSource.setCameraId(internalSource.getCameraCount());
        usbSource.addListener(this);

        albenexSource = NullCameraHandler.getInstance();
        albenexSource.setCameraId(internalSource.getCameraCount());
        albenexSource.addListener(this);

        frameProcessor = new FrameConverterHost();
        frameProcessor.setListener(this);

        // Stays null until a source is opened; until then onFrame dispatches on the caller's
        // thread.
        handler = null;
        liveFrameRequested = new AtomicBoolean(false);
        openCameraId = 0;
		
        sensorManager = (SensorManager)BaseApplication.getContext().getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // Switches IR with a 40 lux gap between on and off. With a threshold of 10, a reading of
        // 10 or less turns IR on, a reading above 50 turns it off, and readings above 10 up to 50
        // leave it as it is, so light hovering near the threshold does not toggle it.
        lightListener = new SensorEventListener()
        {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent)
            {
                float lux = sensorEvent.values[0];
                Logger.debug(TAG, "Light sensor changed - " + lux);
                if(lux <= AppSettings.getAutoIrThreshold())
                {
                    Logger.debug(TAG, "AUTO ENABLE IR!");
                    EncoderServiceHelper.setIrModeEnabled(true);
                }
                else if(lux > AppSettings.getAutoIrThreshold() + 40)
                {
                    Logger.debug(TAG, "AUTO DISABLE IR!");
                    EncoderServiceHelper.setIrModeEnabled(false);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy)
            {
            }
        };
    }
    private void postFrameDispatch(PlanarFrame data)
    {
        dispatchFrame(data);
    }
	
	/**
	 * Copies the listeners still reachable into a new list, so callers can iterate while the map
	 * changes; entries whose listener was collected are skipped but not removed.
	 */
	private final ArrayList<CaptureListener> getCameraListeners()
    {
        ArrayList<CaptureListener> listeners = new ArrayList<>();
        for(WeakReference<CaptureListener> ref : cameraListeners.values())
        {
            CaptureListener listener = ref.get();
            if(listener != null)
            {
                listeners.add(listener);
            }
        }
        return listeners;
    }
	
	/**
	 * Builds a new manager on first use and again after release has set instance to null.
	 */
	public static CameraManager2 getInstance()
    {
        if(instance == null)
        {
            instance = new CameraManager2();
        }
        return instance;
    }
    private final ArrayList<RecordingEventListener> getFrameSinks()
    {
        ArrayList<RecordingEventListener> sinks = new ArrayList<>();
        for(WeakReference<RecordingEventListener> ref : frameSinks.values())
        {
            RecordingEventListener listener = ref.get();
            if(listener != null)
            {
                sinks.add(listener);
            }
        }
        return sinks;
    }
    /**
     * PlaybackManager receives each frame, tagged with the open camera id, before any frame sink
     * does.
     */
    private void dispatchFrame(PlanarFrame data)
    {
        PlaybackManager.getInstance().onFrame(openCameraId, data);
        for(RecordingEventListener listener : getFrameSinks())
        {
            listener.onDescriptorsChanged(data);
        }
    }
	
	/**
	 * Only reached for YUV_420_888 frames, which must be PlanarFrame, or the cast throws.
	 */
	private void dispatchFrameEvent(final Frame data)
    {
        dispatchFrame((PlanarFrame)data);
    }


    /**
     * After this the source fields are null, so this object must not be used again; the next
     * getInstance call builds a fresh manager with new sources.
     */
    public void release()
    {
        frameProcessor.stop();
        frameProcessor.setListener(null);
        sensorManager.unregisterListener(lightListener);

        internalSource.release();
        usbSource.release();
        albenexSource.release();
        controller = null;
        usbSource = null;
        internalSource = null;
        albenexSource = null;

        frameProcessor.onPause();
        instance = null;
    }
	
	/**
	 * Synchronized with the block in closeCamera so opening and closing do not interleave. The
	 * fixed 4048x3036 capture size is handed only to the internal source. On failure the previous
	 * controller and open id are left unchanged.
	 */
	@SuppressLint("DefaultLocale")
    public synchronized boolean openCamera(int src, int width, int height, float frameRate, int type)
    {
        Logger.info(TAG, String.format("Open Camera %d with %dx%d, %.2f fps", src, width, height, frameRate));

        int captureWidth = 4048;
        int captureHeight = 3036;
        boolean result = false;
        // Ids below the internal count go to the internal camera. USB is checked before
        // albenexSource, so USB wins when both are enabled and share id 1.
        if(src < internalSource.getCameraCount())
        {
            // The last argument is true only when DeviceHelper reports a BW600 and AppSettings has
            // its BW600 EIS setting on.
            result = internalSource.startRecording(src, width, height, frameRate, type, captureWidth, captureHeight, DeviceHelper.isViProBW600() && AppSettings.isBw600EisEnabled());
            if(result)
            {
                controller = internalSource;
                handler = internalSource.getHandler();
            }
        }
        else if(usbSource.isReady() && src == usbSource.getCameraId())
        {
            result = usbSource.startCamera();
            Logger.info(TAG, "openCamera UVC result: " + result);

            if(result)
            {
                controller = usbSource;
                handler = usbSource.getHandler();
            }
        }
        else if(albenexSource.isEnabled() && src == albenexSource.getCameraId())
        {
            // The albenexSource is not started here; opening succeeds only if it is already
            // recording.
            result = albenexSource.isRecording();

            if(result)
            {
                controller = albenexSource;
                handler = albenexSource.getHandler();
            }
        }
		
		if(result)
        {
            // The manager becomes the controller's callback and listener, so the controller's
            // frames and messages come back to this manager.
            controller.setCallback(this);
            controller.setListener(this);

            PlaybackManager.getInstance().setChannel((short)src);

            // Listeners are told before openCameraId is updated, so a listener reading
            // getOpenCameraId inside onCameraOpened still sees the previous id.
            for(CaptureListener listener : getCameraListeners())
            {
                listener.onCameraOpened(src);
            }
            openCameraId = src;
			
            // IR mode follows the current state of the IR LED, then auto IR is registered or
            // removed according to the setting.
            boolean irStatus = LEDFactory.getInstance().isIRLedOn();
            Logger.info(TAG, "CameraManager::openCamera - setting IR mode enabled = " + irStatus);
            setIrEnabled(irStatus);
            setAutoIrEnabled(AppSettings.isGetAutoIrEnabled());

            // The logged frame size is the preview height.
            DeviceLoggerState.setCameraFrameSize(controller.getCamera().getPreviewHeight());
            DeviceLoggerState.setCameraFps(controller.getCamera().getFrameRate());
        }
        return result;
    }

    /**
     * Only a weak reference is kept, so the caller must hold the listener elsewhere or it drops
     * out once collected. A listener with the same hashCode as one already added replaces it.
     */
    public final void addCameraListener(CaptureListener listener)
    {
        if(listener == null)
        {
            return;
        }
        cameraListeners.put(listener.hashCode(), new WeakReference<>(listener));
    }
	
	/**
	 * Same rules as addCameraListener: held weakly and keyed by hashCode.
	 */
	public final void addFrameSink(RecordingEventListener sink)
    {
        if(sink == null)
        {
            return;
        }
        frameSinks.put(sink.hashCode(), new WeakReference<>(sink));
    }
	
	public void setAudioEnabled(boolean enabled)
    {
        // Audio is recorded by a source only while it is continuous.
        audioEnabled = enabled;
        internalSource.setContinuous(enabled);
        usbSource.setContinuous(enabled);
        albenexSource.setContinuous(enabled);
        DeviceLoggerState.setAudioEnabled(enabled);
    }
	
	public void setGain(int gain)
    {
        // The model's microphone gain, which each source hands to the audio recorder.
        internalSource.setGain(gain);
        usbSource.setGain(gain);
        albenexSource.setGain(gain);
    }
	
	public void init(AudioFrameListener previewListener)
    {
        this.previewListener = previewListener;
    }
	
	/**
	 * A failed registration is only logged. Turning auto IR off does not change the current IR
	 * mode.
	 */
	public void setAutoIrEnabled(boolean autoIREnabled)
    {
        Logger.debug("LIGHTSENSOR", "CameraManager::setAutoIREnabled: " + autoIREnabled + ",  SENSOR VALID = " + (lightSensor != null));
        if(autoIREnabled)
        {
            if(!sensorManager.registerListener(lightListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL))
            {
                Logger.error("LIGHTSENSOR", "CameraManager::setAutoIREnabled: FAILED TO REGISTER LISTENER");
            }
        }
        else
        {
            sensorManager.unregisterListener(lightListener);
        }
    }
    /**
     * Returns false when no camera is open; otherwise returns the controller's setFlash result.
     */
    public boolean setIrEnabled(boolean irModeEnabled)
    {
        Logger.debug(TAG, "setIRModeEnabled " + irModeEnabled);
        if(controller == null)
        {
            return false;
        }
        return controller.setFlash(irModeEnabled);
    }

    /**
     * Has no effect until a camera is open, and the wrapper is installed on the current controller
     * only. Frames in format 30 are not passed on; the callback is stored in frameCallback and
     * liveFrameRequested is set instead. A null callback is allowed, and then only format 30
     * frames do anything.
     */
    public void setFrameCallback(FrameCallback callback)
    {
        if(controller == null)
        {
            return;
        }

        controller.setFrameCallback(new FrameCallback()
        {
            @Override
            public void onFrame(byte[] data, int width, int height, int stride, int format)
            {
                // format 30 marks an H264 stream
                if(format == 30)
                {
                    Logger.info(TAG,  "H264 camera. prepare to catch a live frame");
                    liveFrameRequested.set(true);
                    frameCallback = callback;
                }
                else if(callback != null)
                {
                    Logger.info(TAG, "MJPEG camera: Use the frame");
                    callback.onFrame(data, width, height, stride, format);
                }
            }

            @Override
            public void onShutter()
            {
                if(callback != null)
                {
                    callback.onShutter();
                }
            }
        });
    }
	
	public final void clearCameraListeners()
    {
        for(WeakReference<CaptureListener> ref : cameraListeners.values())
        {
            ref.clear();
        }
        cameraListeners.clear();
    }
	
	@Override
    public void onCameraOpened(int camera_id)
    {
    }

    /**
     * Forwards a source error to every listener still reachable.
     */
    @Override
    public void onCameraError()
    {
        for(CaptureListener listener : getCameraListeners())
        {
            listener.onCameraError();
        }
    }

    /**
     * Removal is by hashCode, so it removes whatever sink was stored under that hash.
     */
    public final void removeFrameSink(RecordingEventListener sink)
    {
        if(sink == null)
        {
            return;
        }
        frameSinks.remove(sink.hashCode());
    }
	
	public void onZoomChanged(int percent)
    {
    }
	
	public final void clearFrameSinks()
    {
        for(WeakReference<RecordingEventListener> ref : frameSinks.values())
        {
            ref.clear();
        }

        frameSinks.clear();
    }
	
	public boolean isInternalReady()
    {
        return internalSource.isStarted();
    }

    /**
     * Null frames are ignored. With a handler the dispatch is posted to the source's thread and
     * this returns at once; without one the frame reaches playback and sinks on the calling thread
     * before this returns.
     */
    @Override
    public void onFrame(int type, PlanarFrame data)
    {
        if(data == null)
        {
            return;
        }
        if(handler != null)
        {
            handler.post(() -> {
                postFrameDispatch(data);
            });
        }
        else
        {
            dispatchFrame(data);
        }
    }

    /**
     * Stops and detaches the controller if there is one, turns auto IR off, and zeroes the logged
     * frame size and rate. openCameraId and handler are not reset, so getOpenCameraId still
     * returns the last opened id.
     */
    public void closeCamera()
    {
        synchronized(this)
        {
            Logger.info(TAG, "closeCamera >");

            if(controller != null)
            {
                Logger.info(CameraManager2.class.getSimpleName(), "closeCamera cleaning up handler...");
                controller.stop();
                controller.setCallback(null);
                controller.setListener(null);
                controller = null;
                Logger.info(CameraManager2.class.getSimpleName(), "closeCamera cleaned up handler!");
            }
            setAutoIrEnabled(false);
            Logger.info(CameraManager2.class.getSimpleName(), "closeCamera purging frame queue");
            frameProcessor.onResume();

            DeviceLoggerState.setCameraFrameSize(0);
            DeviceLoggerState.setCameraFps(0);
            Logger.info(TAG, "closeCamera <");
        }
    }

    /**
     * Both external sources are made inactive; the camera is closed only if one of them is
     * started, and closeCamera then stops whatever controller is current.
     */
    public void stopExternalCameras()
    {
        usbSource.setActive(false);
        albenexSource.setActive(false);

        if(usbSource.isStarted() || albenexSource.isStarted())
        {
            closeCamera();
        }
    }
	
	/**
	 * 0 selects USB and 1 selects albenexSource. Any other value changes nothing. These are source
	 * selectors, not camera ids.
	 */
	public void selectCameraSource(int src)
    {
        switch(src)
        {
            case 0:
            {
                usbSource.setActive(true);
                albenexSource.setActive(false);

                if(albenexSource.isStarted())
                {
                    closeCamera();
                }

                break;
            }
            case 1:
            {
                usbSource.setActive(false);
                albenexSource.setActive(true);

                if(usbSource.isStarted())
                {
                    closeCamera();
                }

                break;
            }
        }
    }

	
	/**
	 * Disabling a started internal camera also closes the current controller; enabling does not
	 * open it.
	 */
	public void setInternalCameraEnabled(boolean enabled)
    {
        internalSource.setReady(enabled);
        if(!enabled && internalSource.isStarted())
        {
            closeCamera();
        }
    }
	
	/**
	 * Frames are handled only when they come from the current controller's capture; with no
	 * controller, frames from any non-null source are dropped.
	 */
	@Override
    public void onFrameAvailable(CameraCaptureBase src, Frame frame)
    {
        if(src != getActiveStream())
        {
            return;
        }

        switch(frame.getFormat())
        {
            case 17:
            case 30:
            {
                Logger.warning(TAG, "CameraManager::onCameraFrameAvailable: UNEXPECTED COMPRESSED FRAME RECEIVED");
                break;
            }
            case ImageFormat.YUV_420_888:
            {
                // Without a handler, YUV_420_888 frames are dropped, unlike in onFrame. Formats
                // not listed are ignored.
                if(handler != null)
                {
                    handler.post(() -> {
                        dispatchFrameEvent(frame);
                    });
                }
                break;
            }
            // YV12 frames go to frameProcessor, whose listener is this manager, rather than
            // straight to the sinks.
            case ImageFormat.YV12:
            {
                frameProcessor.handleFrame(frame);
                break;
            }
        }
    }

    /**
     * Lists internal, then USB, then albenexSource; a source whose buildInfo returns null is left
     * out.
     */
    public ArrayList<CameraInfo> getCameraDescriptors()
    {
        ArrayList<CameraInfo> caps = new ArrayList<>();
        // The internal camera is listed only while its rotation is above 0, which matches
        // getActiveCamera.
        if(internalSource.isReady() && internalSource.getRotation() > 0)
        {
            caps.addAll(internalSource.getCameraInfos());
        }
        if(usbSource.isReady())
        {
            CameraInfo cap = usbSource.buildInfo();
            if(cap != null)
            {
                caps.add(cap);
            }
        }
        if(albenexSource.isEnabled())
        {
            CameraInfo cap = albenexSource.buildInfo();
            if(cap != null)
            {
                caps.add(cap);
            }
        }

        return  caps;
    }

    /**
     * A null message is ignored. On UVC the connected flag is set and the connection audited; for
     * both UVC and ALBENEX the encoder service is told the current camera only when the open id
     * matches that source's id.
     */
    @Override
    public void onInfo(String msg)
    {
        if(msg == null)
        {
            return;
        }

        if(msg.equals("UVC"))
        {
            if(getOpenCameraId() == usbSource.getCameraId())
            {
                EncoderServiceHelper.setCurrentCamera(getOpenCameraId());
            }
            uvcConnected.set(true);
            AuditEvents.logOperatorConnectedUvcCamera();
        }
        else if(msg.equals("ALBENEX"))
        {
            if(getOpenCameraId() == albenexSource.getCameraId())
            {
                EncoderServiceHelper.setCurrentCamera(getOpenCameraId());
            }
        }
    }

    /**
     * Null when no camera is open; the stream size and streaming checks rely on this.
     */
    protected CameraCaptureBase getActiveStream()
    {
        if(controller == null)
        {
            return null;
        }
        return controller.getCamera();
    }

    public int getOpenCameraId()
    {
        return openCameraId;
    }

    /**
     * Looks only at the internal camera, whatever the controller is: returns the first internal
     * camera info when the internal source is ready with rotation above 0, otherwise null.
     */
    public CameraInfo getActiveCamera()
{
    if(internalSource.isReady())
    {
        if(internalSource.getRotation() > 0)
        {
            ArrayList<CameraInfo> caps = internalSource.getCameraInfos();
            if(caps != null && caps.size() > 0)
            {
                return caps.get(0);
            }
        }
    }
    return null;
}
	/**
	 * Width reports the preview height, and getStreamHeight reports the preview width; both are 0
	 * with no camera open.
	 */
	public int getStreamWidth()
    {
        if(getActiveStream() == null)
            return 0;
        return getActiveStream().getPreviewHeight();
    }
	
	public int getStreamHeight()
    {
        if(getActiveStream() == null)
            return 0;
        return getActiveStream().getPreviewWidth();
    }
	
	/**
	 * Without a preview listener the packet goes nowhere, not even to sinks. Otherwise the preview
	 * sees every packet first, and sinks and RecordingStateManager then get it unless it arrives
	 * during pre-recording with archiving off. For example, while not recording but pre-recording
	 * with archiving off, only the preview receives it.
	 */
	@Override
    public void onAudioFrame(AudioPacket packet) {
        if(previewListener == null)
        {
            return;
        }
        previewListener.onAudioFrame(packet);

        // audio captured only while pre-recording is dropped unless it is to be archived
        boolean isPreRecording = RecordingStateManager.getInstance().isPreRecording();
        if(!RecordingStateManager.getInstance().isRecording() && isPreRecording && !AppSettings.isArchiveAudioWhilePreRecording())
        {
            return;
        }
        for(RecordingEventListener sink : getFrameSinks())
        {
            sink.onRecordingChanged(packet);
        }
        RecordingStateManager.getInstance().dispatch(packet);
    }


	/**
	 * Reports only the USB source; albenexSource is not considered.
	 */
	public CameraInfo getExternalCamera()
    {
        if(usbSource.isReady())
        {
            return usbSource.buildInfo();
        }
        return null;
    }
	
	/**
	 * Compares by identity, so this is true only while the internal source is the controller.
	 */
	public boolean isInternalActive()
    {
        return internalSource == controller;
    }
	
	public boolean isStreaming()
    {
        if(getActiveStream() == null)
            return false;
        return getActiveStream().isOpened();

    }

    /**
     * On UVC the connected flag is cleared and the disconnection audited.
     */
    @Override
    public void onWarning(String msg)
    {
        if(msg.equals("UVC"))
        {
            uvcConnected.set(false);
            AuditEvents.logOperatorDisconnectedUvcCamera();
        }
        else if(msg.equals("ALBENEX"))
        {
            // no action for ALBENEX
        }
    }

    public boolean isUsbCamera(int usbIndex)
    {
        // With one internal camera this is 1, which is also the albenexSource id.
        return usbIndex == usbSource.getCameraId();
    }
	
	/**
	 * True until setAudioEnabled(true) is called, since audioEnabled starts false.
	 */
	public boolean isAudioMuted()
    {
        return !audioEnabled;
    }

	public boolean isUvcConnected()
    {
        return uvcConnected.get();
    }
    private static final String TAG = "CameraManager";
    private static CameraManager2 instance;
	/**
	 * Handler of the source last opened; frame dispatch is posted to it.
	 */
	private Handler handler;
    private ConcurrentHashMap<Integer, WeakReference<CaptureListener>> cameraListeners;
    private ConcurrentHashMap<Integer, WeakReference<RecordingEventListener>> frameSinks;
    /**
     * The source currently opened, or null; set by openCamera and cleared by closeCamera and
     * release.
     */
    private CameraBase controller;
    private CameraDevice internalSource;
    private UsbCameraHandler usbSource;
    private NullCameraHandler albenexSource;
	private FrameConverterHost frameProcessor;
    private AudioFrameListener previewListener;
    private FrameCallback frameCallback;
    private AtomicBoolean uvcConnected;
    private AtomicBoolean liveFrameRequested;
    private boolean audioEnabled;
    /**
     * Id passed to the last successful openCamera; starts at 0.
     */
    private int openCameraId;

    private SensorManager sensorManager;
    private Sensor lightSensor;
    private SensorEventListener lightListener;
}
