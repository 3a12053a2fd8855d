/*
 * Runs the encoder as a long-lived Android service that owns the Encoder instance, the camera and
 * audio hookups, recording and alert state, Bluetooth holster and beacon integration, and the
 * foreground notification. Requests arrive as intents through onStartCommand or from internal
 * callbacks, and postMessage queues them on one background HandlerThread, where ServiceHandler
 * dispatches them by action and broadcasts any reply. Most encoder, camera, battery, location,
 * Prilano and beacon callbacks turn themselves into intents on that same queue, so state changes
 * run one at a time in posting order. onCreate wires everything up and posts the start request,
 * startEncoder configures the encoder, and stopAndClearEncoder with onDestroy tear it down.
 */
package com.lorrevel.encoderlogic.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.camera2.CameraInfo;
import app.camera2.MessageListener;
import app.camera.frame.Frame;
import app.camera.frame.PlanarFrame;
import app.camera.frame.SourceType;
import app.core.BaseApplication;
import app.core.CpuInfo;
import app.core.DeviceIds;
import app.core.MediaEventListener;
import app.core.MediaSessionController;
import app.core.PermissionUtils;
import app.core.Poller;
import app.core.PrefsMap;
import app.core.StorageValidator;
import app.core.TimezoneMapper;
import app.media.audio.AudioFrameListener;
import app.media.audio.AudioPacket;
import app.media.audio.AudioRecorder;
import app.battery.BatteryListener;
import app.battery.BatteryMonitor;
import app.stream.config.CaptureConfig;
import app.stream.config.EncodingProfile;
import app.stream.config.ServerConfig;
import app.stream.config.ServerCredentials;
import app.stream.config.VptzState;
import app.device2.BluetoothUtils;
import app.device2.DeviceUtils;
import app.network.NetworkListener;
import app.network.NetworkMonitor;
import com.lorrevel.androidencoder.BooleanConstants;
import app.playback.PlaybackManager;
import app.base.encoder.Strings;
import app.recording.log.AuditEvents;
import app.recording.log.DeviceLoggerState;
import app.recording.log.LocationEvents;
import app.bluetooth.Beacon;
import app.bluetooth.BeaconListener;
import app.bluetooth.BeaconManager;
import app.bluetooth.DeviceStatus;
import app.bluetooth.PrilanoListener;
import app.bluetooth.PrilanoManager;
import app.camera.CameraManager2;
import app.camera.InternalCamera;
import app.camera.NullCameraHandler;
import app.camera.SnapshotCapturer;
import app.camera.UsbCameraHandler;
import app.encoder.Encoder;
import app.encoder.EncoderConfigListener;
import app.encoder.EncoderControl;
import app.encoder.EncoderHandler;
import app.encoder.EncoderImpl;
import app.encoder.EncoderListener;
import app.events.EventLogger;
import app.encoder2.EncoderController;
import app.recording.state.DeviceEvent;
import app.recording.state.RecordingStateManager;
import app.recording.state.RecordingUpdate;
import app.recording.state.TimeRanges;
import app.encoder.ipc.IEncoderService;
import app.encoder.ipc.IEncoderServiceCallback;
import app.logging.Logger;
import app.settings.AppSettings;
import app.wifi.control.WifiController;

import com.lorrevel.androidstudiocommon.sensors.locationmanager.LocationUpdateListener;
import com.lorrevel.androidstudiocommon.sensors.locationmanager.PlayServicesLocationManager;
import com.lorrevel.configuration.common.events.LEDConfig;
import com.lorrevel.configuration.vipro.ButtonAction;
import com.lorrevel.dock.DockService;
import com.lorrevel.dock.logging.DeviceLogger;
import com.lorrevel.dock.model.Marker;
import com.lorrevel.edgevisencodersdk.BandwidthConfig;
import com.lorrevel.edgevisencodersdk.StreamConfig;
import com.lorrevel.encoderlogic.facerecognition.FaceRecognizer;
import com.lorrevel.libdevices.BW600ButtonReceiver;
import com.lorrevel.libdevices.ButtonsHelper;
import com.lorrevel.libdevices.DeviceHelper;
import com.lorrevel.libdevices.leds.LEDFactory;
import com.google.android.gms.common.ConnectionResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EncoderService extends Service
        implements IEncoderEventHandler, RecordingEventListener, AudioFrameListener,
        MessageListener, EncoderControl, NetworkListener, BatteryListener, MediaEventListener,
        LocationUpdateListener, BodywornStatusManager.StatusListener, EncoderListener, EncoderConfigListener,
        PrilanoListener, BeaconListener {
    private static final String TAG_DEBUG = "EncoderService";
    public static boolean running;
    /**
     * One minute (1000 * 60 = 60,000 ms). After the server acknowledges an AlertStart event, the
     * handler waits this long before posting ACTION_SILENCE_ALERT_EVENT back to itself.
     */
    private static final int ALERT_SILENCE_DELAY = 1000 * 60;
    /**
     * Shared by the snapshot and face recognition keys, so a press of either goes through the same
     * Poller instance. panicKeyDebouncer below is separate and is used only for keys whose
     * configured actions include an SOS variant.
     */
    private static Poller keyPressDebouncer = new Poller(2000L);
    private static Poller panicKeyDebouncer = new Poller(2000L);
    /**
     * Period of the ViPro status timer, 30,000 ms, which pushes CPU temperature and load into a
     * started encoder. The first run happens immediately when the timer is scheduled.
     */
    private final static int DEFAULT_STATUS_UPDATE_FREQUENCY = 1000 * 30;
    /**
     * Message kinds for ServiceHandler. MESSAGE_ENCODER carries intents from onStartCommand, whose
     * actions must be package-qualified through qualifyAction. MESSAGE_INTENT carries internal
     * intents with bare action names. An action only matches inside the branch for its own kind,
     * so the same name posted with the other kind is not handled.
     */
    private static final int MESSAGE_ENCODER = 2;
    private static final int MESSAGE_INTENT = 1;
    /**
     * Period of the BW600 storage check, in minutes; it is scheduled as 1000 * 60 * 10 = 600,000
     * ms.
     */
    private static final int LED_FREQUENCY_MINUTES = 10;
    /**
     * Monitors are built at field initialisation with the application context. Their listeners are
     * attached in startEncoder and onCreate and are detached again in stopAndClearEncoder and
     * onDestroy.
     */
    private final NetworkMonitor networkMonitor = new NetworkMonitor(BaseApplication.getContext());
    private final BatteryMonitor batteryMonitor = new BatteryMonitor(BaseApplication.getContext());
    private final MediaSessionController sensorMonitor = new MediaSessionController(BaseApplication.getContext());
    /**
     * Handler on the background service_thread, which every postMessage call targets. It must
     * exist before anything posts, so onCreate creates it before the first post.
     */
    private ServiceHandler serviceHandler;
    /**
     * Takes the latest frame offered through setValue in onDescriptorsChanged and hands it to
     * frameListener, which passes it on to the encoder.
     */
    private EncoderHandler frameEncoderHandler;
    /**
     * Last VPTZ state reported by the encoder. ACTION_GET_VPTZ_DATA returns it, and it stays null
     * until the first report arrives.
     */
    private VptzState vptzData = null;
    /**
     * Cached from ACTION_ENCODER_CALLBACK_ON_PERFORMANCE_UPDATED and returned in
     * ACTION_GET_ENCODER_STATE replies. The pair is not read from the encoder directly.
     */
    private Encoder.AlertLevel performanceState = Encoder.AlertLevel.NONE;
    private int performanceValue = 0;
    /**
     * EncoderImpl singleton, assigned in onCreate and set to null by stopAndClearEncoder. Callers
     * that check for null return a default once it has been cleared.
     */
    private Encoder encoder = null;
    /**
     * Partial wake lock. It is created and acquired when startEncoder starts an encoder that is
     * not yet started, and it is released in stopAndClearEncoder if it is still held.
     */
    private PowerManager.WakeLock wakeLock = null;
    private BW600ButtonReceiver buttonReceiver = null;
    /**
     * Running post-recording countdown, or null. Cancelling it with interruption cuts the sleep
     * short, and AsyncTask skips onPostExecute for a cancelled task, so the delayed stop never
     * runs.
     */
    private PostRecordingTask postRecordingTask = null;
    /**
     * Timer and task for the ViPro CPU status push. Both are cancelled and set to null in
     * stopAndClearEncoder.
     */
    private TimerTask statusTimerTask = null;
    private Timer statusTimer = null;
    /**
     * True from ACTION_SEND_ALERT_START_EVENT until silenceAlert runs. ACTION_GET_ALERT_STATE
     * reports it.
     */
    private AtomicBoolean alertActive = new AtomicBoolean(false);
    /**
     * Timer and task for the BW600 storage check, cancelled together with the status timer.
     */
    private TimerTask ledBlinkTask = null;
    private Timer ledTimer = null;
    /**
     * Set by the BW600 storage task to the inverse of StorageValidator.validate().
     * buildRecordingStateResponse reports it as the storage-failure flag.
     */
    private AtomicBoolean blinkingActive = new AtomicBoolean(false);
    /**
     * Registered activity records, keyed by their hashCode and held weakly, so a collected record
     * stops counting as active even before it unregisters. Insertion order lets
     * findForegroundActivity walk from the newest entry; putting an existing key again keeps its
     * old position. Access is guarded by synchronizing on the map itself.
     */
    private final LinkedHashMap<Integer, WeakReference<ActivityRecord>> activityRecords = new LinkedHashMap<>();
    private WeakReference<Activity> lastActivity = new WeakReference<>(null);
    /**
     * Class of the latest activity that reported itself a result target. It is persisted as
     * last_result_activity so it survives restarts, and it is used as the location fallback
     * activity when no activity is in the foreground.
     */
    private volatile Class<?> lastResultActivityClass = null;
    /**
     * Non-null only while Prilano integration is enabled and Bluetooth was on when the manager was
     * created.
     */
    private PrilanoManager prilanoManager = null;
    private boolean foregroundNotified = false;
    private final IBinder binder = new LocalBinder();
    /**
     * Alert events sent to the server, keyed by event id, until an acknowledgement removes them.
     * See recordEvent and removePendingEvent.
     */
    private final HashMap<Integer, EventInfo> pendingEvents = new HashMap<>();
    /**
     * WifiConnector that is started on link disconnect and stopped on connect. Both steps happen
     * only when Wi-Fi on start is enabled.
     */
    private WifiConnector cameraWatcher = null;
    /**
     * Recording state that the operator or a trigger asked for, kept apart from the actual state.
     * Archive-while-streaming can keep recording on during a stream, and this wish is restored
     * when the stream closes.
     */
    private AtomicBoolean recordingRequested = new AtomicBoolean(false);
    /**
     * Tracked from the stream-opened and stream-closed handler messages rather than read from the
     * encoder. canStopRecording and enableArchiveRecording compare against it.
     */
    private Encoder.StreamingState streamingState = Encoder.StreamingState.STATE_NOT_STREAMING;

    /**
     * Starts Prilano and beacon integration when the adapter reports STATE_ON, and tears it down
     * as soon as it reports STATE_TURNING_OFF. The other states are only logged.
     * setBluetoothPrilanoEnabled does nothing either way unless Bluetooth integration is enabled
     * in settings.
     */
    BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Logger.info(TAG_DEBUG, "BluetoothReceiver - off");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Logger.info(TAG_DEBUG, "BluetoothReceiver - turning off");
                        setBluetoothPrilanoEnabled(false);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Logger.info(TAG_DEBUG, "BluetoothReceiver - on");
                        setBluetoothPrilanoEnabled(true);
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Logger.info(TAG_DEBUG, "BluetoothReceiver - turning on");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    // frames from the capture pipeline are handed to the encoder
    private final EncoderHandler.Callback frameListener = new EncoderHandler.Callback<PlanarFrame>() {
        // Called by frameEncoderHandler with a frame that onDescriptorsChanged handed over.
        // encodeFrame ignores the frame once the encoder has been cleared.
        @Override
        public void onResult(PlanarFrame frame) {
            EncoderService.this.encodeFrame(frame);
        }
    };

    private final EncoderHandler.Callback archiveFrameListener = new EncoderHandler.Callback<Frame>() {
        @Override
        public void onResult(Frame frame) {
        }
    };

    /**
     * Chooses the binder by intent action. The package-qualified IEncoderService:remote action,
     * e.g. com.lorrevel.encoderlogic.service.IEncoderService:remote, gets the AIDL stub, which
     * only supports callback registration. Every other action, including a missing one, gets the
     * in-process LocalBinder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG_DEBUG, "onBind()");
        Logger.infoThread(TAG_DEBUG, "onBind() " + intent.getAction());

        if (qualifyAction(IEncoderService.class.getSimpleName() + ":remote").equals(intent.getAction())) {
            Log.i(TAG_DEBUG, "onBind() - remote");
            return remoteBinder;
        }
        Log.i(TAG_DEBUG, "onBind() - local");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.debug(TAG_DEBUG, "onUnbind");
        Log.i(TAG_DEBUG, "onUnbind()");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Log.i(TAG_DEBUG, "onRebind()");
        Logger.infoThread(TAG_DEBUG, "onRebind()");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.i(TAG_DEBUG, "onTaskRemoved()");
        Logger.infoThread(TAG_DEBUG, "onTaskRemoved()");
    }

    /**
     * Brings the service up in a fixed order: settings flags and receivers, the service thread and
     * frame handler, the foreground notification, camera and playback hookups, and then the
     * encoder instance, which updateVersionCode and setCrypto need because they call into it. The
     * start request is posted to the service thread rather than run here, so startEncoder runs
     * after onCreate has returned.
     */
    @Override
    public void onCreate() {
        Logger.debug(TAG_DEBUG, "onCreate() >");
        running = true;
        AppSettings.setEncoderServiceRunning(true);
        AppSettings.setWeaponCheckEnabled(false);
        DeviceLoggerState.getInstance().setDocked(false);
        super.onCreate();

        // Registers onDockingProcessStarted for Marker events. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // subscriptions
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        // Pushes the stored silent-mode state to the device at start, so the hardware indicator
        // matches the setting before any key is pressed.
        if (AppSettings.isSilentMode() == true) {
            DeviceHelper.notifySilentModeEnabled();
        }
        else {
            DeviceHelper.notifySilentModeDisabled();
        }

        int deviceLogFrequency = AppSettings.getDeviceLogFrequencyMinutes();
        // The setting is in minutes and is multiplied by 60 before being passed on, so 5 becomes
        // 300. A zero or negative setting leaves DeviceLogger at its own frequency.
        if (deviceLogFrequency > 0) {
            DeviceLogger.getInstance().setFrequency(deviceLogFrequency * 60);
        }

        // Build and start service thread
        HandlerThread thread = new HandlerThread("service_thread", Process.THREAD_PRIORITY_BACKGROUND);
        // Every posted message runs on this background-priority thread. onDestroy quits it through
        // DeviceUtils.quitThread.
        thread.start();
        this.serviceHandler = new ServiceHandler(thread.getLooper());

        // The frame handler gets frameListener as its callback and is started here. onDestroy
        // cancels it.
        this.frameEncoderHandler = EncoderHandler.create("frame_encoder_handler", -2);
        this.frameEncoderHandler.setCallback(this.frameListener);
        this.frameEncoderHandler.post();

        // Initialise foreground notification
        this.foregroundNotified = true;
        // Shows the foreground notification with the starting text before the slower camera and
        // encoder setup runs.
        EncoderController.showForeground(this, getString(Strings.starting));

        // Writes the stored archive location back through its setter before startEncoder reads it
        // for the encoder.
        String archiveLocation = AppSettings.getArchiveLocation();
        AppSettings.setArchiveLocation(archiveLocation);

        PlayServicesLocationManager.getInstance().addListener(this);

        PlaybackManager.getInstance().setListener(this);
        PlaybackManager.getInstance().setPlaybackActive(false);

        // Camera manager init and the USB and null camera listeners must be in place before
        // startEncoder asks for camera descriptors.
        CameraManager2.getInstance().init(this);
        UsbCameraHandler.getInstance().addListener(this);
        NullCameraHandler.getInstance().addListener(this);
        // The encoder reference must be set before updateVersionCode and setCrypto below, because
        // both call methods on it.
        this.encoder = EncoderImpl.getInstance();

        // update version number
        updateVersionCode();

        // Camera gain is fixed per device model. BW500 variants get one of two values depending on
        // the T6D check, BW600 gets another, and other devices keep the camera manager's own gain.
        CameraManager2.getInstance().setInternalCameraEnabled(AppSettings.isInternalCameraEnabled());
        CameraManager2.getInstance().setAudioEnabled(this.encoder.isAudioEnabled());
        if (DeviceHelper.isViProBW500()) {
            if (DeviceHelper.isViProT6D()) {
                CameraManager2.getInstance().setGain(50);
            }
            else {
                CameraManager2.getInstance().setGain(2);
            }
        }
        else if (DeviceHelper.isViProBW600()) {
            CameraManager2.getInstance().setGain(1);
        }

        // BW600 only: hardware buttons arrive through a broadcast receiver, and the Bluetooth
        // adapter is brought in line with the integration setting.
        if (DeviceHelper.isViProBW600()) {
            this.buttonReceiver = new BW600ButtonReceiver() {
                @Override
                public void onBW600ButtonPressed(int keyCode) {
                    Logger.debug(TAG_DEBUG, "Button press - " + keyCode);

                    // The camera key acts only on a long press, handled in the next method; every
                    // other key acts on a short press. Both paths go through
                    // EncoderServiceHelper.handleKeyPressed.
                    if (keyCode != BW600ButtonReceiver.KEY_CODE_CAMERA_PRESSED) {
                        EncoderServiceHelper.handleKeyPressed(keyCode);
                    }
                }

                @Override
                public void onBW600ButtonLongPressed(int keyCode) {
                    Logger.debug(TAG_DEBUG, "Button long press - " + keyCode);

                    if (keyCode == BW600ButtonReceiver.KEY_CODE_CAMERA_PRESSED) {
                        EncoderServiceHelper.handleKeyPressed(keyCode);
                    }
                }

                @Override
                public void onBW600ButtonReleased(int keyCode, long pressDurationMS) {
                    Logger.debug(TAG_DEBUG, "Button released - " + keyCode + ", press duration (ms) = " + pressDurationMS);
                }
            };

            IntentFilter filter = BW600ButtonReceiver.getIntentFilter();
            registerReceiver(this.buttonReceiver, filter);

            boolean btEnabled = BluetoothUtils.isBluetoothEnabled();
            boolean useBluetooth = AppSettings.isBluetoothIntegrationEnabled();

            // There are three cases. With the adapter off and integration on, the adapter is
            // enabled. With the adapter on and integration on, it is power-cycled through
            // ACTION_RESET_BLUETOOTH. With integration off, it is disabled. Each case is posted,
            // so the Bluetooth calls run on the service thread instead of inside onCreate.
            if (btEnabled == false && useBluetooth == true) {
                Intent btIntent = new Intent("ACTION_SET_BLUETOOTH_ENABLE");
                btIntent.putExtra("EXTRA_boolean", true);
                postMessage(btIntent, MESSAGE_INTENT);
            }
            else if (btEnabled == true && useBluetooth == true) {
                Intent btIntent = new Intent("ACTION_RESET_BLUETOOTH");
                postMessage(btIntent, MESSAGE_INTENT);
            }
            else {
                Intent btIntent = new Intent("ACTION_SET_BLUETOOTH_ENABLE");
                btIntent.putExtra("EXTRA_boolean", false);
                postMessage(btIntent, MESSAGE_INTENT);
            }
        }

        // Media and volume button events from the session controller come back through
        // onMediaButtonPressed and the volume callbacks, which repost them as intents.
        this.sensorMonitor.setListener(this);

        // turn off media session
        this.sensorMonitor.setSessionActive(false);

        // Get last registered activity (result target)
        try {
            // Restores the last result activity class saved by setLastResultActivity. A stored
            // name that no longer resolves to a class is printed and ignored, which leaves
            // lastResultActivityClass null.
            PrefsMap prefs = PrefsMap.getInstance(this, AppSettings.initPrefs, Context.MODE_PRIVATE);
            Object lastActivityName = prefs.get("last_result_activity");
            if (lastActivityName != null && lastActivityName instanceof String) {
                setLastResultActivity(Class.forName((String) lastActivityName));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // check first run and set defaults
        AppSettings.initFirstRun();
        // Hands the stored init settings to the encoder before it is started.
        setCrypto(AppSettings.getInitSettings());

        String rtspUrl = AppSettings.getWifiCameraRtspUrl();

        // A stored RTSP URL for the Wi-Fi camera is applied again at start; a null or empty value
        // leaves it unset.
        if (rtspUrl != null && !rtspUrl.isEmpty()) {
            EncoderServiceHelper.setWifiCameraRtspUrl(rtspUrl);
        }

        BodywornStatusManager.getInstance().addListener(this);

        // start encoder
        if (AppSettings.isBodywornMode() == true) {
            setBodywornMode(true);
        }
        else {
            broadcastStartEncoder();
        }

        // update notification
        updateNotification(null);

        Logger.debug(TAG_DEBUG, "onCreate() <");
    }

    /**
     * Tears down roughly in the reverse order of onCreate. stopAndClearEncoder needs the encoder
     * still set and leaves it null, so the later updateNotification takes the branch that stops
     * the foreground notification. The service thread is quit near the end, after the camera,
     * location, sensor and button listeners have been removed.
     */
    @Override
    public void onDestroy() {
        Logger.debug(TAG_DEBUG, "onDestroy()");

        super.onDestroy();

        AppSettings.setEncoderServiceRunning(false);
        EventBus.getDefault().unregister(this);

        DeviceLogger.getInstance().stop();

        unregisterReceiver(this.bluetoothReceiver);

        PlayServicesLocationManager.getInstance().removeListener(this);

        PlaybackManager.getInstance().release();

        RecordingStateManager.getInstance().stop();

        // The camera is closed and the external cameras are stopped before the camera handlers are
        // released and before this service is removed as a frame sink.
        CameraManager2.getInstance().closeCamera();
        CameraManager2.getInstance().stopExternalCameras();

        UsbCameraHandler.getInstance().release();
        NullCameraHandler.getInstance().release();

        CameraManager2.getInstance().removeFrameSink(this);

        // With false this always takes the stop branch of updateLocationTracking.
        updateLocationTracking(false);

        RecordingStateManager.getInstance().reset();

        // Stops the timers, the archive and the encoder, releases the wake lock, force-closes the
        // camera and leaves encoder set to null.
        stopAndClearEncoder();
        CameraManager2.getInstance().release();

        this.sensorMonitor.setListener(null);
        this.sensorMonitor.release();

        BW600ButtonReceiver receiver = this.buttonReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            this.buttonReceiver = null;
        }

        // On BW600 the adapter is switched off on exit, after Prilano and beacon integration has
        // been torn down.
        if (DeviceHelper.isViProBW600() && BluetoothUtils.isBluetoothEnabled() == true) {
            setBluetoothPrilanoEnabled(false);
            BluetoothUtils.disableBluetooth();
        }

        // Drops every remote callback registered through the AIDL stub.
        this.remoteCallbacks.kill();

        this.frameEncoderHandler.cancel();

        BodywornStatusManager.getInstance().removeListener(this);
        BodywornStatusManager.getInstance().stop();

        // encoder is null by now, so this stops foreground mode and cancels the notification.
        updateNotification(null);

        DeviceHelper.notifyApplicationIsWorking(false, false);

        // The looper's thread is the service_thread created in onCreate. The cast holds because
        // ServiceHandler was built on that HandlerThread's looper.
        HandlerThread hthread = (HandlerThread) this.serviceHandler.getLooper().getThread();
        DeviceUtils.quitThread(hthread);

        AuditEvents.logApplicationClosed();

        Logger.debug(TAG_DEBUG, "onDestroy() finish");
    }

    /**
     * EventBus delivers this on the main thread when a Marker is posted, and the service stops
     * itself. onStartCommand also refuses work while DockService is running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDockingProcessStarted(Marker mkr) {
        // dock process started, stopping service
        Logger.info(TAG_DEBUG, "OnDockProcessStarted - stop encoder service");
        stopSelf();
    }

    @Override
    public void onLowMemory() {
        Log.i(TAG_DEBUG, "onLowMemory()");
        Logger.infoThread(TAG_DEBUG, "onLowMemory()");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        Log.i(TAG_DEBUG, "onTrimMemory() " + level);
        Logger.infoThread(TAG_DEBUG, "onTrimMemory() " + level);
        super.onTrimMemory(level);
    }

    /**
     * Always returns START_STICKY. A null intent or a missing action, as on a sticky restart, is
     * accepted without any work. While DockService reports running, the intent is dropped and the
     * service stops itself. Otherwise the intent is queued as MESSAGE_ENCODER, so its
     * package-qualified action is matched on the service thread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.infoThread(TAG_DEBUG, "onStartCommand()");

        int start = START_STICKY;

        if (intent == null || intent.getAction() == null) {
            return start;
        }

        boolean isDocked = DockService.isRunning;
        if (isDocked) {
            Logger.infoThread(EncoderService.class.getSimpleName(), "onStartCommand() - DOCKED - ignoring " + intent.getAction());
            stopSelf();
            return start;
        }

        postMessage(intent, MESSAGE_ENCODER);
        return start;
    }

    /**
     * Each reply goes out twice: as a global broadcast and through LocalBroadcastManager, so both
     * external and in-process receivers see it. A null intent means there is no reply and nothing
     * is sent.
     */
    private void broadcastIntent(Intent intent) {
        if (intent != null) {
            sendBroadcast(intent);
            LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(intent);
        }
    }

    /**
     * Stops only when run in background is off and no registered activity record is still alive,
     * and then returns true. setRunInBackground forces the stored setting to true, so after it has
     * run this returns false unless the setting is changed elsewhere.
     */
    private boolean tryStopService() {
        Logger.debug(TAG_DEBUG, "tryStopService >");

        if (AppSettings.isRunInBackground() == false && hasActiveCallbacks() == false) {
            Logger.debug(TAG_DEBUG, "tryStopService - STOPPING! <");
            EncoderServiceHelper.stopEncoderService();
            return true;
        }

        Logger.debug(TAG_DEBUG, "tryStopService - keep running! <");
        return false;
    }

    /**
     * Counts entries whose weak reference still resolves. Collected records stay in the map but no
     * longer count, so three entries with one collected give 2.
     */
    private int countActiveCallbacks() {
        int result = 0;

        synchronized (this.activityRecords) {
            Iterator<Entry<Integer, WeakReference<ActivityRecord>>> itr = this.activityRecords.entrySet().iterator();

            while (itr.hasNext()) {
                ActivityRecord obj = itr.next().getValue().get();

                if (obj != null) {
                    result++;
                }
            }
        }

        return result;
    }

    private boolean hasActiveCallbacks() {
        int count = countActiveCallbacks();
        return (count != 0);
    }

    // notify message received
    private synchronized void postMessage(Intent intent, int msg) {
        // Wraps the intent in a Message on serviceHandler, with what set to the message kind; a
        // null intent posts nothing. The method shares the service lock with postMessageDelayed.
        if (intent != null) {
            Message serviceMessage = serviceHandler.obtainMessage();
            serviceMessage.what = msg;
            serviceMessage.obj = intent;
            serviceHandler.sendMessage(serviceMessage);
        }
    }

    /**
     * Same as postMessage, but delivered after delayMillis. It is used for the 3,000 ms unregister
     * check, camera reopen retries and the delayed stop of beacon advertising.
     */
    private synchronized void postMessageDelayed(Intent intent, int msg, long delayMillis) {
        if (intent != null) {
            Message serviceMessage = serviceHandler.obtainMessage();
            serviceMessage.what = msg;
            serviceMessage.obj = intent;
            serviceHandler.sendMessageDelayed(serviceMessage, delayMillis);
        }
    }

    /**
     * A start first cancels any running post-recording countdown, so the countdown's later stop
     * cannot undo the new start. The method returns the recording state reply built after
     * enableArchiveRecording has applied the change.
     */
    private Intent handleRecordingRequest(boolean requested) {
        if (requested == true) {
            cancelPostRecording();
        }

        enableArchiveRecording(requested, true);
        return buildRecordingStateResponse();
    }

    /**
     * Cancels the countdown task if there is one, then always broadcasts a state reply.
     * setPostRecording(false) clears the post-recording flag only when the archive is licensed.
     */
    private void cancelPostRecording() {
        AsyncTask task = this.postRecordingTask;
        if (task != null) {
            task.cancel(true);
            this.postRecordingTask = null;
        }
        broadcastIntent(setPostRecording(false));
    }

    /**
     * Applies a recording request to the encoder and to RecordingStateManager, then opens or
     * closes the camera to match. It returns false without any change when there is no encoder, or
     * when enabling without an archive licence. A stop request while archive-while-streaming is on
     * and a stream is open keeps recording on. The camera is opened when it is not capturing but
     * recording or pre-recording is on, and is closed without force when it is capturing and
     * neither is on.
     */
    private boolean enableArchiveRecording(boolean enable, boolean notify) {
        Logger.debug("VIPRO", "enableArchiveRecording: " + enable);

        if (this.encoder == null) {
            return false;
        }

        // recording can only be enabled with a licence
        if (enable && !this.encoder.isArchiveLicensed()) {
            return false;
        }

        // keep recording while streaming if archiving while streaming
        if (!enable && AppSettings.isArchiveWhileStreaming() && streamingState == Encoder.StreamingState.STATE_STREAMING) {
            this.encoder.setArchiveRecording(true);
            RecordingStateManager.getInstance().setRecording(true);
        } else {
            this.encoder.setArchiveRecording(enable);
            RecordingStateManager.getInstance().setRecording(enable);
        }

        if (!CameraManager2.getInstance().isStreaming() && (RecordingStateManager.getInstance().isRecording() || RecordingStateManager.getInstance().isPreRecording())) {
            broadcastOpenCamera();
        } else if (CameraManager2.getInstance().isStreaming() && !RecordingStateManager.getInstance().isRecording() && !RecordingStateManager.getInstance().isPreRecording()) {
            tryCloseCamera(false);
        }

        return RecordingStateManager.getInstance().isRecording();
    }

    /**
     * Runs each action configured for a key, in order. Recording and IR LED actions are skipped
     * while face recognition is running. SOS actions act only when longPress is true, which only
     * handlePanicKeyPress passes, and a plain SOS counts as a start. Any other action only logs
     * the key as disabled.
     */
    private void processKeyActions(boolean longPress, int keyCode, ButtonAction.Action[] actions) {
        Logger.debug(TAG_DEBUG, "processKeyPressActions");

        for (ButtonAction.Action action : actions) {
            switch (action) {
                case RECORDING_START_STOP:
                case RECORDING_START:
                case RECORDING_STOP:
                    if (FaceRecognizer.getInstance().isRecognizing() == true) {
                        break;
                    }

                    handleRecordingKey(action, RecordingTrigger.OPERATOR);
                    break;
                case BOOKMARK:
                    handleBookmarkKey();
                    break;
                case SOS:
                case SOS_START:
                case SOS_STOP:
                    if (longPress == true) {
                        if (action == ButtonAction.Action.SOS_START) {
                            EncoderServiceHelper.sendAlertStartEvent();
                            AuditEvents.logOperatorPressedSosStartButton();
                        }
                        else if (action == ButtonAction.Action.SOS_STOP) {
                            EncoderServiceHelper.sendAlertEndEvent();
                            AuditEvents.logOperatorPressedSosStopButton();
                        }
                        else {
                            EncoderServiceHelper.sendAlertStartEvent();
                            AuditEvents.logOperatorPressedSosStartButton();
                        }

                        EventLogger.logAlert();
                    }
                    break;
                case SNAPSHOT:
                    handleSnapshotKey();
                    break;
                case FACE_RECOGNITION:
                    handleFaceRecognitionKey();
                    break;
                case IR_LED:
                case IR_LED_START:
                case IR_LED_STOP:
                    if (FaceRecognizer.getInstance().isRecognizing() == true) {
                        break;
                    }

                    handleIrLedKey(action);
                    break;
                case SILENT_MODE:
                    boolean silentMode = AppSettings.isSilentMode();
                    setSilentMode(!silentMode);
                    break;
                case SILENT_MODE_START:
                    setSilentMode(true);
                    break;
                case SILENT_MODE_STOP:
                    setSilentMode(false);
                    break;
                default:
                    Logger.debug("Actions", "KEY " + keyCode + " DISABLED");
                    break;
            }
        }
    }

    /**
     * A beacon detection can only start recording, with the BEACON trigger; any other action is
     * logged and ignored.
     */
    private void processBeaconActions(ButtonAction.Action[] actions) {
        Logger.debug(TAG_DEBUG, "processBeaconDetectedActions");

        for (ButtonAction.Action action : actions) {
            switch (action) {
                case RECORDING_START:
                    handleRecordingKey(action, RecordingTrigger.BEACON);
                    break;
                default:
                    Logger.debug("processBeaconDetectedActions", " DISABLED");
                    break;
            }
        }
    }

    /**
     * Unholstering a Prilano supports a recording start with the PRILANO trigger and an alert
     * start; other actions are logged and ignored.
     */
    private void processPrilanoActions(ButtonAction.Action[] actions) {
        Logger.debug(TAG_DEBUG, "processPrilanoActions");

        for (ButtonAction.Action action : actions) {
            switch (action) {
                case RECORDING_START:
                    handleRecordingKey(action, RecordingTrigger.PRILANO);
                    break;
                case SOS_START:
                    EncoderServiceHelper.sendAlertStartEvent();
                    AuditEvents.logPrilanoAlertStart();
                    EventLogger.logAlert();
                    break;
                default:
                    Logger.debug("PrilanoActions", " DISABLED");
                    break;
            }
        }
    }

    /**
     * Maps a monitor network name onto the names passed to the encoder. Most names pass through
     * unchanged; HSPA and HSPAP are reported as HSDPA, EVDOREVB as EVDOREVA, and No Connection as
     * LAN. Any other name returns null, which applyConnectionSettings passes on as the type.
     * networkType must not be null, because contentEquals is called on it.
     */
    private String mapNetworkType(String networkType) {
        if (networkType.contentEquals("GPRS")) {
            return "GPRS";
        }
        else if (networkType.contentEquals("EDGE")) {
            return "EDGE";
        }
        else if (networkType.contentEquals("3G/UMTS")) {
            return "3G/UMTS";
        }
        else if (networkType.contentEquals("HSDPA")) {
            return "HSDPA";
        }
        else if (networkType.contentEquals("HSUPA")) {
            return "HSUPA";
        }
        else if (networkType.contentEquals("HSPA")) {
            return "HSDPA";
        }
        else if (networkType.contentEquals("HSPAP")) {
            return "HSDPA";
        }
        else if (networkType.contentEquals("1XRTT")) {
            return "1XRTT";
        }
        else if (networkType.contentEquals("EVDOREV0")) {
            return "EVDOREV0";
        }
        else if (networkType.contentEquals("EVDOREVA")) {
            return "EVDOREVA";
        }
        else if (networkType.contentEquals("EVDOREVB")) {
            return "EVDOREVA";
        }
        else if (networkType.contentEquals("LTE")) {
            return "LTE";
        }
        else if (networkType.contentEquals("WIMAX")) {
            return "WIMAX";
        }
        else if (networkType.contentEquals("WLAN")) {
            return "WLAN";
        }
        else if (networkType.contentEquals("LAN")) {
            return "LAN";
        }
        else if (networkType.contentEquals("No Connection")) {
            return "LAN";
        }
        else {
            return null;
        }
    }

    /**
     * Pushes the mapped type and the interface name to the encoder, and records the monitor's raw
     * network name in the device logger state.
     */
    public void applyConnectionSettings(String type, String subType) {
        this.encoder.setConnectionType(type, subType);

        DeviceLoggerState.setNetworkTypeName(this.networkMonitor.getNetworkName());
    }

    /**
     * A false request is overridden to true before it is stored. The reply carries true either
     * way, and a copy with ACTION_SET_SETTINGS_RESPONSE is broadcast at once for settings screens,
     * while the original is returned for the handler to broadcast. When the stored setting reads
     * true, a start message is also posted; startEncoder answers it with only a reply if the
     * encoder is already started.
     */
    private Intent setRunInBackground(boolean runInBackground) {
        if (runInBackground == false) {
            Logger.warning(TAG_DEBUG, "ATTEMPTING TO DISABLE RUN IN BACKGROUND ON BW DEVICE - OVERRIDING");
            runInBackground = true;
        }

        AppSettings.setRunInBackground(runInBackground);

        Intent intent = new Intent("ACTION_SET_RUN_IN_BACKGROUND_RESPONSE");
        intent.putExtra("EXTRA_boolean", true);

        // notify anyone that might be in shared settings activity
        Intent copy = new Intent(intent);
        copy.setAction("ACTION_SET_SETTINGS_RESPONSE");
        broadcastIntent(copy);

        if (AppSettings.isRunInBackground()) {
            broadcastStartEncoder();
        }
        else {
            tryStopService();
        }

        return intent;
    }

    /**
     * Does nothing while Bluetooth integration is off in settings. Enabling connects Prilano and,
     * when nearby cameras are on, starts beacon detection. Disabling reverses both and also stops
     * beacon advertising. The method holds the service lock, and the nested
     * setPrilanoIntegrationEnabled takes the same lock again reentrantly.
     */
    private synchronized void setBluetoothPrilanoEnabled(boolean enable) {
        if (AppSettings.isBluetoothIntegrationEnabled() == false) {
            return;
        }

        if (enable) {
            setPrilanoIntegrationEnabled(true);

            if (AppSettings.isNearbyCamerasEnabled() == true) {
                BeaconManager.getInstance().addListener(this);
                BeaconManager.getInstance().startDetection();
            }
        }
        else {
            setPrilanoIntegrationEnabled(false);

            if (AppSettings.isNearbyCamerasEnabled() == true) {
                BeaconManager.getInstance().removeListener(this);
                BeaconManager.getInstance().stopDetection();
                BeaconManager.getInstance().stopAdvertising();
            }
        }
    }

    /**
     * Creates and connects a PrilanoManager only if none exists and Bluetooth is on, so repeated
     * enables keep the one manager, and an enable while Bluetooth is off does nothing until a
     * later STATE_ON. Disabling removes the listener before disconnecting, then clears the field.
     */
    private synchronized void setPrilanoIntegrationEnabled(boolean enable) {
        if (enable) {
            Logger.info(TAG_DEBUG, "handlePrilanoIntegrationEnable - enabling Prilano devices");

            if (this.prilanoManager == null && BluetoothUtils.isBluetoothEnabled() == true) {
                this.prilanoManager = new PrilanoManager();
                this.prilanoManager.addListener(this);
                this.prilanoManager.connect();
            }
        }
        else {
            Logger.info(TAG_DEBUG, "handlePrilanoIntegrationEnable - disabling Prilano devices");

            if (this.prilanoManager != null) {
                this.prilanoManager.removeListener(this);
                this.prilanoManager.disconnect();
                this.prilanoManager = null;
            }
        }
    }

    // ****************************************************
    // IPC (Inter Process Communication)
    // ****************************************************

    final RemoteCallbackList<IEncoderServiceCallback> remoteCallbacks = new RemoteCallbackList<>();

    // Only allows callbacks to be registered, remaining api calls should come via serviceHandler.

    private IEncoderService.Stub remoteBinder = new IEncoderService.Stub() {
        // Null callbacks are ignored. Besides registration, the list is only counted in
        // tryCloseCamera's log and killed in onDestroy.
        @Override
        public synchronized void registerCallback(IEncoderServiceCallback cb) {
            if (cb != null) {
                EncoderService.this.remoteCallbacks.register(cb);
            }
        }

        @Override
        public synchronized void unregisterCallback(IEncoderServiceCallback cb) {
            if (cb != null) {
                EncoderService.this.remoteCallbacks.unregister(cb);
            }
        }
    };

    /**
     * Stores a weak reference keyed by the record's hashCode, so two records with equal hash codes
     * share one slot and the later one replaces the earlier. It then refreshes the foreground
     * activity, which may persist a result target, and posts ACTION_CALLBACK_REGISTERED. That
     * message starts the encoder if needed and enables the internal camera preview.
     */
    public void registerActivity(ActivityRecord rec) {
        if (rec == null) {
            return;
        }

        synchronized (this.activityRecords) {
            this.activityRecords.put(rec.hashCode(), new WeakReference<>(rec));
        }

        findForegroundActivity();
        broadcastCallbackRegistered();
    }

    /**
     * Removes the record at once, but the check on whether to stop the service runs 3,000 ms later
     * through ACTION_CALLBACK_UNREGISTERED. A record registered within that window is therefore
     * counted when the check runs.
     */
    public void unregisterActivity(ActivityRecord rec) {
        if (rec == null) {
            return;
        }

        synchronized (this.activityRecords) {
            this.activityRecords.remove(Integer.valueOf(rec.hashCode()));
        }

        broadcastCallbackUnregistered();
    }

    /**
     * Used for ACTION_UNREGISTER_CALLBACK, where a client passes back its record's hashCode. An
     * unknown hash changes nothing and posts no unregister check.
     */
    void unregisterCallback(int hashCode) {
        boolean unregistered = false;

        // the client hash is passed back to unregister a callback from the service
        synchronized (this.activityRecords) {
            if (this.activityRecords.containsKey(hashCode) == true) {
                unregistered = true;
                this.activityRecords.remove(Integer.valueOf(hashCode));
            }
        }

        if (unregistered) {
            broadcastCallbackUnregistered();
        }
    }

    private void broadcastCallbackRegistered() {
        postMessage(new Intent("ACTION_CALLBACK_REGISTERED"), MESSAGE_INTENT);
    }

    private void broadcastCallbackUnregistered() {
        postMessageDelayed(new Intent("ACTION_CALLBACK_UNREGISTERED"), MESSAGE_INTENT, 3000L);
    }

    public ServerConfig getServerConfig() {
        return this.encoder.getCredentials();
    }

    /**
     * Walks the registered records from the most recently inserted one backwards and returns the
     * first activity it finds. Collected records and records without an activity are skipped, and
     * when none has an activity the result is null. When the chosen record is a result target, its
     * class is persisted through setLastResultActivity.
     */
    private synchronized Activity findForegroundActivity() {
        synchronized (this.activityRecords) {
            ArrayList<WeakReference<ActivityRecord>> activityList = new ArrayList<>(this.activityRecords.values());
            // A listIterator starting at size() is positioned after the last element, so
            // hasPrevious and previous walk the records in reverse insertion order.
            ListIterator<WeakReference<ActivityRecord>> itr = activityList.listIterator(this.activityRecords.size());

            Activity activity = null;
            while (itr.hasPrevious()) {
                ActivityRecord rec = itr.previous().get();
                if (rec == null) {
                    continue;
                }

                // get activity
                activity = rec.getActivity();
                if (activity == null) {
                    continue;
                }

                // update most recent activity
                if (rec.isResultTarget() == true) {
                    setLastResultActivity(activity.getClass());
                }

                break;
            }
            return activity;
        }
    }

    /**
     * Keeps the class and writes its name to the init preferences under last_result_activity,
     * which onCreate reads back. cls must not be null, because getName is called on it.
     */
    private synchronized void setLastResultActivity(Class<?> cls) {
        this.lastResultActivityClass = cls;

        // update persisted setting
        PrefsMap prefs = PrefsMap.getInstance(this, AppSettings.initPrefs, Context.MODE_PRIVATE);
        prefs.put("last_result_activity", cls.getName());
    }

    // ****************************************************
    // Intents
    // ****************************************************

    public static String qualifyAction(String intent) {
        // Prefixes the action with this class's package name and a dot, so ACTION_PING becomes
        // com.lorrevel.encoderlogic.service.ACTION_PING. External intents must use this form to
        // match in the MESSAGE_ENCODER branch of ServiceHandler.
        String packageName = EncoderService.class.getPackage().getName();
        packageName += "." + intent;
        return packageName;
    }

    /**
     * Builds a snapshot of the recording state for clients. The disk flags compare getDiskUsage
     * with 100 and with the full threshold. With a threshold of 95, usage 97 sets only
     * almost-full, usage 100 sets only full, and usage 50 sets neither. Without an encoder the
     * reply carries only its action.
     */
    private Intent buildRecordingStateResponse() {
        Intent resp = new Intent("ACTION_GET_RECORDING_STATE_RESPONSE");
        if (this.encoder != null) {
            boolean recording = RecordingStateManager.getInstance().isRecording();
            boolean preRecording = RecordingStateManager.getInstance().isPreRecording();
            boolean postRecording = RecordingStateManager.getInstance().isPostRecording();
            boolean diskFull = this.encoder.getDiskUsage() >= 100;
            boolean diskAlmostFull = this.encoder.getDiskUsage() < 100 && this.encoder.getDiskUsage() >= this.encoder.getDiskFullThreshold();
            boolean licensed = this.encoder.isArchiveLicensed();
            String mode = this.encoder.getArchiveMode().name();
            boolean storageFailure = this.blinkingActive.get();
            resp.putExtra("EXTRA_boolean_archive_recording", recording);
            resp.putExtra("EXTRA_boolean_pre_recording", preRecording);
            resp.putExtra("EXTRA_boolean_post_recording", postRecording);
            resp.putExtra("EXTRA_boolean_archive_disk_full", diskFull);
            resp.putExtra("EXTRA_boolean_archive_disk_almost_full", diskAlmostFull);
            resp.putExtra("EXTRA_parcelable_archive_mode", mode);
            resp.putExtra("EXTRA_parcelable_archive_licensed", licensed);
            resp.putExtra("EXTRA_boolean_archive_storage_failure", storageFailure);
        }
        return resp;
    }

    /**
     * Post-recording is flagged only when the archive is licensed, and enabling it also lights the
     * device's post-recording indicator. The method always returns a fresh recording state reply.
     */
    private Intent setPostRecording(boolean enable) {
        if (this.encoder != null && this.encoder.isArchiveLicensed() == true) {
            RecordingStateManager.getInstance().setPostRecording(enable);

            if (enable) {
                DeviceHelper.notifyPostRecording(true);
            }
        }

        return buildRecordingStateResponse();
    }

    /**
     * Runs every posted message on the service thread, one at a time and in posting order.
     */
    class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        /**
         * Accepts only messages whose obj is an Intent with an action; anything else is logged.
         * MESSAGE_ENCODER compares against qualifyAction names: PING and START_ENCODER are tested
         * by their own if statements ahead of one else-if chain. MESSAGE_INTENT compares bare
         * names. Branches that have a reply assign response, which is broadcast at the end.
         * Branches that leave it null, and MESSAGE_INTENT actions with no branch, broadcast
         * nothing.
         */
        @Override
        public void handleMessage(Message msg) {
            // evaluate message
            if (msg.obj instanceof Intent && ((Intent) msg.obj).getAction() != null) {
                Intent intent = (Intent) msg.obj;
                String action = intent.getAction();
                Intent response = null;

                if (msg.what == MESSAGE_ENCODER) {
                    if (action.equals(qualifyAction("ACTION_PING"))) {
                        response = new Intent("ACTION_PING_RESPONSE");
                    }
                    if (action.equals(qualifyAction("ACTION_START_ENCODER"))) {
                        Logger.debug(TAG_DEBUG, "handle action start encoder");
                        broadcastStartEncoder();
                    }
                    // Stop sequence: cancel any post-recording countdown so it cannot fire after
                    // the stop, stop the encoder, cancel the notification, then stop the service.
                    // The encoder reference stays set here, and onDestroy clears it.
                    if (action.equals(qualifyAction("ACTION_STOP_ENCODER_AND_SERVICE"))) {
                        Logger.debug(TAG_DEBUG, "handle action stop encoder and service");

                        // cancel pending post recording
                        AsyncTask task = EncoderService.this.postRecordingTask;

                        if (task != null) {
                            Logger.debug(TAG_DEBUG, "0 - Terminate post recording");

                            task.cancel(true);
                            EncoderService.this.postRecordingTask = null;
                        }

                        Logger.debug(TAG_DEBUG, "1 - Stop Encoder");

                        if (EncoderService.this.encoder != null) {
                            EncoderService.this.encoder.stop();
                        }

                        Logger.debug(TAG_DEBUG, "2 - Set running flag to false");

                        Logger.debug(TAG_DEBUG, "3 - Cancel notification");

                        // cancel notification
                        EncoderController.cancel();

                        Logger.debug(TAG_DEBUG, "4 - Stop self");

                        // stop service
                        stopSelf();

                    } else if (action.equals(qualifyAction("ACTION_GET_BODYWORN_STATUS"))) {
                        // Sends no direct reply. BodywornStatusManager calls back onStatusChanged,
                        // which broadcasts ACTION_BODYWORN_STATUS_UPDATED.
                        BodywornStatusManager.getInstance().notifyListeners();
                    } else if (action.equals(qualifyAction("ACTION_UNREGISTER_CALLBACK"))) {
                        // A missing extra gives 0, which only unregisters a record whose hashCode
                        // happens to be 0.
                        int hashCode = intent.getIntExtra("EXTRA_int", 0);
                        unregisterCallback(hashCode);
                    } else if (action.equals(qualifyAction("ACTION_GET_ENCODER_STATE"))) {
                        // Reads the encoder without a null check, so this action needs a live
                        // encoder. The performance fields are the cached values from the last
                        // performance update.
                        response = new Intent("ACTION_GET_ENCODER_STATE_RESPONSE");
                        response.putExtra("EXTRA_boolean_encoder_started", EncoderService.this.encoder.isStarted());
                        response.putExtra("EXTRA_boolean_run_in_background", AppSettings.isRunInBackground());
                        response.putExtra("EXTRA_string_LinkState", EncoderService.this.encoder.getLinkState().toString());
                        response.putExtra("EXTRA_boolean_encryption_enabled", EncoderService.this.encoder.isEncryptionEnabled());
                        response.putExtra("EXTRA_string_ErrorState", EncoderService.this.encoder.getErrorState().toString());
                        response.putExtra("EXTRA_string_PerformanceState", EncoderService.this.performanceState.toString());
                        response.putExtra("EXTRA_int", EncoderService.this.performanceValue);
                    } else if (action.equals(qualifyAction("ACTION_GET_ENCODER_TIMEZONE_ID"))) {
                        response = new Intent("ACTION_GET_ENCODER_TIMEZONE_ID_RESPONSE");
                        response.putExtra("EXTRA_String", EncoderService.this.encoder.getTimezoneId());
                    } else if (action.equals(qualifyAction("ACTION_GET_STREAMING_STATE"))) {
                        response = new Intent("ACTION_GET_STREAMING_STATE_RESPONSE");
                        response.putExtra("EXTRA_string_StreamingState", EncoderService.this.encoder.getStreamingState().toString());
                    } else if (action.equals(qualifyAction("ACTION_IS_ENCODER_STARTED"))) {
                        response = new Intent("ACTION_IS_ENCODER_STARTED_RESPONSE");
                        response.putExtra("EXTRA_boolean_encoder_started", EncoderService.this.encoder.isStarted());
                    } else if (action.equals(qualifyAction("ACTION_FACTORY_RESET"))) {
                        AppSettings.clearSettings();
                        response = new Intent("ACTION_FACTORY_RESET_RESPONSE");
                        response.putExtra("EXTRA_boolean", true);
                    } else if (action.equals(qualifyAction("ACTION_GET_CREDENTIALS"))) {
                        response = new Intent("ACTION_GET_CREDENTIALS_RESPONSE");
                        response.putExtra("EXTRA_Parcelable", EncoderService.this.encoder.getCredentials());
                        response.putExtra("EXTRA_boolean", true);
                    } else if (action.equals(qualifyAction("ACTION_SET_CREDENTIALS"))) {
                        ServerConfig credentials = (ServerConfig) intent.getParcelableExtra("EXTRA_Parcelable");
                        setCredentials(credentials);
                    } else if (action.equals(qualifyAction("ACTION_GET_CRYPTO"))) {
                        response = new Intent("ACTION_GET_CRYPTO_RESPONSE");
                        response.putExtra("EXTRA_Parcelable", AppSettings.getInitSettings());
                        response.putExtra("EXTRA_boolean", true);
                    } else if (action.equals(qualifyAction("ACTION_SET_CRYPTO"))) {
                        ServerCredentials credentials = (ServerCredentials) intent.getParcelableExtra("EXTRA_Parcelable");
                        // Applies the given crypto settings to the encoder without persisting
                        // them. ACTION_SET_CRYPTO_AND_PERSIST stores them first and then applies
                        // the stored copy.
                        response = setCrypto(credentials);
                    } else if (action.equals(qualifyAction("ACTION_SET_CRYPTO_AND_PERSIST"))) {
                        ServerCredentials credentials = (ServerCredentials) intent.getParcelableExtra("EXTRA_Parcelable");
                        setCryptoAndPersist(credentials);
                    } else if (action.equals(qualifyAction("ACTION_REQUEST_LICENCE"))) {
                        boolean success = true;
                        response = new Intent("ACTION_REQUEST_LICENCE_RESPONSE");
                        response.putExtra("EXTRA_boolean", success);
                    } else if (action.equals(qualifyAction("ACTION_GET_CURRENT_PROFILE"))) {
                        // EXTRA_boolean tells the client whether a profile exists, since the
                        // profile extra may be null.
                        EncodingProfile profile = EncoderService.this.encoder.getCurrentProfile();
                        response = new Intent("ACTION_GET_CURRENT_PROFILE_RESPONSE");
                        response.putExtra("EXTRA_boolean", profile != null);
                        response.putExtra("EXTRA_Parcelable", profile);
                    } else if (action.equals(qualifyAction("ACTION_SET_PROFILE"))) {
                        // A missing profile or a cleared encoder is ignored, and no reply is sent
                        // for this action.
                        EncodingProfile profile = (EncodingProfile) intent.getParcelableExtra("EXTRA_Parcelable");

                        // notify encoder
                        if (profile != null && EncoderService.this.encoder != null) {
                            EncoderService.this.encoder.setProfile(profile);
                        }
                    } else if (action.equals(qualifyAction("ACTION_GET_CAMERA_DESCRIPTORS"))) {
                        // The camera list comes straight from the camera manager, so it answers
                        // even without an encoder.
                        final ArrayList<CameraInfo> cameraDescriptorList = CameraManager2.getInstance().getCameraDescriptors();
                        response = new Intent("ACTION_GET_CAMERA_DESCRIPTORS_RESPONSE");
                        response.putParcelableArrayListExtra("EXTRA_Parcelable_ArrayList", cameraDescriptorList);
                        response.putExtra("EXTRA_boolean", true);
                    } else if (action.equals(qualifyAction("ACTION_GET_STREAMING_DIMENSIONS"))) {
                        // This getter and the stream and bandwidth ones that follow send no reply
                        // when the encoder is gone.
                        if (EncoderService.this.encoder != null) {
                            StreamingDimensionListParcel parcel = EncoderService.this.encoder.getStreamingDimensions();

                            response = new Intent("ACTION_GET_STREAMING_DIMENSIONS_RESPONSE");
                            response.putExtra("EXTRA_Parcelable", parcel);
                        }
                    } else if (action.equals(qualifyAction("ACTION_GET_STREAMING_PROFILES"))) {
                        if (EncoderService.this.encoder != null) {
                            StreamProfileList parcel = EncoderService.this.encoder.getStreamingProfiles();
                            response = new Intent("ACTION_GET_STREAMING_PROFILES_RESPONSE");
                            response.putExtra("EXTRA_Parcelable", parcel);
                        }
                    } else if (action.equals(qualifyAction("ACTION_GET_BANDWIDTH_CONFIG"))) {
                        if (EncoderService.this.encoder != null) {
                            BandwidthProfileList parcel = EncoderService.this.encoder.getBandwidthConfig();

                            response = new Intent("ACTION_GET_BANDWIDTH_CONFIG_RESPONSE");
                            response.putExtra("EXTRA_Parcelable", parcel);
                        }
                    } else if (action.equals(qualifyAction("ACTION_SET_BANDWIDTH_CONFIG"))) {
                        if (EncoderService.this.encoder != null) {
                            BandwidthProfileList parcel = (BandwidthProfileList) intent.getParcelableExtra("EXTRA_Parcelable");
                            boolean result = EncoderService.this.encoder.setBandwidthConfig(parcel);

                            response = new Intent("ACTION_SET_BANDWIDTH_CONFIG_RESPONSE");
                            response.putExtra("EXTRA_boolean", result);
                        }
                    } else if (action.equals(qualifyAction("ACTION_GET_STREAM_CONFIG"))) {
                        if (EncoderService.this.encoder != null) {
                            StreamConfigParcel parcel = EncoderService.this.encoder.getStreamConfig();

                            response = new Intent("ACTION_GET_STREAM_CONFIG_RESPONSE");
                            response.putExtra("EXTRA_Parcelable", parcel);
                        }
                    } else if (action.equals(qualifyAction("ACTION_SET_STREAM_CONFIG"))) {
                        if (EncoderService.this.encoder != null) {
                            StreamConfigParcel parcel = (StreamConfigParcel) intent.getParcelableExtra("EXTRA_Parcelable");
                            boolean result = EncoderService.this.encoder.setStreamConfig(parcel);

                            response = new Intent("ACTION_SET_STREAM_CONFIG_RESPONSE");
                            response.putExtra("EXTRA_boolean", result);
                        }
                    } else if (action.equals(qualifyAction("ACTION_GET_TVI_CODEC_MODES"))) {
                        // Reads the encoder without a null check, as do the audio quality, disk
                        // usage and archive profile actions below.
                        CodecModeList parcel = EncoderService.this.encoder.getTviCodecModes();
                        response = new Intent("ACTION_GET_TVI_CODEC_MODES_RESPONSE");
                        response.putExtra("EXTRA_Parcelable", parcel);
                    } else if (action.equals(qualifyAction("ACTION_GET_AUDIO_QUALITY_OPTIONS"))) {
                        AudioQualities parcel = EncoderService.this.encoder.getAudioQualityOptions();

                        response = new Intent("ACTION_GET_AUDIO_QUALITY_OPTIONS_RESPONSE");
                        response.putExtra("EXTRA_Parcelable", parcel);
                    } else if (action.equals(qualifyAction("ACTION_SET_CURRENT_CAMERA"))) {
                        // Switches the encoder input, then closes and reopens the camera so that
                        // capture follows the new index. A missing extra selects input 0.
                        int cameraId = intent.getIntExtra("EXTRA_int", 0);
                        if (EncoderService.this.encoder != null) {
                            EncoderService.this.encoder.setVideoInput(cameraId);
                            reopenCamera();

                            response = new Intent("ACTION_SET_CURRENT_CAMERA_RESPONSE");
                            response.putExtra("EXTRA_int", cameraId);
                        }
                    } else if (action.equals(qualifyAction("ACTION_TRY_CLOSE_CURRENT_CAMERA"))) {
                        // Passes on the client's force flag. Without force, the close is refused
                        // while streaming, recording, pre-recording or while activities are
                        // registered.
                        boolean force = intent.getBooleanExtra("EXTRA_boolean", false);
                        tryCloseCamera(force);
                    } else if (action.equals(qualifyAction("ACTION_TRY_OPEN_CURRENT_CAMERA"))) {
                        boolean force = intent.getBooleanExtra("EXTRA_boolean", false);
                        tryOpenCamera(force);
                    } else if (action.equals(qualifyAction("ACTION_GET_ENCODE_ASPECT_RATIO"))) {
                        int aspectRatio = 0;
                        if (EncoderService.this.encoder != null) {
                            aspectRatio = EncoderService.this.encoder.getAspectRatio();
                        }
                        response = new Intent("ACTION_GET_ENCODE_ASPECT_RATIO_RESPONSE");
                        response.putExtra("EXTRA_int", aspectRatio);
                    } else if (action.equals(qualifyAction("ACTION_SET_ENCODE_ASPECT_RATIO"))) {
                        // Replies with the GET action and the value read back from the encoder
                        // after setting it. That read-back value is also what gets stored, so an
                        // adjusted ratio is reported and saved as applied. Without an encoder the
                        // reply carries 0 and nothing is stored.
                        int aspectRatio = intent.getIntExtra("EXTRA_int", 0);
                        int applied = 0;
                        response = new Intent("ACTION_GET_ENCODE_ASPECT_RATIO_RESPONSE");
                        if (EncoderService.this.encoder != null) {
                            // store locally
                            EncoderService.this.encoder.setAspectRatio(aspectRatio);
                            applied = EncoderService.this.encoder.getAspectRatio();

                            // store in settings
                            AppSettings.setAspectRatio(applied);
                        }
                        response.putExtra("EXTRA_int", applied);
                    } else if (action.equals(qualifyAction("ACTION_GET_AUDIO_ENABLED"))) {
                        boolean enabled = false;
                        if (EncoderService.this.encoder != null) {
                            enabled = EncoderService.this.encoder.isAudioEnabled();
                        }
                        response = new Intent("ACTION_GET_AUDIO_ENABLED_RESPONSE");
                        response.putExtra("EXTRA_boolean", enabled);
                    } else if (action.equals(qualifyAction("ACTION_SET_AUDIO_ENABLED"))) {
                        // Updates both the encoder and the camera manager, so this action needs a
                        // live encoder.
                        boolean enabled = intent.getBooleanExtra("EXTRA_boolean", false);
                        setAudioEnabled(enabled);
                    } else if (action.equals(qualifyAction("ACTION_GET_AUDIO_ONLY_ENABLED"))) {
                        boolean enabled = false;
                        if (EncoderService.this.encoder != null) {
                            enabled = EncoderService.this.encoder.isAudioOnlyEnabled();
                        }
                        response = new Intent("ACTION_GET_AUDIO_ONLY_ENABLED_RESPONSE");
                        response.putExtra("EXTRA_boolean", enabled);
                    } else if (action.equals(qualifyAction("ACTION_SET_AUDIO_ONLY_ENABLED"))) {
                        boolean enabled = intent.getBooleanExtra("EXTRA_boolean", false);
                        if (EncoderService.this.encoder != null) {
                            EncoderService.this.encoder.setAudioOnlyEnabled(enabled);
                        }
                    } else if (action.equals(qualifyAction("ACTION_GET_GPS_ENABLED"))) {
                        boolean enabled = false;
                        if (EncoderService.this.encoder != null) {
                            enabled = EncoderService.this.encoder.isGpsEnabled();
                        }
                        response = new Intent("ACTION_GET_GPS_ENABLED_RESPONSE");
                        response.putExtra("EXTRA_boolean", enabled);
                    } else if (action.equals(qualifyAction("ACTION_SET_GPS_ENABLED"))) {
                        boolean enabled = intent.getBooleanExtra("EXTRA_boolean", false);
                        // setGpsEnabled also starts or stops location tracking, and disabling
                        // clears the location held by the encoder.
                        setGpsEnabled(enabled);
                    } else if (action.equals(qualifyAction("ACTION_GET_CAPTURE_DIMENSIONS"))) {
                        CaptureConfig captureSetting = AppSettings.getCaptureSettings();
                        response = new Intent("ACTION_GET_CAPTURE_DIMENSIONS_RESPONSE");
                        response.putExtra("EXTRA_boolean", true);
                        response.putExtra("EXTRA_Parcelable", captureSetting);
                    } else if (action.equals(qualifyAction("ACTION_SET_CAPTURE_DIMENSIONS"))) {
                        response = new Intent("ACTION_SET_CAPTURE_DIMENSIONS_RESPONSE");
                        // A missing config is reported as failure. Otherwise the settings are
                        // stored, and the camera is closed and reopened through queued messages.
                        CaptureConfig config = (CaptureConfig) intent.getParcelableExtra("EXTRA_Parcelable");
                        if (config == null) {
                            response.putExtra("EXTRA_boolean", false);
                        } else {
                            setCaptureDimensions(config);
                            response.putExtra("EXTRA_boolean", true);
                        }
                    } else if (action.equals(qualifyAction("ACTION_GET_CAPTURE_FPS"))) {
                        float captureFps = AppSettings.getCaptureFps();
                        Logger.debug(TAG_DEBUG, "getCaptureFps: " + captureFps);
                        response = new Intent("ACTION_GET_CAPTURE_FPS_RESPONSE");
                        response.putExtra("EXTRA_float", captureFps);
                    } else if (action.equals(qualifyAction("ACTION_SET_CAPTURE_FPS"))) {
                        // A missing extra gives 0.0. The fps is stored and the camera is reopened
                        // through a queued close and a queued open.
                        float captureFps = intent.getFloatExtra("EXTRA_float", 0.0F);
                        setCaptureFps(captureFps);
                    } else if (action.equals(qualifyAction("ACTION_GET_BW600_EIS"))) {
                        boolean eis = AppSettings.isBw600EisEnabled();
                        Logger.debug(TAG_DEBUG, "getBW600EISEnabled: " + eis);
                        response = new Intent("ACTION_GET_BW600_EIS_RESPONSE");
                        response.putExtra("EXTRA_boolean", eis);
                    } else if (action.equals(qualifyAction("ACTION_SET_BW600_EIS"))) {
                        boolean eisEnabled = intent.getBooleanExtra("EXTRA_boolean", false);
                        // The EIS setting is stored and the camera is reopened through the same
                        // queued close and open, so capture starts again with the new setting.
                        setBw600EisEnabled(eisEnabled);
                    } else if (action.equals(qualifyAction("ACTION_GET_AOI_ENABLED"))) {
                        boolean enabled = false;
                        if (EncoderService.this.encoder != null) {
                            enabled = EncoderService.this.encoder.isAoiEnabled();
                        }
                        response = new Intent("ACTION_GET_AOI_ENABLED_RESPONSE");
                        response.putExtra("EXTRA_boolean", enabled);
                    } else if (action.equals(qualifyAction("ACTION_SET_AOI_ENABLED"))) {
                        boolean enabled = intent.getBooleanExtra("EXTRA_boolean", false);
                        if (EncoderService.this.encoder != null) {
                            EncoderService.this.encoder.setAoiEnabled(enabled);
                        }
                    } else if (action.equals(qualifyAction("ACTION_GET_AOI_BIAS"))) {
                        int value = 0;
                        if (EncoderService.this.encoder != null) {
                            value = EncoderService.this.encoder.getAoiBias();
                        }
                        response = new Intent("ACTION_GET_AOI_BIAS_RESPONSE");
                        response.putExtra("EXTRA_int", value);
                        response.putExtra("EXTRA_boolean", true);
                    } else if (action.equals(qualifyAction("ACTION_SET_AOI_BIAS"))) {
                        int value = intent.getIntExtra("EXTRA_int", 0);
                        if (EncoderService.this.encoder != null) {
                            EncoderService.this.encoder.setAoiBias(value);
                        }
                    } else if (action.equals(qualifyAction("ACTION_GET_SILENT_MODE_ENABLED"))) {
                        boolean value = AppSettings.isSilentMode();
                        response = new Intent("ACTION_GET_SILENT_MODE_ENABLED_RESPONSE");
                        response.putExtra("EXTRA_boolean", value);
                    } else if (action.equals(qualifyAction("ACTION_GET_ALERT_STATE"))) {
                        response = new Intent("ACTION_GET_ALERT_STATE_RESPONSE");
                        response.putExtra("EXTRA_boolean", EncoderService.this.alertActive.get());
                    } else if (action.equals(qualifyAction("ACTION_GET_IR_MODE_ENABLED"))) {
                        // Reading the IR state also pushes it to the camera manager, so the camera
                        // follows the LED even on a get.
                        boolean value = LEDFactory.getInstance().isIRLedOn();
                        CameraManager2.getInstance().setIrEnabled(value);

                        response = new Intent("ACTION_GET_IR_MODE_ENABLED_RESPONSE");
                        response.putExtra("EXTRA_boolean", value);
                    } else if (action.equals(qualifyAction("ACTION_SET_IR_MODE_ENABLED"))) {
                        boolean enabled = intent.getBooleanExtra("EXTRA_boolean", false);
                        // Leaves the LED and camera untouched when the LED already matches the
                        // request.
                        response = buildIrModeResponse(enabled);
                    } else if (action.equals(qualifyAction("ACTION_SET_MEDIA_AUDIO_VOLUME"))) {
                        int volume = intent.getIntExtra("EXTRA_int", 0);
                        // Stores the volume on a 0 to 10 scale and scales it to the music stream;
                        // there is no reply.
                        setMediaAudioVolume(volume);
                    } else if (action.equals(qualifyAction("ACTION_GET_VPTZ_DATA"))) {
                        response = new Intent("ACTION_GET_VPTZ_DATA_RESPONSE");
                        if (EncoderService.this.vptzData != null) {
                            response.putExtra("EXTRA_Parcelable", EncoderService.this.vptzData);
                        }
                    } else if (action.equals(qualifyAction("ACTION_GET_ARCHIVE_PLAYBACK_STATE"))) {
                        response = buildArchivePlaybackResponse();
                    } else if (action.equals(qualifyAction("ACTION_SET_ARCHIVE_RECORDING_ENABLED"))) {
                        boolean enabled = intent.getBooleanExtra("EXTRA_boolean", false);
                        // The trigger extra must hold an exact RecordingTrigger constant name,
                        // because Enum.valueOf throws for null or unknown names.
                        RecordingTrigger trigger = RecordingTrigger.valueOf(intent.getStringExtra("EXTRA_String"));
                        response = handleChangeRecordingState(trigger, enabled);
                    } else if (action.equals(qualifyAction("ACTION_GET_RECORDING_STATE"))) {
                        response = buildRecordingStateResponse();
                    } else if (action.equals(qualifyAction("ACTION_SET_ARCHIVE_PRE_RECORDING_DURATION"))) {
                        int duration = intent.getIntExtra("EXTRA_int", 0);
                        // Applies the duration to the encoder and turns pre-recording on only for
                        // a positive duration with an archive licence. Returns null, so nothing is
                        // broadcast, when there is no encoder.
                        response = setPreRecordingDuration(duration);
                    } else if (action.equals(qualifyAction("ACTION_GET_ARCHIVE_PRE_RECORDING_DURATION"))) {
                        response = new Intent("ACTION_GET_ARCHIVE_PRE_RECORDING_DURATION_RESPONSE");
                        int value = 0;
                        if (EncoderService.this.encoder != null) {
                            value = EncoderService.this.encoder.getPreRecordingDuration();
                        }
                        response.putExtra("EXTRA_int", value);
                    } else if (action.equals(qualifyAction("ACTION_SET_ARCHIVE_POST_RECORDING_DURATION"))) {
                        int duration = intent.getIntExtra("EXTRA_int", 0);
                        response = setPostRecordingDuration(duration);
                    } else if (action.equals(qualifyAction("ACTION_GET_ARCHIVE_POST_RECORDING_DURATION"))) {
                        response = new Intent("ACTION_GET_ARCHIVE_POST_RECORDING_DURATION_RESPONSE");
                        // The post-recording time lives only in settings, not in the encoder, and
                        // 0 is returned when it is unset.
                        int value = AppSettings.getPostRecordingTime(0);
                        response.putExtra("EXTRA_int", value);
                    } else if (action.equals(qualifyAction("ACTION_SET_ARCHIVE_MODE"))) {
                        // The same valueOf rule holds here: the extra must name an
                        // Encoder.OverflowPolicy constant exactly.
                        Encoder.OverflowPolicy value = Encoder.OverflowPolicy.valueOf(intent.getStringExtra("EXTRA_String"));
                        setArchiveMode(value);
                    } else if (action.equals(qualifyAction("ACTION_GET_ARCHIVE_MODE"))) {
                        response = new Intent("ACTION_GET_ARCHIVE_MODE_RESPONSE");
                        String value = "";
                        if (EncoderService.this.encoder != null) {
                            value = EncoderService.this.encoder.getArchiveMode().toString();
                        }
                        response.putExtra("EXTRA_String", value);
                    } else if (action.equals(qualifyAction("ACTION_GET_ARCHIVE_ENCRYPTION_ENABLED"))) {
                        response = new Intent("ACTION_GET_ARCHIVE_ENCRYPTION_ENABLED_RESPONSE");
                        boolean value = false;
                        if (EncoderService.this.encoder != null) {
                            value = EncoderService.this.encoder.isArchiveEncryptionEnabled();
                        }
                        response.putExtra("EXTRA_boolean", value);
                    } else if (action.equals(qualifyAction("ACTION_SET_ARCHIVE_ENCRYPTION_ENABLED"))) {
                        boolean enabled = intent.getBooleanExtra("EXTRA_boolean", false);
                        String cipherKey = intent.getStringExtra("EXTRA_String");
                        // Changing archive encryption erases the recordings first. If erasing
                        // fails, the setting stays as it was and the reply reports the encoder's
                        // current state.
                        response = buildArchiveEncryptionResponse(enabled, cipherKey);
                    } else if (action.equals(qualifyAction("ACTION_SET_ARCHIVE_DISK_FULL_THRESHOLD"))) {
                        // 95 is used as the threshold when the extra is missing.
                        int value = intent.getIntExtra("EXTRA_int", 95);
                        setArchiveDiskFullThreshold(value);
                    } else if (action.equals(qualifyAction("ACTION_GET_ARCHIVE_DISK_FULL_THRESHOLD"))) {
                        response = new Intent("ACTION_GET_ARCHIVE_DISK_FULL_THRESHOLD_RESPONSE");
                        int value = 0;
                        if (EncoderService.this.encoder != null) {
                            value = EncoderService.this.encoder.getDiskFullThreshold();
                        }
                        response.putExtra("EXTRA_int", value);
                    } else if (action.equals(qualifyAction("ACTION_GET_ARCHIVE_LOCATION"))) {
                        String value = AppSettings.getArchiveLocation();
                        response = new Intent("ACTION_GET_ARCHIVE_LOCATION_RESPONSE");
                        response.putExtra("EXTRA_String", value);
                    } else if (action.equals(qualifyAction("ACTION_SET_ARCHIVE_LOCATION"))) {
                        String value = intent.getStringExtra("EXTRA_String");
                        // save recording location to settings and live
                        if (EncoderService.this.encoder != null) {
                            // Applied live when the encoder exists and always saved, so
                            // startEncoder picks up the same value on the next start.
                            EncoderService.this.encoder.setArchiveLocation(value);
                        }
                        AppSettings.setArchiveLocation(value);
                    } else if (action.equals(qualifyAction("ACTION_GET_ARCHIVE_DISK_USAGE"))) {
                        int value = EncoderService.this.encoder.getDiskUsage();
                        response = new Intent("ACTION_GET_ARCHIVE_DISK_USAGE_RESPONSE");
                        response.putExtra("EXTRA_int", value);
                    } else if (action.equals(qualifyAction("ACTION_SET_ARCHIVE_PROFILE"))) {
                        RecordingSettings profile = (RecordingSettings) intent.getParcelableExtra("EXTRA_Parcelable");
                        boolean value = EncoderService.this.encoder.setArchiveProfile(profile);
                        response = new Intent("ACTION_SET_ARCHIVE_PROFILE_RESPONSE");
                        response.putExtra("EXTRA_boolean", value);
                    } else if (action.equals(qualifyAction("ACTION_GET_ARCHIVE_PROFILE"))) {
                        RecordingSettings value = EncoderService.this.encoder.getArchiveProfile();
                        response = new Intent("ACTION_GET_ARCHIVE_PROFILE_RESPONSE");
                        response.putExtra("EXTRA_Parcelable", value);
                    } else if (action.equals(qualifyAction("ACTION_GET_ARCHIVE_DISK_QUOTA"))) {
                        int value = 0;
                        if (EncoderService.this.encoder != null) {
                            value = EncoderService.this.encoder.getDiskQuota();
                        }
                        response = new Intent("ACTION_GET_ARCHIVE_DISK_QUOTA_RESPONSE");
                        response.putExtra("EXTRA_int", value);
                    } else if (action.equals(qualifyAction("ACTION_SET_ARCHIVE_DISK_QUOTA"))) {
                        int value = intent.getIntExtra("EXTRA_int", 0);
                        setArchiveDiskQuota(value);
                    } else if (action.equals(qualifyAction("ACTION_SEND_ALERT_START_EVENT"))) {
                        // Marks the alert active even without an encoder. With one, the alert is
                        // sent, its event id is recorded so the acknowledgement can be matched
                        // later, and the device panic indicator is set. The reply reports the
                        // alert as active.
                        EncoderService.this.alertActive.set(true);

                        // notify encoder alert started
                        if (EncoderService.this.encoder != null) {
                            int eventId = EncoderService.this.encoder.sendAlertStart();
                            recordEvent(eventId, EventType.AlertStart);
                            DeviceHelper.notifyPanic(true, true);
                        }

                        response = new Intent("ACTION_GET_ALERT_STATE_RESPONSE");
                        response.putExtra("EXTRA_boolean", true);
                    } else if (action.equals(qualifyAction("ACTION_SEND_ALERT_END_EVENT"))) {
                        // notify encoder alert ended
                        if (EncoderService.this.encoder != null) {
                            // Ends the alert on the encoder, then clears the local alert state
                            // through silenceAlert, whose reply always carries false.
                            EncoderService.this.encoder.sendAlertEnd();
                        }
                        response = silenceAlert();
                    } else if (action.equals(qualifyAction("ACTION_SILENCE_ALERT_EVENT"))) {
                        response = silenceAlert();
                    } else if (action.equals(qualifyAction("ACTION_SEND_FACE_DETECTED_EVENT"))) {
                        int faceId = intent.getIntExtra("EXTRA_int", 0);
                        String name = intent.getStringExtra("EXTRA_String");

                        // A missing name returns from handleMessage before anything is sent or
                        // broadcast.
                        if (name == null) {
                            return;
                        }

                        AuditEvents.logFaceRecognitionResultFaceSent();

                        if (EncoderService.this.encoder != null) {
                            EncoderService.this.encoder.sendFaceDetected(faceId, name);
                        }
                    } else if (action.equals(qualifyAction("ACTION_HANDLE_KEY_PRESSED"))) {
                        // A missing extra gives key code 0. The actions for the key come from the
                        // configured button map.
                        int keyCode = intent.getIntExtra("EXTRA_int", 0);
                        handleKeyPress(keyCode);
                    } else if (action.equals(qualifyAction("ACTION_HANDLE_RECORDING_KEY_PRESSED"))) {
                        // Treated as an operator start/stop toggle.
                        handleRecordingKey(ButtonAction.Action.RECORDING_START_STOP, RecordingTrigger.OPERATOR);
                    } else if (action.equals(qualifyAction("ACTION_GET_ARCHIVE_RECORDINGS_LIST"))) {
                        sendArchiveRecordingList();
                    } else if (action.equals(qualifyAction("ACTION_PLAY_ARCHIVE"))) {
                        // Passes the whole extras bundle; handlePlayArchive reads EXTRA_boolean
                        // and EXTRA_long from it.
                        handlePlayArchive(intent.getExtras());
                    } else if (action.equals(qualifyAction("ACTION_STOP_ARCHIVE"))) {
                        stopArchive();
                    } else if (action.equals(qualifyAction("ACTION_PAUSE_ARCHIVE"))) {
                        handlePauseArchive();
                    } else if (action.equals(qualifyAction("ACTION_RESUME_ARCHIVE"))) {
                        handleResumeArchive();
                    } else if (action.equals(qualifyAction("ACTION_FAST_FORWARD_ARCHIVE"))) {
                        fastForwardArchive();
                    } else if (action.equals(qualifyAction("ACTION_REWIND_ARCHIVE"))) {
                        handleRewindArchive();
                    } else if (action.equals(qualifyAction("ACTION_ADD_BOOKMARK"))) {
                        // addBookmark dereferences the record, so the extra must be present.
                        AlertRecord alertRecord = (AlertRecord) intent.getParcelableExtra("EXTRA_Parcelable");
                        addBookmark(alertRecord);
                    } else if (action.equals(qualifyAction("ACTION_SET_BODYWORN_MODE_ENABLED"))) {
                        boolean enabled = intent.getBooleanExtra("EXTRA_boolean", false);
                        // Returns null when the mode is unchanged, so nothing is broadcast.
                        response = setBodywornMode(enabled);
                    } else if (action.equals(qualifyAction("ACTION_GET_RUN_IN_BACKGROUND"))) {
                        response = buildRunInBackgroundResponse();
                    } else if (action.equals(qualifyAction("ACTION_SET_RUN_IN_BACKGROUND"))) {
                        boolean enabled = intent.getBooleanExtra("EXTRA_boolean", false);
                        response = setRunInBackground(enabled);
                    } else if (action.equals(qualifyAction("ACTION_CONFIG_CHANGE"))) {
                        response = buildConfigChangeIntent();
                    } else if (action.equals(qualifyAction("ACTION_SET_EXTERNAL_CAMERA_ENABLED"))) {
                        response = setExternalCameraEnabled(intent);
                    } else if (action.equals(qualifyAction("ACTION_GET_EXTERNAL_CAMERA_ENABLED"))) {
                        response = buildExternalCameraEnabledResponse();
                    } else if (action.equals(qualifyAction("ACTION_SET_INTERNAL_CAMERA_ENABLED"))) {
                        setInternalCameraEnabled(intent);
                    } else if (action.equals(qualifyAction("ACTION_GET_INTERNAL_CAMERA_ENABLED"))) {
                        response = buildInternalCameraEnabledResponse();
                    } else if (action.equals(qualifyAction("ACTION_SET_EXTERNAL_CAMERA_TYPE"))) {
                        setExternalCameraType(intent);
                    } else if (action.equals(qualifyAction("ACTION_GET_EXTERNAL_CAMERA_TYPE"))) {
                        response = buildCameraTypeResponse();
                    } else if (action.equals(qualifyAction("ACTION_GET_UVC_CAMERA_FORMAT"))) {
                        response = buildUvcCameraFormatResponse();
                    } else if (action.equals(qualifyAction("ACTION_SET_UVC_CAMERA_FORMAT"))) {
                        setUvcCameraFormat(intent);
                    } else if (action.equals(qualifyAction("ACTION_GET_EXTERNAL_CAMERA_AUDIO_GAIN"))) {
                        response = buildExternalAudioGainResponse();
                    } else if (action.equals(qualifyAction("ACTION_SET_EXTERNAL_CAMERA_AUDIO_GAIN"))) {
                        setExternalCameraAudioGain(intent);
                    } else if (action.equals(qualifyAction("ACTION_GET_WIFI_AP_SSID"))) {
                        response = buildWifiApSsidResponse();
                    } else if (action.equals(qualifyAction("ACTION_SET_WIFI_AP_SSID"))) {
                        response = setWifiApSsid(intent);
                    } else if (action.equals(qualifyAction("ACTION_GET_WIFI_AP_PSK"))) {
                        response = buildWifiApPskResponse();
                    } else if (action.equals(qualifyAction("ACTION_SET_WIFI_AP_PSK"))) {
                        response = setWifiApPsk(intent);
                    } else if (action.equals(qualifyAction("ACTION_GET_WIFI_CAMERA_RTSP_URL"))) {
                        response = buildWifiRtspUrlResponse();
                    } else if (action.equals(qualifyAction("ACTION_SET_WIFI_CAMERA_RTSP_URL"))) {
                        response = setWifiRtspUrl(intent);
                    } else if (action.equals(qualifyAction("ACTION_GET_WIFI_CAMERA_DISCOVERED"))) {
                        response = buildWifiCameraDiscoveredResponse();
                    } else if (action.equals(qualifyAction("ACTION_GET_WIFI_AP_ENABLED"))) {
                        response = buildWifiApEnabledResponse();
                    } else if (action.equals(qualifyAction("ACTION_SET_WIFI_AP_ENABLED"))) {
                        response = setWifiApEnabled(intent);
                    } else if (action.equals(qualifyAction("ACTION_GET_WIFI_CAMERA_DISCOVERY_ENABLED"))) {
                        response = buildWifiCameraDiscoveryEnabledResponse();
                    } else if (action.equals(qualifyAction("ACTION_SET_WIFI_CAMERA_DISCOVERY_ENABLED"))) {
                        response = setWifiCameraDiscoveryEnabled(intent);
                    } else if (action.equals(qualifyAction("ACTION_IS_ARCHIVE_RECORDING_LICENCED"))) {
                        response = buildArchiveRecordingLicencedResponse(intent);
                    } else if (action.equals(qualifyAction("ACTION_IS_EXTERNAL_CAMERA_LICENCED"))) {
                        response = buildExternalCameraLicencedResponse(intent);
                    } else if (action.equals(qualifyAction("ACTION_PRILANO_GET_DEVICE_STATES"))) {
                        response = buildPrilanoDeviceStatesResponse(intent);
                    } else if (action.equals(qualifyAction("ACTION_SET_WEAPON_CHECK_ENABLED"))) {
                        response = setWeaponCheckEnabled(intent);
                    } else if (action.equals(qualifyAction("ACTION_GET_WEAPON_CHECK_ENABLED"))) {
                        response = buildWeaponCheckEnabledResponse(intent);
                    } else if (action.equals(qualifyAction("ACTION_SET_PRILANO_INTEGRATION_ENABLED"))) {
                        boolean enable = intent.getBooleanExtra("EXTRA_boolean", false);
                        setBluetoothPrilanoEnabled(enable);
                    }
                } else if (msg.what == MESSAGE_INTENT) {
                    // A failed open reschedules itself after 5,000 ms, so retries continue until
                    // tryOpenCamera succeeds. That method also returns false when there is no
                    // encoder or no camera permission, and retries keep being scheduled in those
                    // cases too.
                    if (action.equals("ACTION_OPEN_CAMERA")) {
                        boolean didNotStart = (tryOpenCamera(false) == false);

                        if (didNotStart == true) {
                            scheduleOpenCamera(5000L);
                        }
                    } else if (action.equals("ACTION_START_ENCODER")) {
                        // The reply carries whether the encoder reports started after the call.
                        response = startEncoder();
                    } else if (action.equals("ACTION_CALLBACK_REGISTERED")) {
                        // A newly registered activity also triggers a start request, and turns on
                        // the internal camera preview while any record is still alive.
                        broadcastStartEncoder();

                        int numberOfRegisteredActivities = countActiveCallbacks();
                        if (numberOfRegisteredActivities > 0) {
                            InternalCamera.getInstance().setPreviewEnabled(true);
                        }
                    } else if (action.equals("ACTION_CALLBACK_UNREGISTERED")) {
                        // Runs 3,000 ms after an unregister. It may stop the service, and it turns
                        // the preview off once no live record remains.
                        Logger.debug(TAG_DEBUG, "Callback unregistered (" + countActiveCallbacks() + " remaining)...");

                        tryStopService();

                        if (countActiveCallbacks() == 0) {
                            InternalCamera.getInstance().setPreviewEnabled(false);
                        }
                    } else if (action.equals("ACTION_CLOSE_CAMERA")) {
                        boolean force = intent.getBooleanExtra("EXTRA_boolean", false);
                        tryCloseCamera(force);
                    } else if (action.equals("ACTION_ENCODER_CALLBACK_ON_CONTROL_CONNECTING")) {
                        // The connecting text depends on the stored server address. A null or
                        // empty address shows the no-address text; otherwise the connecting text
                        // is shown only while not streaming, so it does not replace the streaming
                        // status.
                        if (EncoderService.this.encoder != null) {
                            String addresses = EncoderService.this.encoder.getCredentials().getServerAddress();

                            if (addresses == null || addresses.isEmpty()) {
                                updateNotification(getString(Strings.connecting_no_address));
                            } else {
                                String connectingTo = String.format(getString(Strings.connecting), addresses);

                                if (EncoderService.this.encoder.isStreaming() == false) {
                                    updateNotification(connectingTo);
                                }
                            }
                        }
                    } else if (action.equals("ACTION_ENCODER_CALLBACK_ON_CONTROL_CONNECTED")) {
                        // getCredentials is called before the null check below, so this branch
                        // needs a live encoder.
                        ServerConfig credentials = EncoderService.this.encoder.getCredentials();
                        String connected = String.format(getString(Strings.connected), credentials.getServerAddress());

                        if (EncoderService.this.encoder != null && EncoderService.this.encoder.isStreaming() == false) {
                            updateNotification(connected);
                        }

                    } else if (action.equals("ACTION_ENCODER_CALLBACK_ON_CONTROL_DISCONNECTED")) {

                        if (EncoderService.this.encoder != null && EncoderService.this.encoder.isStreaming() == false) {
                            ServerConfig credentials = EncoderService.this.encoder.getCredentials();

                            // Blank credentials or an empty address show the no-address
                            // disconnected text.
                            if (credentials.isBlank() == true || TextUtils.isEmpty(credentials.getServerAddress()) == true) {
                                updateNotification(getString(Strings.disconnected_no_address));
                            } else {
                                updateNotification(String.format(getString(Strings.disconnected), credentials.getServerAddress()));
                            }
                        }

                    } else if (action.equals("ACTION_ENCODER_CALLBACK_ON_LOGIN_FAILURE")) {
                        String text = getString(Strings.login_failure);
                        updateNotification(text);
                    } else if (action.equals("ACTION_ENCODER_CALLBACK_ON_NAME_IN_USE_ERROR")) {
                        String text = getString(Strings.name_in_use);
                        updateNotification(text);
                    } else if (action.equals("ACTION_ENCODER_CALLBACK_ON_CRYPTO_FAILURE")
                            || action.equals("ACTION_ENCODER_CALLBACK_ON_INCOMPATIBLE_SERVER")
                            || action.equals("ACTION_ENCODER_CALLBACK_ON_DNS_FAILURE")) {
                        // these failures leave the notification unchanged
                    } else if (action.equals("ACTION_ENCODER_CALLBACK_ON_LICENCE_REQUEST_FAILED")) {
                        String text = getString(Strings.licence_request_failed);
                        updateNotification(text);
                    } else if (action.equals("ACTION_ENCODER_CALLBACK_ON_ARCHIVE_DISK_ALMOST_FULL")) {
                        // The disk messages only update the device indicator; onArchiveDiskFull
                        // and onArchiveDiskAlmostFull also rebroadcast the recording state.
                        DeviceHelper.notifyArchiveAlmostFull(true);
                    } else if (action.equals("ACTION_ENCODER_CALLBACK_ON_ARCHIVE_DISK_FULL")) {
                        DeviceHelper.notifyArchiveFull(true);
                    } else if (action.equals("ACTION_ENCODER_CALLBACK_ON_VIDEO_STREAM_OPENED")) {
                        // update notification
                        ServerConfig credentials = EncoderService.this.encoder.getCredentials();
                        // When the stream opens, the notification, hardware indicator, device
                        // logger state and audit log all switch to streaming.
                        String streaming = String.format(getString(Strings.streaming), credentials.getServerAddress());
                        updateNotification(streaming);

                        // update hardware indicator
                        DeviceHelper.notifyStreaming(false);

                        // update streaming state
                        DeviceLoggerState.setStreaming(true);

                        AuditEvents.logStreamingStart();
                        EncoderServiceHelper.getStreamingState();

                        // With archive-while-streaming on, the first open of a stream starts
                        // recording if it is not already on. streamingState is compared before it
                        // is updated below, so a repeated open message does not start it again.
                        if (AppSettings.isArchiveWhileStreaming() == true && streamingState != Encoder.StreamingState.STATE_STREAMING
                                && RecordingStateManager.getInstance().isRecording() == false) {
                            AuditEvents.logRecordingEnabledByStreaming();
                            Intent recordingIntent = handleRecordingRequest(true);
                            broadcastIntent(recordingIntent);
                        }

                        streamingState = Encoder.StreamingState.STATE_STREAMING;
                    } else if (action.equals("ACTION_ENCODER_CALLBACK_ON_VIDEO_STREAM_CLOSED")) {

                        // Marked as not streaming first, so the recording request below is no
                        // longer held on by the streaming rule in enableArchiveRecording.
                        streamingState = Encoder.StreamingState.STATE_NOT_STREAMING;

                        // update notification
                        ServerConfig credentials = EncoderService.this.encoder.getCredentials();
                        String connected = String.format(getString(Strings.connected), credentials.getServerAddress());
                        updateNotification(connected);

                        // update hardware indicator
                        DeviceHelper.notifyNotStreaming(false);

                        // update streaming state
                        DeviceLoggerState.setStreaming(false);

                        AuditEvents.logStreamingStop();
                        EncoderServiceHelper.getStreamingState();

                        // Restores the wish held in recordingRequested. For example, the operator
                        // starts recording and then presses stop while streaming; canStopRecording
                        // turns the wish to false, so on close recording stops and the camera is
                        // closed. If the wish is still true, recording continues and the camera is
                        // opened.
                        if (AppSettings.isArchiveWhileStreaming() == true) {
                            if (recordingRequested.get() == false) {
                                AuditEvents.logRecordingDisabledByStreaming();
                            }
                            else {
                                AuditEvents.logTryStopRecordingByStreamingWhileStreaming();
                            }

                            Intent recordingIntent = handleRecordingRequest(recordingRequested.get());
                            broadcastIntent(recordingIntent);

                            if (recordingRequested.get() == true) {
                                tryOpenCamera(false);
                            }
                            else {
                                tryCloseCamera(false);
                            }
                        }

                        // Schedules the frame handler with no delay once the stream has closed.
                        if (EncoderService.this.frameEncoderHandler != null) {
                            EncoderService.this.frameEncoderHandler.scheduleDelayed(0L);
                        }
                    } else if (action.equals("ACTION_ENCODER_CALLBACK_ON_PTZ_COMMAND_RECEIVED")) {
                        // nothing to do
                    } else if (action.equals("ACTION_ENCODER_CALLBACK_ON_VPTZ_DATA")) {
                        // Cached for ACTION_GET_VPTZ_DATA; a missing extra stores null.
                        EncoderService.this.vptzData = (VptzState) intent.getParcelableExtra("EXTRA_Parcelable");
                    } else if (action.equals("ACTION_ENCODER_CALLBACK_ON_PERFORMANCE_UPDATED")) {
                        // valueOf needs a valid AlertLevel name. The value extra falls back to the
                        // previous value when it is missing.
                        EncoderService.this.performanceState = Encoder.AlertLevel.valueOf(intent.getStringExtra("EXTRA_string_PerformanceState"));
                        EncoderService.this.performanceValue = intent.getIntExtra("EXTRA_int", EncoderService.this.performanceValue);
                    } else if (action.equals("ACTION_ENCODER_CALLBACK_ON_EVENT_ACKNOWLEDGED")) {
                        // Matches the acknowledgement to a recorded event; an unknown id gives
                        // Unknown and does nothing. An acknowledged alert start schedules
                        // ACTION_SILENCE_ALERT_EVENT one minute later, handled by the
                        // MESSAGE_ENCODER branch of this handler.
                        int eventId = intent.getIntExtra("EXTRA_int", 0);
                        EventType type = removePendingEvent(eventId);

                        // schedule silence alert if required
                        if (type == EventType.AlertStart) {
                            Logger.info(TAG_DEBUG, "AlertStart event acknowledgement received!");
                            Intent silenceIntent = EncoderServiceHelper.createIntent("ACTION_SILENCE_ALERT_EVENT");
                            sendMessageDelayed(obtainMessage(MESSAGE_ENCODER, silenceIntent), ALERT_SILENCE_DELAY);
                        }
                    } else if (action.equals("ACTION_LOCATION_CALLBACK")) {
                        // update encoder with last known location
                        if (EncoderService.this.encoder.isGpsEnabled()) {
                            // The location is applied to the encoder only when present, but
                            // LocationEvents.logLocation receives the value either way, including
                            // null.
                            Location location = (Location) intent.getParcelableExtra("EXTRA_Parcelable");
                            if (location != null && EncoderService.this.encoder != null) {
                                EncoderService.this.encoder.setLocation(location);
                            }
                            LocationEvents.logLocation(location);
                        }
                    } else if (action.equals("ACTION_MEDIA_BUTTON_PRESSED")) {
                        handleMediaButton(intent);
                    } else if (action.equals("ACTION_VOLUME_BUTTON_PRESSED")) {
                        handleVolumeButtonPressed(intent);
                    } else if (action.equals("ACTION_VOLUME_BUTTON_RELEASED")) {
                        handleVolumeButtonReleased(intent);
                    } else if (action.equals("ACTION_SET_BLUETOOTH_ENABLE")) {
                        // A missing extra disables the adapter.
                        boolean enable = intent.getBooleanExtra("EXTRA_boolean", false);

                        if (enable == true) {
                            BluetoothUtils.enableBluetooth();
                        } else {
                            BluetoothUtils.disableBluetooth();
                        }
                    } else if (action.equals("ACTION_RESET_BLUETOOTH")) {
                        // Turns the adapter off and then on again, in that order, on the service
                        // thread.
                        Logger.debug(TAG_DEBUG, "Reset Bluetooth - toggle off...");
                        BluetoothUtils.disableBluetoothAndWait();
                        Logger.debug(TAG_DEBUG, "Reset Bluetooth - toggle on...");
                        BluetoothUtils.enableBluetoothAndWait();
                        Logger.debug(TAG_DEBUG, "Reset Bluetooth - done!");
                    } else if (action.equals("ACTION_PRILANO_CALLBACK_ON_HOLSTER_STATE_CHANGED")) {
                        handlePrilanoHolsterStateChanged(intent);
                    } else if (action.equals("ACTION_PRILANO_CALLBACK_ON_BATTERY_CHANGED")) {
                        handlePrilanoBatteryChanged(intent);
                    } else if (action.equals("ACTION_BEACON_STOP_ADVERTISING")) {
                        // Posted with the nearby-cameras activation delay when advertising started
                        // on unholstering.
                        Logger.info(TAG_DEBUG, "Stopping beacon advertising!");
                        BeaconManager.getInstance().stopAdvertising();
                    } else if (action.equals("ACTION_BEACON_DETECTED")) {
                        Logger.info(TAG_DEBUG, "Beacon detected!");
                        handleBeaconDetected(intent);
                    }
                }

                // broadcast message intent
                broadcastIntent(response);
            } else {
                Logger.warning(TAG_DEBUG, "handleMessage - can't process message :(");
            }
        }
    }

    /**
     * Returned by onBind for every action except the remote one. In-process clients get the
     * service instance directly and call registerActivity and the other public methods on it.
     */
    public class LocalBinder extends Binder {
        public EncoderService getService() {
            return EncoderService.this;
        }
    }

    // interface <-> encoder

    private synchronized void reopenCamera() {
        // Closes unconditionally, then tries an open without force on the current video input. A
        // failed open here is not retried.
        CameraManager2.getInstance().closeCamera();
        tryOpenCamera(false);
    }

    /**
     * Without force, the close is refused while streaming, while recording or pre-recording, or
     * while any activity record is alive. Remote AIDL callbacks are only logged and never block
     * it. Recording counts only when an encoder exists. Returns whether the close happened.
     * Example: force false, not streaming, not recording and one live activity gives false, and
     * the camera stays open.
     */
    private synchronized boolean tryCloseCamera(boolean force) {
        int activityCount = countActiveCallbacks();
        int remoteCount = this.remoteCallbacks.getRegisteredCallbackCount();

        boolean streaming = this.encoder != null && this.encoder.isStreaming();
        boolean recording = (this.encoder != null) && (RecordingStateManager.getInstance().isRecording() || RecordingStateManager.getInstance().isPreRecording());

        Logger.verbose("TESTCAMERA", "tryCloseCurrentCamera: f: " + force + " s: " + streaming + " r: " + recording + " local: " + activityCount + " remote: " + remoteCount);

        boolean allowed = true;

        if (force == false && (streaming == true || recording == true || activityCount > 0)) {
            Logger.verbose("TESTCAMERA", "don't close it, it is streaming or recording");
            allowed = false;
        } else {
            Logger.verbose("TESTCAMERA", "you can close it now");
            CameraManager2 captureService = CameraManager2.getInstance();
            captureService.closeCamera();
        }

        return allowed;
    }

    /**
     * Start, open and close requests are queued as MESSAGE_INTENT instead of running inline, so
     * they run on the service thread in posting order. A queued close followed by a queued open
     * always closes first.
     */
    private void broadcastStartEncoder() {
        postMessage(new Intent("ACTION_START_ENCODER"), MESSAGE_INTENT);
    }

    private void broadcastOpenCamera() {
        postMessage(new Intent("ACTION_OPEN_CAMERA"), MESSAGE_INTENT);
    }

    private void broadcastCloseCamera(boolean force) {
        Intent intent = new Intent("ACTION_CLOSE_CAMERA");
        intent.putExtra("EXTRA_boolean", force);
        postMessage(intent, MESSAGE_INTENT);
    }

    /**
     * Configures and starts the encoder once; when it already reports started, only the reply is
     * rebuilt. Order matters: listeners are attached before settings are pushed, recording state
     * is applied before recordingRequested is synced from it, and the camera source is chosen
     * before the video input is checked and the camera open is queued. The reply says whether the
     * encoder is started, and the device gets the same value.
     */
    private synchronized Intent startEncoder() {
        Logger.debug(TAG_DEBUG, "startEncoder()");

        Intent intent = new Intent("ACTION_START_ENCODER_RESPONSE");

        // ensure an instance of the encoder has been created
        if (this.encoder == null) {
            // No encoder means a false reply, and the device is not notified.
            intent.putExtra("EXTRA_boolean", false);
            return intent;
        }

        if (this.encoder.isStarted() == false) {
            Logger.debug(EncoderService.class.getSimpleName(), "startEncoder() acquiring wakelock");

            // A partial wake lock keeps the CPU running while the screen is off.
            // stopAndClearEncoder releases it.
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "EncoderService::EncoderWakelockTag");
            this.wakeLock.acquire();

            // start encoder
            this.encoder.start();

            // update refs
            String encoderName = this.encoder.getCredentials().getEncoderName();
            AppSettings.setEncoderName(encoderName);

            // update critical names
            String modelName = DeviceUtils.getAppName(BaseApplication.getInstance().getApplicationContext());

            // The model name defaults to the app name and is replaced for BW500 and BW600. BW600
            // also passes the OS serial from Build.getSerial to the encoder.
            if (DeviceHelper.isViProBW500() == true) {
                modelName = "BW500";
            }
            else if (DeviceHelper.isViProBW600() == true) {
                modelName = "BW600";

                // get serial number from OS and register with service
                String bw600SerialNumber = Build.getSerial();
                this.encoder.setSerialNumber(bw600SerialNumber);
            }
            this.encoder.setModelName(modelName);

            // override gop size
            this.encoder.setGopSize(200);

            this.encoder.setFrameQueueSize(10);

            // enable network state updates
            this.networkMonitor.setListener(this);

            // enable battery state updates
            this.batteryMonitor.setListener(this);
            // Battery updates are started only for a started encoder, and stopAndClearEncoder
            // stops them and detaches the listener.
            this.batteryMonitor.start();

            // refresh camera state
            ArrayList<CameraInfo> cameraList = CameraManager2.getInstance().getCameraDescriptors();
            // The camera descriptors come from the camera manager initialised in onCreate.
            this.encoder.setCameraDescriptors(cameraList);

            // The time zone is sent as a Windows zone id mapped from the device default.
            String timeZone = TimezoneMapper.getDefaultWindowsId();
            this.encoder.setTimezoneId(timeZone);

            String recordingLocation = AppSettings.getArchiveLocation();
            this.encoder.setArchiveLocation(recordingLocation);

            // processes frame data and broadcasts status events
            this.encoder.setStatusListener(this);
            this.encoder.setConfigListener(this);
            this.encoder.setControlListener(this);

            this.encoder.setAspectRatio(AppSettings.getAspectRatio(1));

            // reset creds if required
            String operatorName = AppSettings.getAssignedOperatorName();
            // With no assigned operator and wiping enabled, the credentials are replaced by a
            // blank ServerConfig before the encoder connects.
            boolean hasOperatorName = TextUtils.isEmpty(operatorName) == false;
            boolean wipeSettings = AppSettings.isWipeEncoderSettingsNotAssigned();

            if (hasOperatorName == false && wipeSettings == true) {
                this.encoder.setCredentials(new ServerConfig("", "", "", false));
            }

            // update background operation setting
            setRunInBackground(AppSettings.isRunInBackground());

            // Stored settings are applied again through the same setters that clients use, so the
            // camera manager, audio stream and device indicators match them. The fps and capture
            // dimension setters each queue a camera close and reopen. The setRunInBackground call
            // just above posts another start message, which finds the encoder already started.
            setAudioEnabled(this.encoder.isAudioEnabled());

            setMediaAudioVolume(AppSettings.getMediaAudioVolume());
            setSilentMode(AppSettings.isSilentMode());
            setCaptureFps(AppSettings.getCaptureFps());

            // apply capture settings
            setCaptureDimensions(AppSettings.getCaptureSettings());

            // Recording on start comes from the encoder. On ViPro devices it comes from the
            // enable-recording-on-start setting instead, and the preferred Wi-Fi network may also
            // be set to null when Wi-Fi on start is enabled.
            boolean enableRecording = this.encoder.isArchiveRecordingEnabled();

            // ViPro devices take the recording state from settings
            if (DeviceHelper.isViPro()) {
                enableRecording = AppSettings.isEnableRecordingOnStart();

                Logger.debug(EncoderService.class.getSimpleName(), "startEncoder() setting ViPro enable recording " + enableRecording);

                if (AppSettings.isEnableWifiOnStart() == true) {
                    WifiController.getInstance(BaseApplication.getContext()).setPreferredNetwork(null);
                }
            }

            // Applied before the pre-recording and disk settings. A start here also cancels any
            // post-recording countdown.
            handleRecordingRequest(enableRecording);

            setPreRecordingDuration(this.encoder.getPreRecordingDuration());

            setArchiveDiskQuota(this.encoder.getDiskQuota());

            setArchiveDiskFullThreshold(this.encoder.getDiskFullThreshold());

            setArchiveMode(this.encoder.getArchiveMode());

            setGpsEnabled(this.encoder.isGpsEnabled());

            // The wish starts equal to what was actually applied; for example it is false when a
            // start was refused for lack of a licence.
            this.recordingRequested.set(RecordingStateManager.getInstance().isRecording());

            if (AppSettings.isExternalCameraEnabled() == true) {
                int type = AppSettings.getExternalCameraType();
                CameraManager2.getInstance().selectCameraSource(type);
            }
            else {
                CameraManager2.getInstance().stopExternalCameras();
            }

            // fall back to the first input if the selected external input is gone
            int videoInput = this.encoder.getVideoInput();

            // If the saved input is a USB camera index but no UVC device is attached, input 0 is
            // used instead and the disconnect is audited.
            boolean videoInputAlive = CameraManager2.getInstance().isUsbCamera(videoInput);
            boolean uvcConnected = CameraManager2.getInstance().isUvcConnected();

            if (videoInputAlive == true && uvcConnected == false) {
                this.encoder.setVideoInput(0);
                AuditEvents.logOperatorDisconnectedUvcCamera();
            }

            // send initial network state
            String networkTypeRaw = this.networkMonitor.getNetworkName();
            // The initial connection type goes through mapNetworkType directly; later changes
            // arrive through onNetworkChanged.
            String networkSubtype = this.networkMonitor.getInterfaceName();
            applyConnectionSettings(mapNetworkType(networkTypeRaw), networkSubtype);

            // The location is cleared, and tracking is started or stopped to match the GPS
            // setting.
            this.encoder.clearLocation();

            updateLocationTracking(this.encoder.isGpsEnabled());

            CameraManager2.getInstance().setAudioEnabled(this.encoder.isAudioEnabled());
            // Frames start arriving through onDescriptorsChanged once this service is a frame
            // sink. The camera open is queued after that.
            CameraManager2.getInstance().addFrameSink(this);

            broadcastOpenCamera();

            // support for ViPro devices
            if (DeviceHelper.isViPro()) {
                // ViPro only: every 30 s from start, a Timer thread reads the CPU temperature and
                // load and passes them to the encoder while it is started. The task checks the
                // encoder itself because it runs outside the service thread.
                this.statusTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        float temp = CpuInfo.getTemperature();
                        int load = CpuInfo.getLoadPercent();

                        if (EncoderService.this.encoder != null && EncoderService.this.encoder.isStarted()) {
                            EncoderService.this.encoder.setCpuTemperature(temp);
                            EncoderService.this.encoder.setCpuLoad(load);
                        }
                    }
                };

                this.statusTimer = new Timer();
                this.statusTimer.schedule(this.statusTimerTask, 0L, DEFAULT_STATUS_UPDATE_FREQUENCY);
            }

            // support for BW600: blink when storage is unavailable
            if (DeviceHelper.isViProBW600() == true) {
                // BW600 only: every 10 minutes from start, the storage is checked. On failure the
                // task sets blinkingActive, requests the recording state and makes the LED blink
                // blue fast. A later successful check clears blinkingActive but does not change
                // the LED here.
                ledBlinkTask = new TimerTask() {
                    @Override
                    public void run() {
                        EncoderService.this.blinkingActive.set(!StorageValidator.validate());

                        if (EncoderService.this.blinkingActive.get()) {
                            EncoderServiceHelper.getRecordingState();
                            LEDFactory.getInstance().applyLedState(LEDConfig.LEDColor.BLUE, LEDConfig.LEDState.BLINKING_FAST);
                        }
                    }
                };

                ledTimer = new Timer();
                ledTimer.schedule(ledBlinkTask, 0L, 1000L * 60 * LED_FREQUENCY_MINUTES);
            }

            // send current disk usage
            int usageLevel = this.encoder.getDiskUsage();

            // Initial disk indicator: usage of 100 or more is full, usage at or above the
            // threshold is almost full, and anything lower is OK. With a threshold of 95, usage 96
            // gives almost full.
            if (usageLevel >= 100) {
                DeviceHelper.notifyArchiveFull(true);
            }
            else if (usageLevel >= this.encoder.getDiskFullThreshold()) {
                DeviceHelper.notifyArchiveAlmostFull(true);
            }
            else {
                DeviceHelper.notifyArchiveOK(true);
            }
        }

        // generate response
        boolean started = this.encoder.isStarted();
        intent.putExtra("EXTRA_boolean", started);

        // notify device state
        DeviceHelper.notifyApplicationIsWorking(true, intent.getBooleanExtra("EXTRA_boolean", false));

        Logger.debug(TAG_DEBUG, "startEncoder() COMPLETE");
        return intent;
    }

    /**
     * The timers stop first, so their tasks no longer touch the encoder, then the Wi-Fi watcher
     * stops. The archive is stopped and recording switched off before the encoder is released and
     * stopped. The wake lock is released only if it is still held. The camera is force-closed
     * while the encoder is still set, the monitors are detached, and the reference is cleared
     * last. Requires a non-null encoder.
     */
    private synchronized void stopAndClearEncoder() {
        Logger.debug(TAG_DEBUG, "stopAndClearEncoder()");

        if (this.statusTimerTask != null) {
            this.statusTimerTask.cancel();
            this.statusTimerTask = null;
        }

        if (this.statusTimer != null) {
            this.statusTimer.cancel();
            this.statusTimer.purge();
            this.statusTimer = null;
        }

        if (this.ledBlinkTask != null) {
            this.ledBlinkTask.cancel();
            this.ledBlinkTask = null;
        }

        if (this.ledTimer != null) {
            this.ledTimer.cancel();
            this.ledTimer.purge();
            this.ledTimer = null;
        }

        if (this.cameraWatcher != null) {
            this.cameraWatcher.stop();
            this.cameraWatcher = null;
        }

        this.encoder.stopArchive();
        Logger.debug(EncoderService.class.getSimpleName(), "stopAndClearEncoder() - 1");
        this.encoder.setArchiveRecording(false);

        Logger.debug(EncoderService.class.getSimpleName(), "stopAndClearEncoder() - 2");
        this.encoder.release();

        Logger.debug(EncoderService.class.getSimpleName(), "stopAndClearEncoder() - 3");
        this.encoder.stop();

        if (this.wakeLock != null) {
            if (this.wakeLock.isHeld()) {
                this.wakeLock.release();
                Logger.debug(EncoderService.class.getSimpleName(), "stopAndClearEncoder() released wakelock");
            } else {
                Logger.debug(EncoderService.class.getSimpleName(), "stopAndClearEncoder() wakelock not held");
            }

            this.wakeLock = null;
        }

        tryCloseCamera(true);

        this.networkMonitor.setListener(null);
        this.batteryMonitor.stop();
        this.batteryMonitor.setListener(null);

        this.encoder = null;

        Logger.debug(TAG_DEBUG, "stopAndClearEncoder() COMPLETE");
    }

    /**
     * Without an encoder, nothing is applied and the reply goes out with no extra.
     */
    private Intent setCrypto(ServerCredentials credentials) {
        Intent response = new Intent("ACTION_SET_CRYPTO_RESPONSE");
        if (this.encoder != null) {
            this.encoder.setCrypto(credentials);
            response.putExtra("EXTRA_boolean", credentials);
        }
        return response;
    }

    private void setCredentials(ServerConfig credentials) {
        this.encoder.setCredentials(credentials);
    }

    private Intent buildArchiveRecordingLicencedResponse(Intent intent) {
        boolean licensed = false;
        if (this.encoder != null) {
            licensed = this.encoder.isArchiveLicensed();
        }
        Intent response = new Intent("ACTION_IS_ARCHIVE_RECORDING_LICENCED_RESPONSE");
        response.putExtra("EXTRA_boolean", licensed);
        return response;
    }

    private Intent buildExternalCameraLicencedResponse(Intent intent) {
        boolean licensed = false;
        if (this.encoder != null) {
            licensed = this.encoder.isExternalCameraLicensed();
        }
        Intent response = new Intent("ACTION_IS_EXTERNAL_CAMERA_LICENCED_RESPONSE");
        response.putExtra("EXTRA_boolean", licensed);
        return response;
    }

    private Intent buildCameraTypeResponse() {
        int type = AppSettings.getExternalCameraType();
        Intent response = new Intent("ACTION_GET_EXTERNAL_CAMERA_TYPE_RESPONSE");
        response.putExtra("EXTRA_int", type);
        return response;
    }

    /**
     * Stores the type and switches the camera manager to it, whether or not external cameras are
     * enabled. A missing extra gives type 0.
     */
    private void setExternalCameraType(Intent intent) {
        int type = intent.getIntExtra("EXTRA_int", 0);
        AppSettings.setExternalCameraType(type);
        CameraManager2.getInstance().selectCameraSource(type);
    }

    private Intent buildInternalCameraEnabledResponse() {
        Intent response = new Intent("ACTION_GET_INTERNAL_CAMERA_ENABLED_RESPONSE");
        boolean enabled = AppSettings.isInternalCameraEnabled();
        response.putExtra("EXTRA_boolean", enabled);
        return response;
    }

    /**
     * The encoder's camera descriptors are refreshed so clients see the changed list, so this
     * needs a live encoder.
     */
    private void setInternalCameraEnabled(Intent intent) {
        boolean enabled = intent.getBooleanExtra("EXTRA_boolean", false);
        AppSettings.setInternalCameraEnabled(enabled);
        CameraManager2.getInstance().setInternalCameraEnabled(enabled);
        this.encoder.setCameraDescriptors(CameraManager2.getInstance().getCameraDescriptors());
    }

    private Intent buildUvcCameraFormatResponse() {
        int format = AppSettings.getUvcCameraFormat();
        Intent response = new Intent("ACTION_GET_UVC_CAMERA_FORMAT_RESPONSE");
        response.putExtra("EXTRA_int", format);
        return response;
    }

    /**
     * 17 is the default when the extra is missing. Only the setting is stored, and the camera is
     * not reopened here.
     */
    private void setUvcCameraFormat(Intent intent) {
        int format = intent.getIntExtra("EXTRA_int", 17);
        AppSettings.setUvcCameraFormat(format);
    }

    private Intent buildExternalAudioGainResponse() {
        int gain = AppSettings.getExternalCameraAudioGain();
        Intent response = new Intent("ACTION_GET_EXTERNAL_CAMERA_AUDIO_GAIN_RESPONSE");
        response.putExtra("EXTRA_int", gain);
        return response;
    }

    /**
     * The default gain is 1. While the camera manager reports audio muted, only the setting
     * changes. Otherwise a running recorder is detached from its listener, stopped, given the new
     * gain and restarted with the same listener; a recorder that is not running just takes the
     * gain.
     */
    private void setExternalCameraAudioGain(Intent intent) {
        int gain = intent.getIntExtra("EXTRA_int", 1);
        AppSettings.setExternalCameraAudioGain(gain);

        if (CameraManager2.getInstance().isAudioMuted()) {
            return;
        }

        // restart a running recorder so the new gain takes effect
        boolean recording = AudioRecorder.getInstance().isRecording();
        AudioFrameListener listener = AudioRecorder.getInstance().getListener();
        if (recording) {
            AudioRecorder.getInstance().setListener(null);
            AudioRecorder.getInstance().stop();
        }

        AudioRecorder.getInstance().setGain(gain);

        if (recording) {
            AudioRecorder.getInstance().setListener(listener);
            AudioRecorder.getInstance().start();
        }
    }

    /**
     * Stores the mode, updates the device indicator, writes the audit entry and broadcasts the new
     * state itself, so callers need no reply of their own. The audit entry is written as an
     * operator action even when startEncoder calls this.
     */
    private void setSilentMode(boolean enabled) {
        AppSettings.setSilentMode(enabled);

        if (enabled) {
            DeviceHelper.notifySilentModeEnabled();
        }
        else {
            DeviceHelper.notifySilentModeDisabled();
        }

        if (enabled) {
            AuditEvents.logOperatorTurnedOnSilentMode();
        }
        else {
            AuditEvents.logOperatorTurnedOffSilentMode();
        }

        Intent resp = new Intent("ACTION_GET_SILENT_MODE_ENABLED_RESPONSE");
        resp.putExtra("EXTRA_boolean", enabled);

        // notify listeners
        broadcastIntent(resp);
    }

    /**
     * Decides a recording change under the service lock. Same state and not post-recording: the
     * request is ignored and the state returned. Stop while recording and not post-recording:
     * canStopRecording may refuse, which applies recording again; otherwise, with a post-recording
     * time and any trigger but POST_RECORD, a countdown starts and recording stays on, else
     * recording stops. Every other request, including one during post-recording, audits the
     * trigger and starts recording.
     */
    private Intent handleChangeRecordingState(RecordingTrigger trigger, boolean requestedState) {
        synchronized (this) {
            // get state
            boolean isRecording = RecordingStateManager.getInstance().isRecording();
            boolean isPostRecording = RecordingStateManager.getInstance().isPostRecording();
            boolean continuing = (trigger == RecordingTrigger.POST_RECORD);

            // already recording
            if (isRecording == requestedState && isPostRecording == false) {
                Logger.warning(TAG_DEBUG, "handleChangeRecordingState() - Already in requested recording state - ignoring!");
                return buildRecordingStateResponse();
            }

            // re-evaluate conflicting recording triggers if disabling recording
            if (isRecording == true && requestedState == false && isPostRecording == false) {
                boolean nextStateChange = canStopRecording(trigger);

                if (nextStateChange == false) {
                    Logger.warning(TAG_DEBUG, "handleChangeRecordingState() - Cannot stop recording at this time!");
                    return handleRecordingRequest(true);
                }
                else {
                    switch (trigger) {
                        case OPERATOR:
                            AuditEvents.logOperatorEndRecording();
                            break;
                        case REMOTE:
                            AuditEvents.logRecordingDisabledRemotely();
                            break;
                        default:
                            break;
                    }

                    // stop potential advertising
                    BeaconManager.getInstance().stopAdvertising();
                }

                // Example: the operator stops with a post-recording time of 10. The wish becomes
                // false, a PostRecordingTask starts with 10, and recording stays on. When the task
                // ends, onPostExecute clears post-recording and calls back here with POST_RECORD
                // and false; this passes canStopRecording again and then stops through
                // handleRecordingRequest(false).
                int postRecordingDuration = AppSettings.getPostRecordingTime(0);

                if (continuing == false && postRecordingDuration > 0) {
                    recordingRequested.set(false);

                    this.postRecordingTask = new PostRecordingTask();
                    this.postRecordingTask.execute(new Long[]{Long.valueOf(postRecordingDuration)});

                    return buildRecordingStateResponse();
                }
                else {
                    recordingRequested.set(false);
                    return handleRecordingRequest(false);
                }
            }

            // enable and record trigger
            switch (trigger) {
                case OPERATOR:
                    AuditEvents.logOperatorStartRecording();
                    break;
                case REMOTE:
                    AuditEvents.logRecordingEnabledRemotely();
                    break;
                case PRILANO:
                    AuditEvents.logPrilanoStartRecording();
                    break;
                case BEACON:
                    AuditEvents.logBeaconStartRecording();
                    break;
                default:
                    break;
            }

            recordingRequested.set(true);
            return handleRecordingRequest(true);
        }
    }

    /**
     * Two conditions block a stop. Archive-while-streaming during an open stream refuses it and
     * flips recordingRequested, so the flipped wish takes effect when the stream closes. A Prilano
     * reported as unholstered refuses it as well. Only when neither applies is the stop allowed.
     * Example: streaming with the wish true and the operator stops: the wish becomes false, the
     * stop is refused, and recording continues until the stream closes.
     */
    private boolean canStopRecording(RecordingTrigger trigger) {
        boolean archiveWhileStreaming = AppSettings.isArchiveWhileStreaming();
        boolean allowed = false;
        boolean notBlockedByStreaming = true;

        // recording continues while streaming if archiving while streaming
        if (archiveWhileStreaming && streamingState == Encoder.StreamingState.STATE_STREAMING) {
            switch (trigger) {
                case OPERATOR:
                    AuditEvents.logTryStopRecordingByOperatorWhileStreaming();
                    break;
                case REMOTE:
                    AuditEvents.logTryStopRecordingByStreamingWhileStreaming();
                    break;
                default:
                    break;
            }
            // The wish is toggled rather than set to false, so a second stop request during the
            // same stream turns it back to true.
            recordingRequested.set(!recordingRequested.get());
            notBlockedByStreaming = false;
        }

        // recording continues while a Prilano is unholstered
        if (isPrilanoUnholstered()) {
            switch (trigger) {
                case REMOTE:
                    AuditEvents.logTryStopRecordingRemotelyWhilePrilanoUnholstered();
                    break;
                default:
                    AuditEvents.logTryStopRecordingByOperatorWhilePrilanoUnholstered();
                    break;
            }
        } else {
            allowed = notBlockedByStreaming;
        }

        return allowed;
    }

    /**
     * Opens the camera only when there is an encoder and camera permission. If the camera manager
     * is already capturing, it reports success without reopening. It opens the encoder's current
     * video input at the stored capture size and fps with the display rotation, then passes the
     * size actually opened by the manager, which may differ from the request, back to the encoder.
     */
    @SuppressLint("DefaultLocale")
    private synchronized boolean tryOpenCamera(boolean force) {
        Logger.info(TAG_DEBUG, "tryOpenCurrentCamera");

        if (this.encoder == null) {
            return false;
        }

        CameraManager2 manager = CameraManager2.getInstance();

        boolean permissionGranted = PermissionUtils.hasPermission(this, Manifest.permission.CAMERA);

        if (permissionGranted == true) {
            if (manager.isStreaming() == false) {
                Display disp = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

                int rotation = disp.getRotation();
                CaptureConfig captureConfig = AppSettings.getCaptureSettings();

                int cameraIndex = 0;

                if (this.encoder != null) {
                    cameraIndex = this.encoder.getVideoInput();
                }

                int w = captureConfig.getWidth();
                int h = captureConfig.getHeight();
                float captureFps = AppSettings.getCaptureFps();

                boolean allowed = manager.openCamera(cameraIndex, w, h, captureFps, rotation);

                if (allowed) {
                    Logger.info("TESTCAMERA", String.format("camera %d opened successfully", Integer.valueOf(cameraIndex)));
                    CaptureConfig config = new CaptureConfig(manager.getStreamWidth(), manager.getStreamHeight());

                    if (this.encoder != null) {
                        this.encoder.setCaptureConfig(config);
                        this.encoder.setVideoInput(cameraIndex);
                    }
                } else {
                    Logger.info("TESTCAMERA", "could not open camera");
                }
                Logger.info("TESTCAMERA", "Could we open the camera? " + allowed);
                return allowed;
            }
            Logger.info("TESTCAMERA", "camera already opened");
            return true;
        }
        Logger.info("TESTCAMERA", "don't have permission to open camera");
        return false;
    }

    private void scheduleOpenCamera(long delayMS) {
        postMessageDelayed(new Intent("ACTION_OPEN_CAMERA"), MESSAGE_INTENT, delayMS);
    }

    /**
     * Config callbacks reply with the same action clients get for a GET, broadcast system-wide at
     * once. The posted copy has no MESSAGE_INTENT branch, so it causes nothing on the service
     * thread.
     */
    @Override
    public void onBandwidthConfigChanged(BandwidthConfig config) {
        Intent response = new Intent("ACTION_GET_BANDWIDTH_CONFIG_RESPONSE");
        response.putExtra("EXTRA_Parcelable", new BandwidthProfileList(config));
        postMessage(response, MESSAGE_INTENT);
        sendBroadcast(response);
    }

    @Override
    public void onStreamConfigChanged(StreamConfig config) {
        Intent response = new Intent("ACTION_GET_STREAM_CONFIG_RESPONSE");
        response.putExtra("EXTRA_Parcelable", new StreamConfigParcel(config, true));
        postMessage(response, MESSAGE_INTENT);
        sendBroadcast(response);
    }

    @Override
    public void onVptzData(VptzState vptz) {
        Intent response = new Intent("ACTION_ENCODER_CALLBACK_ON_VPTZ_DATA");
        response.putExtra("EXTRA_Parcelable", vptz);
        postMessage(response, MESSAGE_INTENT);
        sendBroadcast(response);
    }

    @Override
    public void onRemoteRecordingRequest(boolean enabled) {
        EncoderServiceHelper.setArchiveRecordingEnabled(enabled, RecordingTrigger.REMOTE);
    }

    @Override
    public void onControlTimeout() {
    }

    @Override
    public void onAirplaneModeOn() {
    }

    @Override
    public void onAirplaneModeOff() {
    }

    @Override
    public void onSignalChanged(int networkType, int subtype, boolean isGSM, int newLevel) {
    }

    /**
     * No Connection and Unknown become LAN before mapping, so both are reported as LAN.
     * networkType must not be null.
     */
    @Override
    public void onNetworkChanged(String networkType, String subType) {
        String type = networkType.contentEquals("No Connection") || networkType.contentEquals("Unknown") ? "LAN" : networkType;
        applyConnectionSettings(mapNetworkType(type), subType);
    }

    @Override
    public void onLoginFailure() {
    }

    /**
     * Queues a close without force, which tryCloseCamera refuses while recording or while
     * activities are registered, and then queues the stream-closed handling.
     */
    @Override
    public void onVideoStreamClosed() {
        broadcastCloseCamera(false);
        broadcastCallbackEvent("ACTION_ENCODER_CALLBACK_ON_VIDEO_STREAM_CLOSED");
    }

    @Override
    public void onNameInUse() {
    }

    /**
     * On connect, the battery level is reported, and 15% or lower also flags low battery. The
     * external camera is disabled when it is not licensed, and recording is applied again with the
     * CONNECTION trigger. The wish is then synced to the resulting state.
     */
    @Override
    public void onControlConnected() {
        broadcastCallbackEvent("ACTION_ENCODER_CALLBACK_ON_CONTROL_CONNECTED");

        if (this.encoder != null) {
            int batteryLevel = this.batteryMonitor.getBatteryPercentCharged();
            this.encoder.setBatteryLevel(batteryLevel);

            if (batteryLevel <= 15) {
                this.encoder.notifyBatteryLow(batteryLevel);
                DeviceHelper.notifyBatteryLow(true);
            }

            // turn off the external camera if it is not licensed
            if (this.encoder.isExternalCameraLicensed() == false) {
                AppSettings.setExternalCameraEnabled(false);
                CameraManager2.getInstance().stopExternalCameras();
            }

            // Recording needs both the encoder's recording setting and a licence. For example,
            // recording enabled but not licensed gives false, which stops an active recording
            // unless canStopRecording refuses.
            boolean enableRecording = this.encoder.isArchiveRecordingEnabled() && this.encoder.isArchiveLicensed();
            handleChangeRecordingState(RecordingTrigger.CONNECTION, enableRecording);

            int preRecordingTime = this.encoder.getPreRecordingDuration();
            setPreRecordingDuration(preRecordingTime);

            broadcastIntent(buildRecordingStateResponse());
            recordingRequested.set(RecordingStateManager.getInstance().isRecording());
        }
    }

    @Override
    public void onControlConnecting() {
        broadcastCallbackEvent("ACTION_ENCODER_CALLBACK_ON_CONTROL_CONNECTING");
    }

    @Override
    public void onControlDisconnected() {
        broadcastCallbackEvent("ACTION_ENCODER_CALLBACK_ON_CONTROL_DISCONNECTED");
    }

    /**
     * Broadcasts the link state, then updates the indicators, device logger state and audit log
     * for connected, disconnected and connecting. With Wi-Fi on start enabled, a disconnect starts
     * one WifiConnector and a connect stops it. States are compared by their toString names. A
     * recording state reply is broadcast for every change.
     */
    @Override
    public void onStateChanged(Encoder.ConnectionState linkState, Encoder.ErrorState errorState, boolean changed) {
        Intent intent = new Intent("ACTION_ENCODER_CALLBACK_ON_STATE_CHANGED");
        intent.putExtra("EXTRA_string_LinkState", linkState.toString());
        intent.putExtra("EXTRA_string_ErrorState", errorState.toString());
        intent.putExtra("EXTRA_boolean_encryption_enabled", this.encoder.isEncryptionEnabled());
        postMessage(intent, MESSAGE_INTENT);
        sendBroadcast(intent);

        if (linkState.toString().equals(Encoder.ConnectionState.STATE_CONNECTED.toString())) {
            DeviceHelper.notifyConnected(true);
            DeviceLoggerState.setConnected(true);
            AuditEvents.logServerConnected();

            if (AppSettings.isEnableWifiOnStart()) {
                if (this.cameraWatcher != null) {
                    this.cameraWatcher.stop();
                    this.cameraWatcher = null;
                }
            }
        } else if (linkState.toString().equals(Encoder.ConnectionState.STATE_DISCONNECTED.toString())) {
            DeviceHelper.notifyDisconnected(true);
            DeviceLoggerState.setConnected(false);
            AuditEvents.logServerDisconnected();

            if (AppSettings.isEnableWifiOnStart() && this.cameraWatcher == null) {
                this.cameraWatcher = new WifiConnector();
                this.cameraWatcher.start();
            }
        } else if (linkState.toString().equals(Encoder.ConnectionState.STATE_CONNECTING.toString())) {
            DeviceHelper.notifyConnecting(true);
            DeviceLoggerState.setConnected(false);
        }

        broadcastIntent(buildRecordingStateResponse());
    }

    @Override
    public void onServerKeyUpgraded(ServerCredentials credentials) {
        Logger.debug(TAG_DEBUG, "CRYPTO - server key upgraded!");
    }

    /**
     * A new or changed server key is persisted first and applied from the stored copy only when
     * storing succeeded. The reply is broadcast at once.
     */
    @Override
    public void onNewServerKey(ServerCredentials credentials) {
        Logger.debug(TAG_DEBUG, "CRYPTO - new server key!");
        Intent response = setCryptoAndPersist(credentials);
        postMessage(response, MESSAGE_INTENT);
        sendBroadcast(response);
    }

    @Override
    public void onServerKeyChanged(ServerCredentials credentials) {
        Logger.debug(TAG_DEBUG, "CRYPTO - server key changed!");
        Intent response = setCryptoAndPersist(credentials);
        postMessage(response, MESSAGE_INTENT);
        sendBroadcast(response);
    }

    /**
     * Stores the credentials through applyInitSettings. On success the encoder gets the stored
     * settings read back from AppSettings rather than the argument. The reply carries the result
     * of the store.
     */
    private Intent setCryptoAndPersist(ServerCredentials credentials) {
        boolean status = AppSettings.applyInitSettings(credentials);

        Intent response = new Intent("ACTION_SET_CRYPTO_AND_PERSIST_RESPONSE");
        response.putExtra("EXTRA_boolean", status);

        if (status == true) {
            if (this.encoder != null) {
                this.encoder.setCrypto(AppSettings.getInitSettings());
            }
        }

        return response;
    }

    /**
     * Stores the config, then queues a forced close followed by an open. Both run on the service
     * thread in that order, so capture restarts at the new size.
     */
    private void setCaptureDimensions(CaptureConfig config) {
        AppSettings.applyCaptureSettings(config);
        broadcastCloseCamera(true);
        broadcastOpenCamera();
    }

    /**
     * Needs a live encoder, because the encoder is set before the camera manager.
     */
    private void setAudioEnabled(boolean enabled) {
        this.encoder.setAudioEnabled(enabled);
        CameraManager2.getInstance().setAudioEnabled(enabled);
    }

    /**
     * Disabling also clears the last location held by the encoder.
     */
    private void setGpsEnabled(boolean enabled) {
        this.encoder.setGpsEnabled(enabled);
        updateLocationTracking(enabled);
        if (enabled == false) {
            this.encoder.clearLocation();
        }
    }

    private void setCaptureFps(float fps) {
        Logger.debug(TAG_DEBUG, "handleActionSetCaptureFps: " + fps);
        AppSettings.setCaptureFps(fps);
        broadcastCloseCamera(true);
        broadcastOpenCamera();
    }

    private void setBw600EisEnabled(boolean enabled) {
        Logger.debug(TAG_DEBUG, "handleActionSetBW600EISEnabled: " + enabled);
        AppSettings.setBw600EisEnabled(enabled);
        broadcastCloseCamera(true);
        broadcastOpenCamera();
    }

    private void setArchiveMode(Encoder.OverflowPolicy policy) {
        this.encoder.setArchiveMode(policy);
    }

    /**
     * Applies the quota and refreshes the disk indicator with the same rule as startEncoder: usage
     * of 100 or more is full, at or above the threshold almost full, otherwise OK.
     */
    private void setArchiveDiskQuota(int value) {
        this.encoder.setDiskQuota(value);

        int currentUsage = this.encoder.getDiskUsage();

        if (currentUsage >= 100) {
            DeviceHelper.notifyArchiveFull(true);
        }
        else if (currentUsage >= this.encoder.getDiskFullThreshold()) {
            DeviceHelper.notifyArchiveAlmostFull(true);
        }
        else {
            DeviceHelper.notifyArchiveOK(true);
        }
    }

    private void setArchiveDiskFullThreshold(int value) {
        this.encoder.setDiskFullThreshold(value);
    }

    /**
     * The value is on a 0 to 10 scale: it is multiplied by the music stream's maximum, divided by
     * 10 and truncated. With a maximum of 15, value 5 gives 7.5 and is set as 7, and value 10
     * gives the maximum. Flags of 0 mean no volume UI is shown.
     */
    private void setMediaAudioVolume(int value) {
        AppSettings.setMediaAudioVolume(value);

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        int flags = 0;

        // value is on a 0-10 scale
        float volumeLevel = (float) value * maxVolume / 10.0F;
        int volumeInt = (int) volumeLevel;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeInt, flags);
    }

    /**
     * Reuses the playback manager's last frame, stamps it with the new position and publishes it
     * again. lastFrame must be set before position updates arrive.
     */
    @Override
    public void onArchivePlaybackPosition(long position) {
        PlanarFrame lastUsed = PlaybackManager.getInstance().lastFrame;

        // update manager with new timestamp
        lastUsed.setTimestamp(position);

        // notify listeners
        PlaybackManager.getInstance().publishFrame(lastUsed);
    }

    /**
     * Queues a camera open ahead of the stream-opened handling, so capture is requested as
     * streaming starts.
     */
    @Override
    public void onVideoStreamOpened() {
        broadcastOpenCamera();
        broadcastCallbackEvent("ACTION_ENCODER_CALLBACK_ON_VIDEO_STREAM_OPENED");
    }

    @Override
    public void onVideoInputSelected(int index) {
        if (this.encoder.getVideoInput() != index) {
            if (this.encoder != null) {
                this.encoder.setVideoInput(index);
            }
        }
    }

    @Override
    public void onArchiveFrame(Frame frame) {
        PlaybackManager.getInstance().publishFrame(frame);
    }

    @Override
    public void onDimensionsChanged(int width, int height, boolean widthLarger, int aspectRatio) {
    }

    @Override
    public void onTemperatureChanged(int tempInCelsius) {
    }

    @Override
    public void onBatteryAbsent() {
    }

    @Override
    public void onBatteryPresent() {
    }

    @Override
    public void onScaleChanged(int scale) {
    }

    @Override
    public void onVoltageChanged(int voltage) {
    }

    @Override
    public void onHealthChanged(int healthState) {
    }

    @Override
    public void onPluggedChanged(boolean pluggedIn, int plugged) {
    }

    @Override
    public void onStatusChanged(int errorFlag) {
    }

    /**
     * The audit id is the Android id, or the OS serial on BW600. At 15% or lower, low battery is
     * logged and flagged on the device and the encoder; above that, the device's low flag is
     * cleared.
     */
    @Override
    public void onLevelChanged(int level, int batteryPct) {
        if (this.encoder != null) {
            this.encoder.setBatteryLevel(batteryPct);
        }

        // get ID
        String id = DeviceIds.getAndroidId();

        if (DeviceHelper.isViProBW600()) {
            id = Build.getSerial();
        }

        AuditEvents.logBattery(id, batteryPct);

        if (batteryPct <= 15) {
            AuditEvents.logLowBattery(id, batteryPct);

            DeviceHelper.notifyBatteryLow(true);

            if (this.encoder != null) {
                this.encoder.notifyBatteryLow(batteryPct);
            }
        } else {
            DeviceHelper.notifyBatteryNotLow(true);
        }
    }

    @Override
    public void onWifiStateChanged(boolean wifiWasEnabled, int wifiApState) {
    }

    private void encodeFrame(PlanarFrame frame) {
        if (this.encoder != null) {
            this.encoder.encodeFrame(frame);
        }
    }

    /**
     * Receives captured frames as a frame sink. Archive playback frames are dropped. Other frames
     * go to the frame handler only while streaming, while recording is enabled, or during pre- or
     * post-recording, so idle capture is not encoded.
     */
    @Override
    public void onDescriptorsChanged(PlanarFrame frame) {
        // skip archive playback frames
        if (frame.getSource() == SourceType.ARCHIVE_PLAYBACK) {
            return;
        }

        // offer frame to encoder thread
        if (this.encoder != null) {
            Boolean isEncoding = this.encoder.isStreaming();
            Boolean isRecording = this.encoder.isArchiveRecordingEnabled() || RecordingStateManager.getInstance().isPreRecording() || RecordingStateManager.getInstance().isPostRecording();

            if (isEncoding == true || isRecording == true) {
                this.frameEncoderHandler.setValue(frame);
            }
        }
    }

    @Override
    public void onLicenceRequestFailed() {
    }

    @Override
    public void onProfileChanged(EncodingProfile profile) {
        Intent intent = new Intent("ACTION_ENCODER_CALLBACK_ON_PROFILE_CHANGED");
        intent.putExtra("EXTRA_Parcelable", profile);
        postMessage(intent, MESSAGE_INTENT);
        sendBroadcast(intent);
    }

    /**
     * Posts the intent to the service thread for its MESSAGE_INTENT branch and broadcasts it
     * system-wide at once.
     */
    private void broadcastCallbackEvent(String action) {
        Intent intent = new Intent(action);
        postMessage(intent, MESSAGE_INTENT);
        sendBroadcast(intent);
    }

    /**
     * Enabling prefers a foreground activity for resolution prompts. With none, tracking starts
     * only in background or bodyworn mode, using the last result activity class as a fallback when
     * one is known. Updates start only if not already started. Disabling always stops updates.
     */
    private void updateLocationTracking(boolean enabled) {
        boolean isBackground = AppSettings.isRunInBackground();
        boolean isBodyworn = AppSettings.isBodywornMode();

        PlayServicesLocationManager gpsManager = PlayServicesLocationManager.getInstance();
        Context context = BaseApplication.getContext();

        boolean isTracking = gpsManager.isStarted();

        if (enabled == true) {

            Activity activity = findForegroundActivity();

            // foreground location manager
            if (activity != null) {
                gpsManager.setResolutionActivity(context, activity);

                if (isTracking == false) {
                    gpsManager.startLocationUpdates(context);
                }
            }

            // background location manager
            else if (isBackground == true || isBodyworn == true) {

                if (this.lastResultActivityClass != null) {
                    gpsManager.setFallbackActivityClass(context, this.lastResultActivityClass);
                }

                if (isTracking == false) {
                    gpsManager.startLocationUpdates(context);
                }
            }

        } else {
            gpsManager.stopLocationUpdates(BaseApplication.getContext());
        }
    }

    /**
     * Example: 10 seconds with a licence turns pre-recording on, while 0, or no licence, turns it
     * off. Returns null without an encoder.
     */
    private Intent setPreRecordingDuration(int durationSeconds) {
        Intent resp = null;

        if (this.encoder == null) {
            return resp;
        }

        this.encoder.setPreRecordingDuration(durationSeconds);

        // enable pre recording if a duration is set and recording is licensed
        boolean hasLicence = this.encoder.isArchiveLicensed();
        boolean preRecord = durationSeconds > 0 && hasLicence == true;
        RecordingStateManager.getInstance().setPreRecording(preRecord);

        resp = new Intent("ACTION_GET_ARCHIVE_PRE_RECORDING_DURATION_RESPONSE");
        resp.putExtra("EXTRA_int", durationSeconds);

        return resp;
    }

    private Intent setPostRecordingDuration(int durationSeconds) {
        AppSettings.setPostRecordingTime(durationSeconds);

        Intent resp = new Intent("ACTION_GET_ARCHIVE_POST_RECORDING_DURATION_RESPONSE");
        resp.putExtra("EXTRA_int", durationSeconds);

        return resp;
    }

    /**
     * Recordings are erased before any encryption change. The key is stored after passing through
     * DeviceUtils.encryptAes, and the reply reports what the encoder says afterwards.
     */
    private Intent buildArchiveEncryptionResponse(boolean enabled, String cipherKey) {
        Intent resp = new Intent("ACTION_GET_ARCHIVE_ENCRYPTION_ENABLED_RESPONSE");
        boolean eraseRecordings = this.encoder.eraseRecordings();

        if (eraseRecordings == false) {
            Logger.error(TAG_DEBUG, "FAILED TO ERASE RECORDINGS TO CHANGE RECORDING ENCRYPTION");
        } else {
            Encoder.EnabledState state = (enabled) ? Encoder.EnabledState.ENABLED : Encoder.EnabledState.DISABLED;
            this.encoder.setArchiveEncryption(state, cipherKey);
            String key = DeviceUtils.encryptAes(cipherKey);
            AppSettings.setArchiveEncryptionPassword(key);
        }

        boolean result = this.encoder.isArchiveEncryptionEnabled();
        resp.putExtra("EXTRA_boolean", result);

        return resp;
    }

    /**
     * Stores the setting, writes an audit entry and replies with the GET action, so listeners
     * update from a single reply type.
     */
    private Intent setWeaponCheckEnabled(Intent intent) {
        Logger.debug(TAG_DEBUG, "handle action set weapon check enabled");
        boolean enabled = intent.getBooleanExtra("EXTRA_boolean", false);
        AppSettings.setWeaponCheckEnabled(enabled);

        if (enabled == true) {
            AuditEvents.logOperatorEnabledWeaponCheck();
        }
        else {
            AuditEvents.logOperatorDisabledWeaponCheck();
        }

        Intent resp = new Intent("ACTION_GET_WEAPON_CHECK_ENABLED_RESPONSE");
        resp.putExtra("EXTRA_boolean", enabled);
        return resp;
    }

    private Intent buildWeaponCheckEnabledResponse(Intent intent) {
        Logger.debug(TAG_DEBUG, "handle action get weapon check enabled");
        Intent resp = new Intent("ACTION_GET_WEAPON_CHECK_ENABLED_RESPONSE");
        resp.putExtra("EXTRA_boolean", AppSettings.isWeaponCheckEnabled());
        return resp;
    }

    /**
     * Does nothing to the LED and camera when the LED is already in the requested state. Otherwise
     * it switches the LED through DeviceHelper and sets the camera's IR. Both cases reply with the
     * GET action.
     */
    private Intent buildIrModeResponse(boolean enabled) {
        Logger.debug(TAG_DEBUG, "handle action set IR mode enabled " + enabled);

        Intent resp;

        if (enabled == LEDFactory.getInstance().isIRLedOn()) {
            Logger.debug(TAG_DEBUG, "handle action set IR mode enabled - already in requested state");
            resp = new Intent("ACTION_GET_IR_MODE_ENABLED_RESPONSE");
            resp.putExtra("EXTRA_boolean", enabled);
            return resp;
        }

        // update led state
        DeviceHelper.notifyChangeIRLed(enabled);

        // update camera state
        CameraManager2.getInstance().setIrEnabled(enabled);

        resp = new Intent("ACTION_GET_IR_MODE_ENABLED_RESPONSE");
        resp.putExtra("EXTRA_boolean", enabled);
        return resp;
    }

    private Intent buildWifiApEnabledResponse() {
        boolean enabled = NullCameraHandler.getInstance().isWifiApEnabled();
        Intent response = new Intent("ACTION_GET_WIFI_AP_ENABLED_RESPONSE");
        response.putExtra("EXTRA_boolean", enabled);
        return response;
    }

    /**
     * Stores the hotspot setting and applies it through NullCameraHandler. The reply echoes the
     * request rather than reading the state back.
     */
    private Intent setWifiApEnabled(Intent intent) {
        boolean enabled = intent.getBooleanExtra("EXTRA_boolean", false);
        AppSettings.setWifiCameraHotSpotEnabled(enabled);

        NullCameraHandler.getInstance().setWifiApEnabled(enabled);

        Intent response = new Intent("ACTION_SET_WIFI_AP_ENABLED_RESPONSE");
        response.putExtra("EXTRA_boolean", enabled);
        return response;
    }

    private Intent buildWifiCameraDiscoveryEnabledResponse() {
        boolean enabled = AppSettings.isWifiCameraDiscoveryEnabled();
        Intent response = new Intent("ACTION_GET_WIFI_CAMERA_DISCOVERY_ENABLED_RESPONSE");
        response.putExtra("EXTRA_boolean", enabled);
        return response;
    }

    private Intent setWifiCameraDiscoveryEnabled(Intent intent) {
        boolean enabled = intent.getBooleanExtra("EXTRA_boolean", false);
        AppSettings.setWifiCameraDiscoveryEnabled(enabled);
        NullCameraHandler.getInstance().setDiscoveryEnabled(enabled);

        Intent response = new Intent("ACTION_SET_WIFI_CAMERA_DISCOVERY_ENABLED_RESPONSE");
        response.putExtra("EXTRA_boolean", enabled);
        return response;
    }

    private Intent buildWifiApSsidResponse() {
        String ssid = NullCameraHandler.getInstance().getWifiApSsid();
        Intent response = new Intent("ACTION_GET_WIFI_AP_SSID_RESPONSE");
        response.putExtra("EXTRA_String", ssid);
        response.putExtra("EXTRA_boolean", true);
        return response;
    }

    /**
     * The SSID and PSK setters below go only to NullCameraHandler, are not written to AppSettings
     * here, and always reply true.
     */
    private Intent setWifiApSsid(Intent intent) {
        String ssid = intent.getStringExtra("EXTRA_String");

        NullCameraHandler.getInstance().setWifiApSsid(ssid);

        Intent response = new Intent("ACTION_SET_WIFI_AP_SSID_RESPONSE");
        response.putExtra("EXTRA_boolean", true);
        return response;
    }

    private Intent buildWifiApPskResponse() {
        String psk = NullCameraHandler.getInstance().getWifiApPsk();
        Intent response = new Intent("ACTION_GET_WIFI_AP_PSK_RESPONSE");
        response.putExtra("EXTRA_String", psk);
        response.putExtra("EXTRA_boolean", true);
        return response;
    }

    private Intent setWifiApPsk(Intent intent) {
        String psk = intent.getStringExtra("EXTRA_String");
        NullCameraHandler.getInstance().setWifiApPsk(psk);
        Intent response = new Intent("ACTION_SET_WIFI_AP_PSK_RESPONSE");
        response.putExtra("EXTRA_boolean", true);
        return response;
    }

    /**
     * Falls back to the stored URL when the handler has none.
     */
    private Intent buildWifiRtspUrlResponse() {
        String defaultUrl = NullCameraHandler.getInstance().getRtspUrl();

        if (defaultUrl == null) {
            defaultUrl = AppSettings.getWifiCameraRtspUrl();
        }

        Intent response = new Intent("ACTION_GET_WIFI_CAMERA_RTSP_URL_RESPONSE");
        response.putExtra("EXTRA_String", defaultUrl);
        return response;
    }

    private Intent setWifiRtspUrl(Intent intent) {
        String url = intent.getStringExtra("EXTRA_String");
        AppSettings.setWifiCameraRtspUrl(url);
        NullCameraHandler.getInstance().setRtspUrl(url);
        Intent response = new Intent("ACTION_SET_WIFI_CAMERA_RTSP_URL_RESPONSE");
        response.putExtra("EXTRA_boolean", true);
        return response;
    }

    private Intent buildWifiCameraDiscoveredResponse() {
        boolean connected = NullCameraHandler.getInstance().isWifiCameraDiscovered();
        Intent response = new Intent("ACTION_GET_WIFI_CAMERA_DISCOVERED_RESPONSE");
        response.putExtra("EXTRA_boolean", connected);
        return response;
    }

    /**
     * Reports enabled only when external cameras are both configured and licensed; without an
     * encoder the result is false.
     */
    private Intent buildExternalCameraEnabledResponse() {
        Intent response = new Intent("ACTION_GET_EXTERNAL_CAMERA_ENABLED_RESPONSE");
        boolean configured = AppSettings.isExternalCameraEnabled();
        boolean licenced = false;
        if (this.encoder != null) {
            licenced = this.encoder.isExternalCameraLicensed();
        }
        response.putExtra("EXTRA_boolean", configured && licenced);
        return response;
    }

    private Intent buildConfigChangeIntent() {
        return new Intent("ACTION_CONFIG_CHANGE");
    }

    /**
     * Needs a live encoder.
     */
    private Intent buildArchivePlaybackResponse() {
        Intent response = new Intent("ACTION_GET_ARCHIVE_PLAYBACK_STATE_RESPONSE");
        response.putExtra("EXTRA_String", this.encoder.getArchivePlaybackState().toString());
        response.putExtra("EXTRA_boolean", this.encoder.isArchiveAvailable());
        return response;
    }

    /**
     * When the archive is not available locally, each playback control posts
     * RecordingUpdate(false) on EventBus instead of acting.
     */
    private void handlePauseArchive() {
        if (!this.encoder.isArchiveAvailable()) {
            EventBus.getDefault().post(new RecordingUpdate(false));
            return;
        }
        this.encoder.pauseArchive();
    }

    private void handleResumeArchive() {
        if (!this.encoder.isArchiveAvailable()) {
            EventBus.getDefault().post(new RecordingUpdate(false));
            return;
        }
        this.encoder.resumeArchive();
    }

    /**
     * Lists the recordings for the current video input; the index is cast to byte for the call.
     */
    private void sendArchiveRecordingList() {
        if (!this.encoder.isArchiveAvailable()) {
            EventBus.getDefault().post(new RecordingUpdate(false));
            return;
        }

        // retrieve recording list for the current video input
        Encoder current = this.encoder;
        TimeRanges ranges = current.listArchiveRecordings((byte) current.getVideoInput(), 0L, 0L);

        // send recording list
        EventBus.getDefault().post(ranges);
    }

    private void handleRewindArchive() {
        if (!this.encoder.isArchiveAvailable()) {
            EventBus.getDefault().post(new RecordingUpdate(false));
            return;
        }
        this.encoder.rewindArchive();
    }

    private void fastForwardArchive() {
        if (!this.encoder.isArchiveAvailable()) {
            EventBus.getDefault().post(new RecordingUpdate(false));
            return;
        }
        this.encoder.fastForwardArchive();
    }

    private void stopArchive() {
        if (!this.encoder.isArchiveAvailable()) {
            EventBus.getDefault().post(new RecordingUpdate(false));
            return;
        }
        AuditEvents.logOperatorStopsArchivePlayback();
        this.encoder.stopArchive();
    }

    /**
     * EXTRA_boolean chooses between playing an event and playing from a time, and both read
     * EXTRA_long; a missing long gives 0.
     */
    private void handlePlayArchive(Bundle actionIntent) {
        if (!this.encoder.isArchiveAvailable()) {
            EventBus.getDefault().post(new RecordingUpdate(false));
            return;
        }
        AuditEvents.logOperatorStartsArchivePlayback();

        boolean isEvent = actionIntent.getBoolean("EXTRA_boolean");
        if (isEvent) {
            this.encoder.playEvent(actionIntent.getLong("EXTRA_long"));
        }
        else {
            this.encoder.playFrom(actionIntent.getLong("EXTRA_long"));
        }
    }

    /**
     * Rejects a negative kind and a missing or empty description. A null source becomes an empty
     * name. The bookmark indicator lights after the bookmark is added.
     */
    private void addBookmark(AlertRecord alertRecord) {
        int bookmarkType = alertRecord.getKind();
        long timeStamp = alertRecord.getTimestamp();
        String text = alertRecord.getDescription();
        String alertName = alertRecord.getSource();

        if (bookmarkType < 0 || text == null || text.isEmpty()) {
            return;
        }

        if (alertName == null) {
            alertName = "";
        }

        this.encoder.addBookmark(bookmarkType, timeStamp, text, alertName);
        DeviceHelper.notifyBookmarkCreated();
    }

    /**
     * Stores the mode and broadcasts a settings copy only when the mode changes; an unchanged mode
     * returns null.
     */
    private Intent setBodywornMode(boolean enabled) {
        if (enabled != AppSettings.isBodywornMode()) {
            AppSettings.setBodywornMode(enabled);

            Intent response = new Intent("ACTION_SET_BODYWORN_MODE_ENABLED_RESPONSE");
            response.putExtra("EXTRA_boolean", enabled);

            // notify anyone that might be in shared settings activity
            Intent copy = new Intent(response);
            copy.setAction("ACTION_SET_SETTINGS_RESPONSE");
            broadcastIntent(copy);

            return response;
        }

        return null;
    }

    /**
     * Only logs key-down events.
     */
    private void handleMediaButton(Intent intent) {
        if (intent.hasExtra("EXTRA_Parcelable")) {
            Bundle extras = intent.getExtras();
            KeyEvent keyEvent = (KeyEvent) extras.get("EXTRA_Parcelable");

            int action = keyEvent.getAction();
            if (action == KeyEvent.ACTION_DOWN) {
                Logger.debug("MEDIABUTTON", "Key press detected = " + keyEvent.getKeyCode());
            }
        }
    }

    /**
     * A direction of -1 is volume down and 1 is volume up; any other value only logs. The key then
     * goes through the button map like any other key.
     */
    private void handleVolumeButtonPressed(Intent intent) {
        if (intent.hasExtra("EXTRA_int")) {
            int direction = intent.getIntExtra("EXTRA_int", 0);

            Logger.debug("MEDIABUTTON", "Volume button pressed: " + ((direction == -1) ? "DOWN" : "UP"));

            Bundle extras = intent.getExtras();
            KeyEvent keyEvent = (KeyEvent) extras.get("EXTRA_Parcelable");

            if (direction == -1) {
                handleKeyPress(KeyEvent.KEYCODE_VOLUME_DOWN);
            } else if (direction == 1) {
                handleKeyPress(KeyEvent.KEYCODE_VOLUME_UP);
            }
        }
    }

    private void handleVolumeButtonReleased(Intent intent) {
        if (intent.hasExtra("EXTRA_long")) {
            long heldDuration = intent.getLongExtra("EXTRA_long", 0L);
            Logger.debug("MEDIABUTTON", "Volume button released - held for " + heldDuration);
        }
    }

    /**
     * If any configured action for the key is an SOS variant, the whole list takes the panic path
     * and runs as a long press after the debouncer. Otherwise it runs as a short press, where SOS
     * never fires. Example: a key mapped to both SNAPSHOT and SOS takes the panic path, so its
     * snapshot also waits for the panic debouncer.
     */
    private void handleKeyPress(int keyCode) {
        // get predefined actions for pressed key
        ButtonAction.Action[] actions = ButtonsHelper.getActions(BaseApplication.getContext(), keyCode);

        // is pressed key defined as panic
        boolean panic = false;

        for (ButtonAction.Action action : actions) {
            switch (action) {
                case SOS:
                case SOS_START:
                case SOS_STOP:
                    panic = true;
                    break;
                default:
                    break;
            }
        }

        // execute actions
        if (panic == false) {
            Logger.debug(TAG_DEBUG, "handleOnKeyUp - no panic, process actions");
            processKeyActions(false, keyCode, actions);
        } else {
            Logger.debug(TAG_DEBUG, "handleOnKeyUp - panic assigned");
            handlePanicKeyPress(keyCode, actions);
        }
    }

    @Override
    public void onEncoderIdle() {
    }

    @Override
    public void onAudioFrame(AudioPacket packet) {
        PlaybackManager.getInstance().publishAudio(packet);
    }

    /**
     * Microphone audio is encoded only while no archive playback is running. onArchiveAudioFrame
     * covers the playback case, so at most one audio source feeds the encoder at a time.
     */
    @Override
    public void onRecordingChanged(AudioPacket packet) {
        // microphone data is only used while no archived audio is playing back
        if (this.encoder != null && !PlaybackManager.getInstance().isPlaying()) {
            this.encoder.encodeAudio(packet);
        }
    }

    @Override
    public void onArchiveAudioFrame(AudioPacket packet) {
        // archived audio is only used while playing back and streaming or recording
        if (this.encoder != null && (this.encoder.isStreaming() || this.encoder.isArchiveRecordingEnabled()) && PlaybackManager.getInstance().isPlaying()) {
            this.encoder.encodeAudio(packet);
        }
    }

    @Override
    public void onAudioEnabledChanged(boolean enabled) {
        CameraManager2.getInstance().setAudioEnabled(enabled);
        Intent intent = new Intent("ACTION_ENCODER_CALLBACK_ON_AUDIO_ENABLED_CHANGED");
        intent.putExtra("EXTRA_boolean", enabled);
        postMessage(intent, MESSAGE_INTENT);
        sendBroadcast(intent);
    }

    @Override
    public void onAudioOnlyEnabledChanged(boolean enable) {
        Intent intent = new Intent("ACTION_ENCODER_CALLBACK_ON_AUDIO_ONLY_ENABLED_CHANGED");
        intent.putExtra("EXTRA_boolean", enable);
        postMessage(intent, MESSAGE_INTENT);
        sendBroadcast(intent);
    }

    /**
     * Queues a forced close, then a reopen 5,000 ms later.
     */
    @Override
    public void onBufferOverflow() {
        // hide preview and video
        broadcastCloseCamera(true);

        // open again after a short delay
        scheduleOpenCamera(5000L);
    }

    /**
     * Playback counts as active for every state except stopped. Remote start and stop are audited
     * only when the archive is not available locally. The state goes out as a sticky EventBus
     * event, so later subscribers receive the latest one, and also as a broadcast.
     */
    @Override
    public void onArchivePlaybackStateChanged(Encoder.PlaybackState state) {
        Logger.debug("ArchivePlayback", "EncoderService::onArchivePlaybackStateChanged() " + state.name());

        PlaybackManager manager = PlaybackManager.getInstance();
        Encoder.PlaybackState stopped = Encoder.PlaybackState.STATE_STOPPED;
        manager.setPlaybackActive(!state.equals(stopped));
        PlaybackManager.getInstance().setLocalPlayback(this.encoder.isArchiveAvailable());

        if (state.equals(Encoder.PlaybackState.STATE_PLAYING) && this.encoder.isArchiveAvailable() == false) {
            AuditEvents.logRemoteStartsArchivePlayback();
        }
        else if (state.equals(stopped) && this.encoder.isArchiveAvailable() == false) {
            AuditEvents.logRemoteStopsArchivePlayback();
        }

        // notify listeners playback state changed
        EventBus.getDefault().postSticky(new DeviceEvent(state, this.encoder.isArchiveAvailable()));

        Intent response = new Intent("ACTION_ENCODER_CALLBACK_ON_ARCHIVE_PLAYBACK_STATE_CHANGED");
        response.putExtra("EXTRA_String", state.toString());
        response.putExtra("EXTRA_boolean", this.encoder.isArchiveAvailable());
        postMessage(response, MESSAGE_INTENT);
        sendBroadcast(response);
    }

    /**
     * A start always enables, a start/stop toggles from the current state, and a stop disables.
     * During post-recording, a stop is ignored and any other key enables recording again, which
     * cancels the countdown. Example: START_STOP while recording and not post-recording gives
     * false, a stop request.
     */
    private void handleRecordingKey(ButtonAction.Action action, RecordingTrigger trigger) {
        boolean currentlyRecording = RecordingStateManager.getInstance().isRecording();
        boolean enableRecording = false;

        if (action == ButtonAction.Action.RECORDING_START || (action == ButtonAction.Action.RECORDING_START_STOP && currentlyRecording == false)) {
            enableRecording = true;
        }

        boolean isPostRecording = RecordingStateManager.getInstance().isPostRecording();

        // ignore stop while in post recording
        if (action == ButtonAction.Action.RECORDING_STOP && isPostRecording == true) {
            return;
        }

        // re-enable recording if enabling recording, or during post recording
        boolean result = enableRecording == true || isPostRecording == true;
        Intent intent = handleChangeRecordingState(trigger, result);
        broadcastIntent(intent);
    }

    /**
     * Weapon check mode suppresses beacon reactions. Otherwise the device beeps unless silent or
     * already recording, then starts recording with the BEACON trigger.
     */
    private void handleBeaconDetected(Intent intent) {
        if (intent.hasExtra("EXTRA_Parcelable")) {
            Beacon beacon = (Beacon) intent.getParcelableExtra("EXTRA_Parcelable");
            AuditEvents.logBeaconDetected(beacon);

            if (AppSettings.isWeaponCheckEnabled() == true) {
                Logger.debug(TAG_DEBUG, "handleActionBeaconDetected - weapon check enabled - ignoring!");
            }
            else {
                // play notification beep if not silent and not recording
                if (AppSettings.isSilentMode() == false && RecordingStateManager.getInstance().isRecording() == false) {
                    DeviceUtils.playNotification();
                }

                ButtonAction.Action[] actions = new ButtonAction.Action[]{ ButtonAction.Action.RECORDING_START };
                processBeaconActions(actions);
            }
        }
    }

    /**
     * Holster state 1 is audited as holstered, 2 as unholstered, and anything else as an error.
     * Unless weapon check is on, state 2 raises an alert and starts recording. With nearby cameras
     * on it also starts beacon advertising and schedules its stop after the activation duration
     * times 1000, so 30 becomes 30,000 ms.
     */
    private void handlePrilanoHolsterStateChanged(Intent intent) {
        if (intent.hasExtra("EXTRA_Parcelable")) {
            DeviceStatus state = (DeviceStatus) intent.getParcelableExtra("EXTRA_Parcelable");

            // log Prilano event
            int holsterState = state.getHolsterState();

            if (holsterState == 1) {
                AuditEvents.logPrilanoHolstered(state);
            }
            else if (holsterState == 2) {
                AuditEvents.logPrilanoUnholstered(state);
            }
            else {
                AuditEvents.logPrilanoError(state);
            }

            // handle weapon check
            if (AppSettings.isWeaponCheckEnabled() == true) {
                Logger.debug(TAG_DEBUG, "handleActionPrilanoHolsterStateChanged - weapon check enabled - ignoring!");
            }
            else if (holsterState == 2) {
                ButtonAction.Action[] actions = new ButtonAction.Action[]{ ButtonAction.Action.SOS_START, ButtonAction.Action.RECORDING_START };
                processPrilanoActions(actions);

                if (AppSettings.isNearbyCamerasEnabled() == true) {
                    Logger.info(TAG_DEBUG, "Starting beacon advertising!");

                    BeaconManager beaconManager = BeaconManager.getInstance();
                    RecordingTrigger trigger = RecordingTrigger.PRILANO;
                    beaconManager.startAdvertising(trigger);
                    AuditEvents.logBeaconActivated(trigger.name());

                    Intent advertisingIntent = new Intent("ACTION_BEACON_STOP_ADVERTISING");
                    postMessageDelayed(advertisingIntent, MESSAGE_INTENT, AppSettings.getNearbyCamerasActivationDuration() * 1000);
                }
            }
        }
    }

    /**
     * Any tracked device in holster state 2 counts as unholstered; without a Prilano manager the
     * result is false. A true result is also audited here.
     */
    private boolean isPrilanoUnholstered() {
        if (this.prilanoManager == null) {
            return false;
        }

        ArrayList<DeviceStatus> yardarms = this.prilanoManager.getYardarms();
        Iterator<DeviceStatus> itr = yardarms.iterator();
        boolean unholstered = false;

        while (itr.hasNext()) {
            DeviceStatus device = itr.next();

            if (device.getHolsterState() == 2) {
                unholstered = true;
                break;
            }
        }

        if (unholstered == true) {
            // log Prilano event
            AuditEvents.logTryStopRecordingByOperatorWhilePrilanoUnholstered();
        }

        return unholstered;
    }

    private void handlePrilanoBatteryChanged(Intent intent) {
        if (intent.hasExtra("EXTRA_Parcelable")) {
            DeviceStatus state = (DeviceStatus) intent.getParcelableExtra("EXTRA_Parcelable");
            AuditEvents.logPrilanoBattery(state);
        }
    }

    /**
     * Leaves out the list extra when there are no devices.
     */
    private Intent buildPrilanoDeviceStatesResponse(Intent intent) {
        Logger.debug(TAG_DEBUG, "handle action get Prilano device states");

        ArrayList<DeviceStatus> states = new ArrayList<>();

        if (this.prilanoManager != null) {
            states = this.prilanoManager.getYardarms();
        }

        Intent resp = new Intent("ACTION_PRILANO_GET_DEVICE_STATES_RESPONSE");
        if (states.size() > 0) {
            resp.putExtra("EXTRA_Parcelable_ArrayList", states);
        }
        return resp;
    }

    /**
     * Face recognition and snapshot share keyPressDebouncer, and each listener does its work in
     * checkDone and returns true. The audit and event log entries are written at once, whatever
     * the poller does later.
     */
    private void handleFaceRecognitionKey() {
        keyPressDebouncer.poll(new Poller.Listener() {
            @Override
            public boolean checkDone(int elapsedTimeMs) {
                if (BooleanConstants.DEFAULT_VALUE) {
                    FaceRecognizer.getInstance().start();
                }

                return true;
            }

            @Override
            public void onFinished(int totalExecTimeMs) {
            }
        });

        AuditEvents.logOperatorPressedFaceRecognitionButton();
        EventLogger.logFaceDetect();
    }

    private void handleSnapshotKey() {
        keyPressDebouncer.poll(new Poller.Listener() {
            @Override
            public boolean checkDone(int elapsedTimeMs) {
                SnapshotCapturer.getInstance().capture();

                return true;
            }

            @Override
            public void onFinished(int totalExecTimeMs) {
            }
        });

        AuditEvents.logOperatorPressedSnapshotButton();
        EventLogger.logSnapshot();
    }

    /**
     * Ignored while auto IR is on. Without an explicit start or stop, the LED toggles from its
     * current state. The reply is broadcast and the change is audited.
     */
    private void handleIrLedKey(ButtonAction.Action action) {
        // manual IR control is disabled while auto IR is enabled
        if (AppSettings.isGetAutoIrEnabled() == true) {
            return;
        }

        // toggle unless an explicit start or stop is requested
        boolean enableState = !LEDFactory.getInstance().isIRLedOn();

        if (action == ButtonAction.Action.IR_LED_START) {
            enableState = true;
        } else if (action == ButtonAction.Action.IR_LED_STOP) {
            enableState = false;
        }

        Intent stateIntent = buildIrModeResponse(enableState);
        broadcastIntent(stateIntent);

        if (enableState) {
            AuditEvents.logOperatorTurnedOnIr();
        } else {
            AuditEvents.logOperatorTurnedOffIr();
        }
    }

    private void handleBookmarkKey() {
        EventLogger.logBookmark();
        AuditEvents.logOperatorCreateBookmark();
    }

    private Intent buildRunInBackgroundResponse() {
        boolean runInBackground = AppSettings.isRunInBackground();

        Intent response = new Intent("ACTION_GET_RUN_IN_BACKGROUND_RESPONSE");
        response.putExtra("EXTRA_boolean", runInBackground);

        return response;
    }

    /**
     * Contract for registered clients. getActivity may return null, and isResultTarget marks the
     * activity whose class is remembered for location resolution.
     */
    public interface ActivityRecord {
        boolean isResultTarget();

        Activity getActivity();
    }

    /**
     * Stores the running version code on every start, or 0 if the lookup fails, and migrates older
     * installs: when the previous code is below 60600, non-blank credentials from the old store
     * move into the encoder and the stored copy is cleared. Needs the encoder to be set.
     */
    private void updateVersionCode() {
        // get previous version code and update settings
        int previousVersion = AppSettings.getPreviousAppVersionCode();

        int currentVersion = 0;
        try {
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        AppSettings.setPreviousAppVersionCode(currentVersion);

        if (previousVersion >= 60600) {
            return;
        }

        // migrate credentials saved by older versions
        ServerConfig credentials = AppSettings.getCredentialStore();

        if (credentials.isBlank() == false) {
            // restore creds
            this.encoder.setCredentials(credentials);
            // wipe prefs creds
            AppSettings.clearCredentials();
        }
    }

    /**
     * With an encoder, shows the foreground notification with the text. Without one, it leaves
     * foreground mode and shows the text as a plain message, or cancels the notification when the
     * text is null.
     */
    private void updateNotification(String text) {
        if (this.encoder != null) {
            this.foregroundNotified = true;
            EncoderController.showForeground(this, text);
        }
        else {
            // cancel notification
            this.foregroundNotified = false;
            stopForeground(true);

            if (text != null) {
                EncoderController.showMessage(text);
            }
            else {
                EncoderController.cancel();
            }
        }
    }

    /**
     * The actions run as a long press only when checkDone is called with 2; every other call
     * returns false without acting.
     */
    private void handlePanicKeyPress(final int keyCode, final ButtonAction.Action[] actions) {
        // panic actions only run once the poller reports the second check
        panicKeyDebouncer.poll(new Poller.Listener() {
            @Override
            public boolean checkDone(int count) {
                if (count == 2) {
                    processKeyActions(true, keyCode, actions);
                    return true;
                }

                return false;
            }

            @Override
            public void onFinished(int totalExecTimeMs) {
            }
        });
    }

    /**
     * Enables external cameras only when they are requested and licensed. Otherwise they stop, the
     * internal camera is switched on if it was off, and the active camera is selected. A reply
     * exists only when the internal camera was switched on; otherwise null is returned and nothing
     * is broadcast. The descriptors are refreshed either way.
     */
    private Intent setExternalCameraEnabled(Intent intent) {
        Intent response = null;
        boolean configured = intent.getBooleanExtra("EXTRA_boolean", false);

        boolean externalCamera = false;
        if (this.encoder != null) {
            externalCamera = this.encoder.isExternalCameraLicensed();
        }

        if (configured && externalCamera) {
            AppSettings.setExternalCameraEnabled(true);
            int type = AppSettings.getExternalCameraType();
            CameraManager2.getInstance().selectCameraSource(type);
        }
        else {
            AppSettings.setExternalCameraEnabled(false);
            CameraManager2.getInstance().stopExternalCameras();
            boolean internal = AppSettings.isInternalCameraEnabled();

            if (internal == false) {
                AppSettings.setInternalCameraEnabled(true);
                CameraManager2.getInstance().setInternalCameraEnabled(true);

                response = new Intent("ACTION_GET_INTERNAL_CAMERA_ENABLED_RESPONSE");
                response.putExtra("EXTRA_boolean", true);
            }

            CameraInfo camera = CameraManager2.getInstance().getActiveCamera();
            if (camera != null) {
                EncoderServiceHelper.setCurrentCamera(camera.getId());
            }
        }

        if (this.encoder != null) {
            // refresh camera list
            this.encoder.setCameraDescriptors(CameraManager2.getInstance().getCameraDescriptors());
        }

        return response;
    }

    /**
     * Sends the enabled flag and the bias as two replies shaped like the GET responses.
     */
    @Override
    public void onAoiChanged(boolean enabled, int bias) {
        Intent response = new Intent("ACTION_GET_AOI_ENABLED_RESPONSE");
        response.putExtra("EXTRA_boolean", enabled);
        postMessage(response, MESSAGE_INTENT);
        sendBroadcast(response);

        Intent biasResponse = new Intent("ACTION_GET_AOI_BIAS_RESPONSE");
        biasResponse.putExtra("EXTRA_int", bias);
        biasResponse.putExtra("EXTRA_boolean", true);
        postMessage(biasResponse, MESSAGE_INTENT);
        sendBroadcast(biasResponse);
    }

    @Override
    public void onGpsEnabledChanged(boolean enabled) {
        updateLocationTracking(enabled);

        Intent response = new Intent("ACTION_ENCODER_CALLBACK_ON_GPS_ENABLED_CHANGED");
        response.putExtra("EXTRA_boolean", enabled);
        postMessage(response, MESSAGE_INTENT);
        sendBroadcast(response);
    }

    /**
     * Null locations are dropped. Otherwise the update is queued only while GPS is enabled, and
     * reading that flag needs a live encoder.
     */
    @Override
    public void onLocationUpdate(Location location) {
        // confirm new location is valid
        if (location == null) {
            return;
        }

        // provide headless support for location updates
        if (this.encoder.isGpsEnabled() == true) {
            Intent intent = new Intent("ACTION_LOCATION_CALLBACK");
            intent.putExtra("EXTRA_Parcelable", location);
            postMessage(intent, MESSAGE_INTENT);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onConnectionSuspended() {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onCryptoFailure() {
    }

    @Override
    public void onStatusChanged(WifiCameraState status, ArrayList<String> messages) {
        Intent intent = new Intent("ACTION_BODYWORN_STATUS_UPDATED");
        intent.putExtra("EXTRA_Parcelable", status);
        intent.putExtra("EXTRA_Serializable_ArrayList", messages);
        broadcastIntent(intent);
    }

    /**
     * Button events are posted to the service thread and handled there in order.
     */
    @Override
    public void onVolumeButtonReleased(long heldDuration) {
        Intent intent = new Intent("ACTION_VOLUME_BUTTON_RELEASED");
        intent.putExtra("EXTRA_long", heldDuration);
        postMessage(intent, MESSAGE_INTENT);
    }

    @Override
    public void onMediaButtonPressed(KeyEvent event) {
        Intent intent = new Intent("ACTION_MEDIA_BUTTON_PRESSED");
        intent.putExtra("EXTRA_Parcelable", event);
        postMessage(intent, MESSAGE_INTENT);
    }

    @Override
    public void onVolumeButtonPressed(int direction) {
        Intent intent = new Intent("ACTION_VOLUME_BUTTON_PRESSED");
        intent.putExtra("EXTRA_int", direction);
        postMessage(intent, MESSAGE_INTENT);
    }

    /**
     * Reopens the camera on the new input before notifying.
     */
    @Override
    public void onVideoInputChanged(int input) {
        reopenCamera();
        Intent intent = new Intent("ACTION_ENCODER_CALLBACK_ON_VIDEO_INPUT_CHANGED");
        intent.putExtra("EXTRA_int", input);
        postMessage(intent, MESSAGE_INTENT);
        sendBroadcast(intent);
    }

    @Override
    public void onPrilanoConnected(BluetoothDevice device) {
        Logger.debug(TAG_DEBUG, "onPrilanoConnected (" + device.getAddress() + ")");
        EncoderServiceHelper.getPrilanoDeviceStates();
    }

    @Override
    public void onPrilanoDisconnected(BluetoothDevice device) {
        Logger.debug(TAG_DEBUG, "onPrilanoDisconnected (" + device.getAddress() + ")");
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device) {
        Logger.debug(TAG_DEBUG, "onPrilanoServicesDiscovered (" + device.getAddress() + ")");
    }

    /**
     * Posted so that the battery audit runs on the service thread, and broadcast at once.
     */
    @Override
    public void onBatteryLevelChanged(DeviceStatus status) {
        Logger.debug(TAG_DEBUG, "onPrilanoBatteryLevelUpdated (" + status.getDisplayName() + ") - battery = " + status.getBattery() + "%");
        Intent intent = new Intent("ACTION_PRILANO_CALLBACK_ON_BATTERY_CHANGED");
        intent.putExtra("EXTRA_Parcelable", status);
        postMessage(intent, MESSAGE_INTENT);
        sendBroadcast(intent);
    }

    @Override
    public void onHolsterStateChanged(DeviceStatus status) {
        Logger.debug(TAG_DEBUG, "onPrilanoHolsterStateChanged (" + status.getDisplayName() + ") - holstered = " + status.getHolsterState());
        Intent intent = new Intent("ACTION_PRILANO_CALLBACK_ON_HOLSTER_STATE_CHANGED");
        intent.putExtra("EXTRA_Parcelable", status);
        postMessage(intent, MESSAGE_INTENT);
        sendBroadcast(intent);
    }

    @Override
    public void onBeaconUpdated(Beacon beacon) {
        Logger.info(TAG_DEBUG, "onBeaconRanged " + beacon.getDeviceId() + ", distance = " + beacon.getDistance() + "m");
    }

    /**
     * A detection is posted so that the recording start runs on the service thread; updates and
     * expiry only log.
     */
    @Override
    public void onBeaconDetected(Beacon beacon) {
        Logger.info(TAG_DEBUG, "onBeaconDetected " + beacon.getDeviceId() + ", " + beacon.getRegion().toString());
        Intent intent = new Intent("ACTION_BEACON_DETECTED");
        intent.putExtra("EXTRA_Parcelable", beacon);
        postMessage(intent, MESSAGE_INTENT);
    }

    @Override
    public void onBeaconExpired(Beacon beacon) {
        Logger.info(TAG_DEBUG, "onBeaconLost " + beacon.getDeviceId());
    }

    @Override
    public void onArchiveDiskFull() {
        DeviceHelper.notifyArchiveFull(true);
        broadcastIntent(buildRecordingStateResponse());
    }

    @Override
    public void onArchiveDiskAlmostFull() {
        DeviceHelper.notifyArchiveAlmostFull(true);
        broadcastIntent(buildRecordingStateResponse());
    }

    /**
     * Queued so that the acknowledgement is matched on the service thread against the events
     * stored by recordEvent.
     */
    @Override
    public void onEventAcknowledged(int eventId) {
        Intent intent = new Intent("ACTION_ENCODER_CALLBACK_ON_EVENT_ACKNOWLEDGED");
        intent.putExtra("EXTRA_int", eventId);
        postMessage(intent, MESSAGE_INTENT);
        sendBroadcast(intent);
    }

    /**
     * When an external camera connects, it is registered with the encoder, the descriptors are
     * refreshed, the id is broadcast, and the external camera is selected if the manager reports
     * one. Nothing happens without an encoder.
     */
    @Override
    public void onInfo(String cameraId) {
        if (this.encoder != null) {
            this.encoder.addExternalCamera(cameraId);
            this.encoder.setCameraDescriptors(CameraManager2.getInstance().getCameraDescriptors());
            Intent intent = new Intent("ACTION_CAMERA_CALLBACK_EXTERNAL_CAMERA_CONNECTED");
            intent.putExtra("EXTRA_String", cameraId);
            sendBroadcast(intent);
            CameraInfo camera = CameraManager2.getInstance().getExternalCamera();
            if (camera != null) {
                EncoderServiceHelper.setCurrentCamera(camera.getId());
            }
        }
    }

    /**
     * When an external camera goes away, the descriptors are refreshed if the encoder exists, the
     * id is broadcast either way, and the manager's active camera is selected.
     */
    @Override
    public void onWarning(String cameraId) {
        if (this.encoder != null) {
            this.encoder.removeExternalCamera(cameraId);
            this.encoder.setCameraDescriptors(CameraManager2.getInstance().getCameraDescriptors());
        }
        Intent intent = new Intent("ACTION_CAMERA_CALLBACK_EXTERNAL_CAMERA_DISCONNECTED");
        intent.putExtra("EXTRA_String", cameraId);
        sendBroadcast(intent);
        CameraInfo camera = CameraManager2.getInstance().getActiveCamera();
        if (camera != null) {
            EncoderServiceHelper.setCurrentCamera(camera.getId());
        }
    }

    /**
     * Keeps recording on for the post-recording time. onPreExecute flags post-recording and
     * broadcasts. doInBackground sleeps for the given value and returns early when cancel(true)
     * interrupts it. onPostExecute runs only for a task that was not cancelled, and it requests
     * the stop.
     */
    class PostRecordingTask extends AsyncTask<Long, Object, Object> {

        @Override
        protected Object doInBackground(Long... params) {
            try {
                Thread.sleep(params[0].longValue());
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            EncoderService.this.cancelPostRecording();

            Intent intent = EncoderService.this.handleChangeRecordingState(RecordingTrigger.POST_RECORD, false);
            EncoderService.this.broadcastIntent(intent);
        }

        @Override
        protected void onPreExecute() {
            Intent intent = EncoderService.this.setPostRecording(true);
            EncoderService.this.broadcastIntent(intent);
        }
    }

    /**
     * Stores the event with its send time; a repeated id replaces the earlier entry.
     */
    private synchronized void recordEvent(int eventId, EventType type) {
        long timeStamp = System.currentTimeMillis();
        EventInfo eventInfo = new EventInfo(type, timeStamp);
        this.pendingEvents.put(eventId, eventInfo);
    }

    /**
     * Returns Unknown for ids never recorded or already removed, so a duplicate acknowledgement
     * does nothing.
     */
    private synchronized EventType removePendingEvent(int eventId) {
        EventType result = EventType.Unknown;

        EventInfo info = this.pendingEvents.remove(Integer.valueOf(eventId));

        if (info != null) {
            result = info.getType();
        }

        return result;
    }

    /**
     * Clears the alert and signals the panic as silenced, so the reply always carries false.
     */
    private Intent silenceAlert() {
        this.alertActive.set(false);

        DeviceHelper.notifyPanicSilenced(true);

        Intent response = new Intent("ACTION_GET_ALERT_STATE_RESPONSE");
        response.putExtra("EXTRA_boolean", this.alertActive.get());
        return response;
    }
}
