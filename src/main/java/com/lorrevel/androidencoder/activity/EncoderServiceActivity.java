/*
 * Base activity that connects a screen to the encoder service and turns the service's encoder
 * events into hooks that subclasses override. onCreate builds a callback record, then either
 * reuses a service connection kept across a configuration change or makes a new one. onStart binds
 * that connection when the subclass asks for it; once the binder arrives, the connection registers
 * the record with the service and the frame listener with PlaybackManager. onResume registers an
 * event listener that forwards each event to a hook here, and onPause undoes this, unbinding only
 * when the pause is not a configuration change. A dock being detected closes the activity through
 * finishAffinity.
 */
package com.lorrevel.androidencoder.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import app.camera2.CameraInfo;
import app.camera2.MessageListener;
import app.camera.frame.PlanarFrame;
import app.core.BaseApplication;
import app.core.ServiceBinder;
import app.stream.config.CaptureConfig;
import app.stream.config.EncodingProfile;
import app.stream.config.InputConfig;
import app.stream.config.ServerConfig;
import app.stream.config.ServerCredentials;
import app.stream.config.VptzState;
import app.device2.DeviceUtils;
import app.encoder.ipc.IEncoderServiceCallback;
import app.logging.Logger;
import app.settings.AppSettings;
import app.playback.PlaybackManager;
import app.bluetooth.DeviceStatus;
import app.encoder.Encoder;
import app.encoder.EncoderControl;

import com.lorrevel.adbdock.ADBDockService;
import com.lorrevel.androidencoder.EncoderListenerAdapter;
import com.lorrevel.androidencoder.R;
import com.lorrevel.androidstudiocommon.ui.ErrorDialogFragment;
import com.lorrevel.androidstudiocommon.ui.PermissionActivity;
import com.lorrevel.androidstudiocommon.ui.VerifyKeyDialogFragment;
import com.lorrevel.dock.DockService;
import com.lorrevel.dock.model.Marker;
import com.lorrevel.encoderlogic.service.EncoderListener;
import com.lorrevel.encoderlogic.service.EncoderService;
import com.lorrevel.encoderlogic.service.EncoderServiceHelper;
import com.lorrevel.encoderlogic.service.WifiCameraState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * EncoderService activity template...
 */
public abstract class EncoderServiceActivity extends PermissionActivity implements MessageListener, VerifyKeyDialogFragment.Listener, ErrorDialogFragment.RetryListener, EncoderControl {

    /**
     * Log tag for every Logger call in this class.
     */
    private static final String TAG = "EncoderServiceActivity";
    /**
     * Created at the end of onCreate; showErrorDialog, showSettingsUpdateSnack and onRetry all go
     * through it, so they depend on onCreate having passed its early return.
     */
    private EncoderListenerAdapter listenerAdapter;

    /**
     * Built at field initialisation with the application context rather than the activity; its
     * register and unregister calls are paired with onActivityResumed and onPause.
     */
    private EncoderEventListener stateListener = new EncoderEventListener(BaseApplication.getContext());
    /**
     * Set in onCreate when the launching intent carries the LICENCE_REQUEST_FAILED extra;
     * onActivityResumed then shows the licence error in place of its normal resume work.
     */
    private boolean licenceRequestFailed = false;

    /**
     * Either taken over from the previous instance through RetainedState or newly made in
     * onCreate, so a rotation keeps the same binding instead of binding again.
     */
    private EncoderServiceConnection serviceConnection = null;
    /**
     * Record the service holds for this activity; the connection reaches it through its weak
     * activity reference and passes it to registerActivity and unregisterActivity.
     */
    private EncoderService.ActivityRecord encoderCallbacks = null;
    /**
     * Stays null unless isLicenceRequired returned true during onCreate.
     */
    private PlaybackManager.FrameListener statusListener = null;

    // Forwards every encoder event to the matching hook of the activity
    private class EncoderEventListener extends EncoderListener {
        public EncoderEventListener(Context context) {
            super(context);
        }

        @Override
        public void onCryptoVerifyNewKey(ServerCredentials credentials) {
            // The default target hook opens the verify dialog in VERIFY_KEY_NEW_ALWAYS mode.
            EncoderServiceActivity.this.onNewServerKey(credentials);
        }

        public void onVisibilityChanged(boolean visible) {
            EncoderServiceActivity.this.onVisibilityChanged(visible);
        }

        public void onRadiusChanged(int radius) {
            EncoderServiceActivity.this.onRadiusChanged(radius);
        }

        public void onTxAllowedChanged(boolean txAllowed) {
            EncoderServiceActivity.this.onTxAllowedChanged(txAllowed);
        }

        @Override
        public void onIncompatibleServer() {
            // The target hook first asks the service for its state, then shows the
            // incompatible-server dialog.
            EncoderServiceActivity.this.onServerIncompatible();
        }

        public void onZoomLevelChanged(int value) {
            EncoderServiceActivity.this.onZoomLevelChanged(value);
        }

        @Override
        public void onLicenceRequested(boolean licenced) {
            // Licence request results arrive as onLicenceStateChanged, which is empty by default.
            EncoderServiceActivity.this.onLicenceStateChanged(licenced);
        }

        @Override
        public void onControlConnected() {
            EncoderServiceActivity.this.onControlConnected();
        }

        @Override
        public void onEncoderStartResponse(boolean started) {
            // Start responses surface as onEncoderRunningChanged with the same flag.
            EncoderServiceActivity.this.onEncoderRunningChanged(started);
        }

        public void onExposureChanged(int value) {
            EncoderServiceActivity.this.onExposureChanged(value);
        }

        public void onStreamLicencedChanged(boolean licenced) {
            EncoderServiceActivity.this.onStreamLicencedChanged(licenced);
        }

        public void onBrightnessChanged(int value) {
            EncoderServiceActivity.this.onBrightnessChanged(value);
        }

        @Override
        public void onLicenceRequestFailed() {
            EncoderServiceActivity.this.onLicenceRequestFailed();
        }

        @Override
        public void onStateChanged(Encoder.ConnectionState state, Encoder.ErrorState error, boolean params) {
            // The default hook maps the error state to a dialog, so this event can open one
            // without any subclass code.
            EncoderServiceActivity.this.onStateChanged(state, error, params);
        }

        public void onLoginSucceeded() {
            EncoderServiceActivity.this.onLoginSucceeded();
        }

        @Override
        public void onIrModeEnabled(boolean enabled) {
            // IR mode changes reach subclasses as onTorchChanged.
            EncoderServiceActivity.this.onTorchChanged(enabled);
        }

        public void onNameAccepted() {
            EncoderServiceActivity.this.onNameAccepted();
        }

        @Override
        public void onCryptoVerifyKeyChange(ServerCredentials credentials) {
            EncoderServiceActivity.this.onServerKeyChanged(credentials);
        }

        @Override
        public void onPerformanceUpdated(Encoder.AlertLevel alertLevel, int alertCounter) {
            // Performance alerts reach subclasses as onAlertChanged, with level and counter passed
            // unchanged.
            EncoderServiceActivity.this.onAlertChanged(alertLevel, alertCounter);
        }

        @Override
        public void onArchiveLocation(String path) {
            EncoderServiceActivity.this.onRecordingPathChanged(path);
        }

        public void onSnapshotTaken() {
            EncoderServiceActivity.this.onSnapshotTaken();
        }

        @Override
        public void onControlDisconnected() {
            EncoderServiceActivity.this.onControlDisconnected();
        }

        @Override
        public void onArchiveMode(Encoder.OverflowPolicy mode) {
            EncoderServiceActivity.this.onOverflowPolicyChanged(mode);
        }

        @Override
        public void onArchiveRecordingLicenced(boolean licenced) {
            EncoderServiceActivity.this.onRecordingLicencedChanged(licenced);
        }

        @Override
        public void onArchivePlaybackStateChanged(Encoder.PlaybackState state, boolean finishing) {
            EncoderServiceActivity.this.onPlaybackStateChanged(state, finishing);
        }

        @Override
        public void onArchivePreRecordingDuration(int seconds) {
            EncoderServiceActivity.this.onPreEventDurationChanged(seconds);
        }

        @Override
        public void onGpsEnabled(boolean enabled) {
            EncoderServiceActivity.this.onGpsTrackingChanged(enabled);
        }

        @Override
        public void onArchivePostRecordingDuration(int seconds) {
            EncoderServiceActivity.this.onPostEventDurationChanged(seconds);
        }

        @Override
        public void onCurrentCameraSet(boolean success, int index) {
            // Camera selection results surface as onProfileSelected with the same success flag and
            // index.
            EncoderServiceActivity.this.onProfileSelected(success, index);
        }

        @Override
        public void onSettingsSet(boolean success) {
            // The three set results go to hooks with different names: onSettingsSet to
            // onSettingsSaved, onArchiveProfileSet to onSettingsLoaded and onProfileSet to
            // onSettingsApplied.
            EncoderServiceActivity.this.onSettingsSaved(success);
        }

        @Override
        public void onAudioEnabled(boolean captureAudio) {
            EncoderServiceActivity.this.onCaptureAudioChanged(captureAudio);
        }

        @Override
        public void onArchiveProfileSet(boolean success) {
            EncoderServiceActivity.this.onSettingsLoaded(success);
        }

        @Override
        public void onAudioOnlyEnabled(boolean captureAudio) {
            // Audio-only enablement arrives as onStreamAudioChanged, separate from the
            // onCaptureAudioChanged hook above.
            EncoderServiceActivity.this.onStreamAudioChanged(captureAudio);
        }

        @Override
        public void onProfileSet(boolean success) {
            EncoderServiceActivity.this.onSettingsApplied(success);
        }

        @Override
        public void onVideoStreamOpened() {
            EncoderServiceActivity.this.onVideoStreamOpened();
        }

        public void onCodecLicencedChanged(boolean codecLicenced) {
            EncoderServiceActivity.this.onCodecLicencedChanged(codecLicenced);
        }

        @Override
        public void onCameraDescriptors(ArrayList<CameraInfo> cameras) {
            EncoderServiceActivity.this.onCamerasListed(cameras);
        }

        @Override
        public void onVideoStreamClosed() {
            EncoderServiceActivity.this.onVideoStreamClosed();
        }

        public void onPlaybackStartedChanged(boolean started) {
            EncoderServiceActivity.this.onPlaybackStartedChanged(started);
        }

        @Override
        public void onCryptoCredentials(ServerCredentials credentials) {
            // Credential events go to onServerKeyUpgraded, which is empty, unlike the two verify
            // events, which open a dialog.
            EncoderServiceActivity.this.onServerKeyUpgraded(credentials);
        }

        @Override
        public void onCaptureDimensions(CaptureConfig captureDimensions) {
            EncoderServiceActivity.this.onCaptureConfigChanged(captureDimensions);
        }

        @Override
        public void onStreamingState(Encoder.StreamingState event) {
            EncoderServiceActivity.this.onStreamingEvent(event);
        }

        @Override
        public void onCaptureFps(float captureFps) {
            EncoderServiceActivity.this.onCaptureFpsChanged(captureFps);
        }

        @Override
        public void onVideoInputChanged(int inputIndex) {
            EncoderServiceActivity.this.onInputIndexChanged(inputIndex);
        }

        @Override
        public void onCredentials(ServerConfig credentials) {
            EncoderServiceActivity.this.onServerConfigChanged(credentials);
        }

        @Override
        public void onWeaponCheckEnabled(boolean weaponCheckEnable) {
            // Reaches subclasses as onCheckEnabledChanged.
            EncoderServiceActivity.this.onCheckEnabledChanged(weaponCheckEnable);
        }

        @Override
        public void onEventAcknowledged(int code) {
            EncoderServiceActivity.this.onEventAcknowledged(code);
        }

        @Override
        public void onCurrentProfile(EncodingProfile profile) {
            EncoderServiceActivity.this.onEncodingProfileChanged(profile);
        }

        @Override
        public void onEncodeAspectRatio(int aspect) {
            EncoderServiceActivity.this.onAspectRatioChanged(aspect);
        }

        @Override
        public void onBatteryChanged(DeviceStatus deviceStatus) {
            // Battery updates are passed on as onDeviceAdded.
            EncoderServiceActivity.this.onDeviceAdded(deviceStatus);
        }

        @Override
        public void onEncoderState(Encoder.ConnectionState state, Encoder.ErrorState errorState, Encoder.AlertLevel alertLevel, int alertCounter, boolean audioOnly, boolean gps) {
            EncoderServiceActivity.this.onEncoderStatusChanged(state, errorState, alertLevel, alertCounter, audioOnly, gps);
        }

        @Override
        public void onPrilanoDeviceStates(ArrayList<DeviceStatus> deviceStatusList) {
            // The device state list reaches subclasses as onDevicesListed.
            EncoderServiceActivity.this.onDevicesListed(deviceStatusList);
        }

        @Override
        public void onControlConnecting() {
            EncoderServiceActivity.this.onControlConnecting();
        }

        @Override
        public void onEncoderTimezoneId(String timeZone) {
            EncoderServiceActivity.this.onTimeZoneChanged(timeZone);
        }

        @Override
        public void onHolsterStateChanged(DeviceStatus deviceStatus) {
            // Holster state updates are passed on as onDeviceRemoved.
            EncoderServiceActivity.this.onDeviceRemoved(deviceStatus);
        }

        @Override
        public void onExternalCameraAudioGain(int gain) {
            EncoderServiceActivity.this.onGainChanged(gain);
        }

        public void onAutoGainChanged(boolean enabled) {
            EncoderServiceActivity.this.onAutoGainChanged(enabled);
        }

        @Override
        public void onExternalCameraType(int type) {
            EncoderServiceActivity.this.onInputTypeChanged(type);
        }

        @Override
        public void onControlReadFailure() {
            // A control read failure is reported to subclasses as onRecordingStopped.
            EncoderServiceActivity.this.onRecordingStopped();
        }

        public void onAutoFocusChanged(boolean enable) {
            EncoderServiceActivity.this.onAutoFocusChanged(enable);
        }

        @Override
        public void onArchivePlaybackState(Encoder.PlaybackState playbackState, boolean paused) {
            // Playback state and pause flag arrive together in onPlaybackPausedChanged.
            EncoderServiceActivity.this.onPlaybackPausedChanged(playbackState, paused);
        }

        @Override
        public void onBw600Eis(boolean enable) {
            // Reaches subclasses as onStabilisationChanged.
            EncoderServiceActivity.this.onStabilisationChanged(enable);
        }

        @Override
        public void onAudioEnabledChanged(boolean micEnable) {
            // The default onMicEnabledChanged shows the settings-updated snack.
            EncoderServiceActivity.this.onMicEnabledChanged(micEnable);
        }

        public void onLowLightChanged(boolean enable) {
            EncoderServiceActivity.this.onLowLightChanged(enable);
        }

        @Override
        public void onAudioOnlyEnabledChanged(boolean vidEnable) {
            // Arrives as onVideoEnabledChanged, which also shows the settings-updated snack by
            // default.
            EncoderServiceActivity.this.onVideoEnabledChanged(vidEnable);
        }

        @Override
        public void onRecordingState(boolean cmdConnected, boolean paused, boolean state, boolean isRecording, boolean audioOnly,
                                            Encoder.OverflowPolicy policy, boolean inEvent, boolean gpsLive) {
            EncoderServiceActivity.this.onEncoderOptionsChanged(cmdConnected, paused, state, isRecording, audioOnly, policy, inEvent, gpsLive);
        }

        @Override
        public void onBodywornStatus(WifiCameraState status, ArrayList<String> cameras) {
            EncoderServiceActivity.this.onWifiCamerasChanged(status, cameras);
        }

        @Override
        public void onAlertState(boolean state) {
            // Alert state reaches subclasses as onMonitorStateChanged.
            EncoderServiceActivity.this.onMonitorStateChanged(state);
        }

        public void onEventStarted() {
            EncoderServiceActivity.this.onEventStarted();
        }

        @Override
        public void onSettings(InputConfig config) {
            EncoderServiceActivity.this.onInputConfigChanged(config);
        }

        public void onEventStopped() {
            EncoderServiceActivity.this.onEventStopped();
        }

        @Override
        public void onSilentModeEnabled(boolean muted) {
            EncoderServiceActivity.this.onMuteChanged(muted);
        }

        public void onSettingsReset() {
            EncoderServiceActivity.this.onSettingsReset();
        }

        @Override
        public void onProfileChanged(EncodingProfile profile) {
            // The default onProfileUpdated shows the settings-updated snack.
            EncoderServiceActivity.this.onProfileUpdated(profile);
        }

        @Override
        public void onVptzData(VptzState state) {
            EncoderServiceActivity.this.onVptzData(state);
        }

        @Override
        public void onStreamingStateChanged(Encoder.StreamingState event) {
            EncoderServiceActivity.this.onStreamingStateChanged(event);
        }

        public void onDevicePathChanged(int devicePath) {
            EncoderServiceActivity.this.onDevicePathChanged(devicePath);
        }

        @Override
        public void onFactoryReset(boolean isReset) {
            // The factory reset flag is passed on as onResetStateChanged.
            EncoderServiceActivity.this.onResetStateChanged(isReset);
        }

        @Override
        public void onEncoderNotification() {
            // Encoder notifications are passed on as onSessionReset.
            EncoderServiceActivity.this.onSessionReset();
        }

        @Override
        public void onGpsEnabledChanged(boolean gpsEnable) {
            // The default hook shows the settings-updated snack.
            EncoderServiceActivity.this.onGpsEnabledChanged(gpsEnable);
        }
    }

    /**
     * Static, so a retained instance holds no implicit reference to a destroyed activity; it
     * reaches the activity only through activityRef, which attachActivity replaces with the
     * current instance after each recreation.
     */
    private static class EncoderServiceConnection extends ServiceBinder {

        /**
         * Set only when the bound binder is the in-process LocalBinder, and left as is by
         * onServiceUnbound.
         */
        private EncoderService service = null;
        /**
         * Starts as a reference to null, so get() yields null and the attach and detach methods
         * return early until attachActivity runs.
         */
        private WeakReference<EncoderServiceActivity> activityRef = new WeakReference<EncoderServiceActivity>(null);

        public EncoderServiceConnection(Context context, Class<? extends Service> cls) {
            super(context, cls);
        }

        private void attachActivity(EncoderServiceActivity activity) {
            activityRef = new WeakReference<EncoderServiceActivity>(activity);
        }

        /**
         * Called both from startEncoderService and from onServiceBound, because binding can finish
         * after the bind request; it registers only when bound, the service is known and the
         * activity still exists.
         */
        private void attachCallbacks() {
            if (!isBound())
                return;

            EncoderServiceActivity activity = activityRef.get();
            if (service != null && activity != null) {
                PlaybackManager.getInstance().addCallback(activity.statusListener);
                service.registerActivity(activity.encoderCallbacks);
            }
        }

        /**
         * Unregisters through the service when one is known; otherwise it falls back to
         * EncoderServiceHelper, keyed by the record's hashCode. The PlaybackManager listener is
         * removed in both cases.
         */
        private void detachCallbacks() {
            EncoderServiceActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Copied to a local so the null check and the call see the same value.
            EncoderService service = this.service;
            if (service != null) {
                service.unregisterActivity(activity.encoderCallbacks);
            } else if (activity.encoderCallbacks != null) {
                EncoderServiceHelper.unregisterCallback(activity.encoderCallbacks.hashCode());
            }

            PlaybackManager.getInstance().removeCallback(activity.statusListener);
        }

        @Override
        protected void onServiceBound(ComponentName name, IBinder binder) {
            // Other binder types leave service null; attachCallbacks still runs but registers
            // nothing in that case.
            if (binder instanceof EncoderService.LocalBinder) {
                EncoderService.LocalBinder localBinder = (EncoderService.LocalBinder)binder;
                service = localBinder.getService();
            }

            attachCallbacks();
        }

        /**
         * Leaves state untouched; onPause detaches callbacks itself before it unbinds.
         */
        @Override
        protected void onServiceUnbound(ComponentName name) {
        }

        /**
         * Can be null before binding or for a non-local binder; showVerifyDialog reads the server
         * address through it.
         */
        public EncoderService getService() {
            return service;
        }
    }

    /**
     * Holder returned from onRetainCustomNonConfigurationInstance so the next instance can take
     * over the same connection; onCreate checks its type before the cast.
     */
    private static class RetainedState {
        private final EncoderServiceConnection connection;
        public RetainedState(EncoderServiceConnection connection) {
            this.connection = connection;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check if licence request failed
        Intent intent = getIntent();
        // A launch with this extra skips all the setup below: no EventBus registration, callbacks,
        // connection or adapter. Only the flag is kept, for onActivityResumed.
        if (intent != null && intent.hasExtra("LICENCE_REQUEST_FAILED")) {
            licenceRequestFailed = true;
            return;
        }

        // Needed for onDockingProcessStarted to receive Marker events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Init state listener..
        if (isLicenceRequired())
            initStatusListener();

        // Init encoder callbacks..
        initEncoderCallbacks();

        // Set the encoder service..
        Object retainedState = getLastCustomNonConfigurationInstance();
        // Reused after a configuration change because onPause skipped unbinding in that case, so
        // the binding is still live.
        if (retainedState != null && retainedState instanceof RetainedState) {
            serviceConnection = ((RetainedState)retainedState).connection;
        } else {
            // Given the application context rather than the activity, so the connection can
            // outlive this instance.
            serviceConnection = new EncoderServiceConnection(getApplicationContext(), EncoderService.class);
        }
        // Must also run for a reused connection, whose weak reference still points at the previous
        // activity.
        serviceConnection.attachActivity(this);

        // Init a snack listener...
        listenerAdapter = new EncoderListenerAdapter();
    }

    /**
     * The framework calls this during a configuration change; the returned holder is what
     * getLastCustomNonConfigurationInstance yields in the next onCreate.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return new RetainedState(serviceConnection);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the EventBus registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode runs this on the UI thread whatever thread posted the Marker;
     * finishAffinity closes this activity and those below it in the task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDockingProcessStarted(Marker marker) {
        Logger.info(TAG, "OnDockProcessStarted - finish encoder service activity");
        finishAffinity();
    }

    //Will be overridden by child classes to pause encoding when the activity pauses
    protected abstract void pauseEncoding();

    //Will be overridden by child classes to resume encoding when the activity resumes
    protected abstract void resumeEncoding(boolean transitionState);

    //Will be overridden by child classes to start their work when the activity starts
    protected abstract void startEncodingWork();

    //Will be overridden by child classes to stop their work when the activity stops
    protected abstract void stopEncodingWork();

    /**
     * Read once, in onCreate; true makes initStatusListener build the frame listener that forwards
     * to onEncoderEvent.
     */
    protected abstract boolean isLicenceRequired();

    /**
     * Used to determine whether the encoder service should be started as soon as the activity is started;
     * if the encoder is already started, the callbacks will be attached.
     */
    protected abstract boolean isEncoderServiceRequired();

    /**
     * True binds to EncoderService in this process; a subclass returning false makes
     * startEncoderService bind with the helper's remote intent instead.
     */
    protected boolean usesEncoderService() {
        return true;
    }

    /**
     * Consulted by the record's getActivity each time the service asks, so returning false hides
     * this activity from the service without unregistering it.
     */
    protected boolean isActivityVisible() {
        return true;
    }

    /**
     * Reported to the service as the record's isResultTarget value, so it reflects encoder work, not
     * the activity lifecycle.
     */
    protected boolean isEncoderBusy() {
        return false;
    }

    /**
     * Looks the dialog up by the tag showVerifyDialog uses, the class's simple name; does nothing
     * when none is showing.
     */
    private void dismissVerifyDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(VerifyKeyDialogFragment.class.getSimpleName());
        if (fragment != null) {
            ((VerifyKeyDialogFragment) fragment).dismiss();
        }
    }

    private void initStatusListener() {
        // Each frame PlaybackManager delivers is handed on to onEncoderEvent.
        statusListener = new PlaybackManager.FrameListener() {
            @Override
            public void onEncoderEvent(PlanarFrame frame) {
                EncoderServiceActivity.this.onEncoderEvent(frame);
            }
        };
    }

    protected void onEncoderEvent(PlanarFrame frame) {
        /*  Subclasses should override */
    }

    private void initEncoderCallbacks() {
        // The anonymous record reads both answers at call time, so the subclass's current state
        // decides them.
        encoderCallbacks = new EncoderService.ActivityRecord() {
            @Override
            public boolean isResultTarget() {
                return EncoderServiceActivity.this.isEncoderBusy();
            }

            @Override
            public Activity getActivity() {
                // The service gets null instead of the activity while isActivityVisible returns
                // false.
                if (isActivityVisible()) {
                    return EncoderServiceActivity.this;
                } else {
                    return null;
                }
            }
        };
    }

    /**
     * Binds only when not yet bound, then always tries to attach. With a binding already in place,
     * as after a configuration change where onPause detached the callbacks but kept the binding,
     * this re-registers the new record without binding again. Needs the connection made in
     * onCreate.
     */
    public final void startEncoderService() {
        if (!serviceConnection.isBound()) {
            Intent intent = usesEncoderService() ?
                    new Intent(getApplicationContext(), EncoderService.class) :
                    EncoderServiceHelper.createRemoteIntent();

            serviceConnection.bindToService(intent);
        }
        serviceConnection.attachCallbacks();
    }

    private final IEncoderServiceCallback frameListener = new IEncoderServiceCallback.CallbackStub() {
        @Override
        public void onEncodedData(byte[] buffer, int bufferOffset, int bufferLength, int channel, int offset, int length, boolean applyAoi) {

        }
    };

    @Override
    protected void onActivityResumed(boolean transitionState) {

        Logger.debug(TAG, "onResume() >");

        // Repeats the dock check from onStart, so a dock that starts between start and resume is
        // also caught.
        if (DockService.isRunning || ADBDockService.serviceRunning) {
            Logger.info(TAG, "Dock is connected, stop this activity, you are not welcome");
            finishAffinity();
            return;
        }

        // Returns before stateListener is registered and before resumeEncoding, so only the
        // licence error is handled on this path.
        if (licenceRequestFailed) {
            onLicenceRequestFailed();
            return;
        }

        // Paired with unregister in onPause.
        stateListener.register();

        // Allow screen to be dimmed in configurable timeout..
        DeviceUtils.setScreenTimeout(this, AppSettings.getScreenTimeout());

        // Subclass resume work runs last, after the event listener is registered.
        resumeEncoding(transitionState);
        Logger.debug(TAG, "onResume() <");
    }

    @Override
    protected void onPause() {
        Logger.debug(TAG, "onPause() >");
        super.onPause();

        // Event delivery stops first, before the service callbacks are detached.
        stateListener.unregister();

        // Remove callbacks from encoder service...
        Logger.debug(TAG, "onPause() 1");
        if (serviceConnection != null) {
            // Detaching runs before any unbind, while the service is still known and can remove
            // the record; without a service the helper fallback is used.
            serviceConnection.detachCallbacks();
        }
        Logger.debug(TAG, "onPause() 2");


        // Unbind service, but only if the activity wasn't restarted...
        if (!isChangingConfigurations()) {
            // During a configuration change the binding is kept for the next instance, which takes
            // it over through RetainedState.
            Logger.debug(TAG, "onPause() 3");
            unbindEncoderService();
        }
        // pauseEncoding runs after the service work on every pause, configuration changes
        // included.
        pauseEncoding();
        Logger.debug(TAG, "onPause() <");
    }

    /**
     * Final and shared with onPause; subclasses can call it to drop the binding themselves.
     */
    public final void unbindEncoderService() {
        serviceConnection.unbindFromService();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Docking takes precedence: the task is finished before any binding or subclass work.
        if (DockService.isRunning || ADBDockService.serviceRunning) {
            Logger.info(TAG, "Dock is connected, stop this activity, you are not welcome");
            finishAffinity();
            return;
        }

        // Start and connect to encoder service...
        if (isEncoderServiceRequired()) {
            // The bind is requested before startEncodingWork; with a new binding the record is
            // only registered once onServiceBound runs.
            startEncoderService();
        }
        startEncodingWork();
    }

    @Override
    protected void onStop() {
        super.onStop();

        Logger.debug(TAG, "onStop() >");

        // Unlike onStart there is no dock check here, so stopEncodingWork runs on every stop.
        stopEncodingWork();
        Logger.debug(TAG, "onStop() <");
    }

    @Override
    public void onControlConnected() {
        /*  Subclasses should override */
    }

    @Override
    public void onControlDisconnected() {
        /*  Subclasses should override */
    }

    @Override
    public void onVideoStreamOpened() {
        /*  Subclasses should override */
    }

    @Override
    public void onVideoStreamClosed() {
        /*  Subclasses should override */
    }

    public void onRadiusChanged(int radius) {}
    public void onVisibilityChanged(boolean visible) {}
    /**
     * Called when ErrorDialogFragment reports a retry; the adapter is told to enable with true.
     */
    @Override
    public void onRetry() {
        listenerAdapter.onEnabledChanged(true);
    }
    @Override
    public void onServerKeyUpgraded(ServerCredentials credentials) {}
    public void onRecordingStopped() {
        /*  Subclasses should override */
    }
    public void onTxAllowedChanged(boolean txAllowed) {}
    public void onZoomLevelChanged(int value) {}
    public void onLicenceStateChanged(boolean licenced) {}
    public void onEncoderRunningChanged(boolean started) {}
    public void onExposureChanged(int value) {}
    @Override
    public void onControlConnecting() {}
    public void onStreamLicencedChanged(boolean licenced) {}
    public void onBrightnessChanged(int value) {}
    /**
     * Only the error state picks the dialog; state and params are not read. For example,
     * STATE_UNLICENSED shows the same LICENCE_REQUEST_FAILED dialog as onLicenceRequestFailed,
     * while any error not listed shows nothing. A subclass overriding this must call super to keep
     * these dialogs.
     */
    @Override
    public void onStateChanged(Encoder.ConnectionState state, Encoder.ErrorState error, boolean params) {
        if (error == Encoder.ErrorState.STATE_NAME_IN_USE ) {
            showErrorDialog(ErrorDialogFragment.ErrorMode.NAME_IN_USE);
        } else if (error ==  Encoder.ErrorState.STATE_LOGIN_FAILURE) {
            showErrorDialog(ErrorDialogFragment.ErrorMode.LOGIN_FAILED);
        } else if (error == Encoder.ErrorState.STATE_UNREACHABLE) {
            showErrorDialog(ErrorDialogFragment.ErrorMode.UNREACHABLE);
        } else if (error == Encoder.ErrorState.STATE_SERVER_INCOMPATIBLE) {
            showErrorDialog(ErrorDialogFragment.ErrorMode.INCOMPATIBLE_SERVER_VERSION);
        } else if (error == Encoder.ErrorState.STATE_UNLICENSED) {
            showErrorDialog(ErrorDialogFragment.ErrorMode.LICENCE_REQUEST_FAILED);
        }

    }
    public void onTorchChanged(boolean enabled) {}
    /**
     * The service is asked for its state before the dialog is shown, so the screens show the
     * incompatibility even if the dialog never appears.
     */
    public void onServerIncompatible() {
        EncoderServiceHelper.getEncoderState();
        showErrorDialog(ErrorDialogFragment.ErrorMode.INCOMPATIBLE_SERVER_VERSION);
    }
    /**
     * Reached both from the service event and from onActivityResumed when the launch intent
     * flagged a failed licence request.
     */
    public void onLicenceRequestFailed() {
        showErrorDialog(ErrorDialogFragment.ErrorMode.LICENCE_REQUEST_FAILED);
    }
    public void onRecordingPathChanged(String path) {}
    public void onOverflowPolicyChanged(Encoder.OverflowPolicy mode) {}
    public void onPlaybackStateChanged(Encoder.PlaybackState state, boolean finishing) {}
    public void onPreEventDurationChanged(int seconds) {}
    public void onPostEventDurationChanged(int seconds) {}
    public void onCaptureAudioChanged(boolean captureAudio) {}
    public void onStreamAudioChanged(boolean captureAudio) {}
    public void onCodecLicencedChanged(boolean codecLicenced) {}
    public void onCamerasListed(ArrayList<CameraInfo> cameras) {}
    public void onCaptureConfigChanged(CaptureConfig captureDimensions) {}
    public void onCaptureFpsChanged(float captureFps) {}
    @Override
    public void onVptzData(VptzState state) {}
    public void onServerConfigChanged(ServerConfig credentials) {}
    public void onCheckEnabledChanged(boolean weaponCheckEnable) {}
    @Override
    public void onEventAcknowledged(int code) {}
    public void onEncodingProfileChanged(EncodingProfile profile) {}
    public void onAspectRatioChanged(int aspect) {}
    public void onEncoderStatusChanged(Encoder.ConnectionState state, Encoder.ErrorState errorState, Encoder.AlertLevel alertLevel, int alertCounter, boolean audioOnly, boolean gps) {}
    public void onTimeZoneChanged(String timeZone) {}
    public void onSessionReset() {}

    /**
     * A changed key uses VERIFY_KEY_CHANGED, while a new key uses VERIFY_KEY_NEW_ALWAYS; both go
     * through showVerifyDialog, which ignores the call while a verify dialog is already shown.
     */
    @Override
    public void onServerKeyChanged(ServerCredentials credentials) {
        showVerifyDialog(VerifyKeyDialogFragment.Mode.VERIFY_KEY_CHANGED, credentials);
    }

    @Override
    public void onNewServerKey(ServerCredentials credentials) {
        showVerifyDialog(VerifyKeyDialogFragment.Mode.VERIFY_KEY_NEW_ALWAYS, credentials);
    }

    public void onInputTypeChanged(int type) {}
    public void onAutoFocusChanged(boolean enable) {}
    public void onStabilisationChanged(boolean enable) {}
    /**
     * Remote changes to microphone, video, profile and GPS settings all show the same
     * settings-updated snack.
     */
    public void onMicEnabledChanged(boolean micEnable) {
        showSettingsUpdateSnack();
    }
    public void onVideoEnabledChanged(boolean vidEnable) {
        showSettingsUpdateSnack();
    }
    public void onLowLightChanged(boolean enable) {}
    public void onEncoderOptionsChanged(boolean cmdConnected, boolean paused, boolean state, boolean isRecording, boolean audioOnly, Encoder.OverflowPolicy policy, boolean inEvent, boolean gpsLive) {}
    public void onWifiCamerasChanged(WifiCameraState status, ArrayList<String> cameras) {}
    public void onMonitorStateChanged(boolean state) {}
    public void onEventStarted() {}

    public void onProfileUpdated(EncodingProfile profile) {
        showSettingsUpdateSnack();
    }

    public void onStreamingStateChanged(Encoder.StreamingState event) {}

    public void onDevicePathChanged(int devicePath) {}

    public void onGpsEnabledChanged(boolean gpsEnable) {
       showSettingsUpdateSnack();
    }
    public void onEventStopped() {}

    public void onInputConfigChanged(InputConfig config) {}

    public void onMuteChanged(boolean muted) {}

    /**
     * Builds credentials from the discovery key, server id, server name and server key, and
     * persists them through the helper before the dialog is dismissed by tag.
     */
    @Override
    public void onVerify(Dialog dialog, String discoveryKey, String serverId, String serverName, String serverKey, String serverKeyLmk) {
        EncoderServiceHelper.setCryptoAndPersist(new ServerCredentials(discoveryKey, serverId, serverName, serverKey));
        dismissVerifyDialog();
    }

    /**
     * Cancelling only dismisses the dialog; nothing is persisted here.
     */
    @Override
    public void onCancel(Dialog dialog) {
        dismissVerifyDialog();
    }

    public void onPlaybackStartedChanged(boolean started) {}

    public void onSettingsReset() {}

    public void onGainChanged(int gain) {

    }

    public void onAutoGainChanged(boolean enabled) {

    }

    @Override
    public void onInfo(String message) {
        /*  Subclasses should override */
    }

    @Override
    public void onWarning(String message) {
        /*  Subclasses should override */
    }

    /**
     * The tag check drops a second key event while a verify dialog is up; it is not queued. The
     * server address comes from the bound service's config, so a local service must be bound by
     * then; the other fields come from the event's credentials.
     */
    private void showVerifyDialog(VerifyKeyDialogFragment.Mode serverMode, ServerCredentials credentials) {
        String verifyDialogFragmentTag = VerifyKeyDialogFragment.class.getSimpleName();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(verifyDialogFragmentTag);

        if (fragment != null) {
            return;
        }

        VerifyKeyDialogFragment dialog = VerifyKeyDialogFragment.newInstance(serverMode,
                serviceConnection.getService().getServerConfig().getServerAddress(),
                credentials.getServerId(),
                credentials.getServerKey(),
                credentials.getServerKeyVersion(),
                credentials.getFingerprint());

        // Showing with a transaction commits it and adds the fragment under the tag that the check
        // above and dismissVerifyDialog look for.
        dialog.show(getSupportFragmentManager().beginTransaction(), verifyDialogFragmentTag);
    }

    private void showErrorDialog(ErrorDialogFragment.ErrorMode errorMode) {
        // Error dialogs are not built here; the mode is handed to the adapter together with this
        // activity.
        listenerAdapter.onActionSelected(this, errorMode);
    }

    private void showSettingsUpdateSnack() {
        // Passes the remote-settings-update string resource to the adapter.
        listenerAdapter.onIndexSelected(this, R.string.snack_text_settings_update_remote);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Every key release is reported to the helper before normal handling, and the super result
        // is still returned, so default key behaviour is unchanged.
        EncoderServiceHelper.handleKeyPressed(keyCode);
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void onSnapshotTaken() {

    }

    public void onGpsTrackingChanged(boolean enabled) {

    }

    public void onRecordingLicencedChanged(boolean licenced) {

    }

    /**
     * Receives onCurrentCameraSet results from the event listener.
     */
    public void onProfileSelected(boolean success, int index) {

    }

    public void onSettingsSaved(boolean success) {

    }

    public void onSettingsLoaded(boolean success) {

    }

    public void onSettingsApplied(boolean success) {

    }

    /**
     * Receives onLoginSucceeded from the event listener.
     */
    public void onLoginSucceeded() {

    }

    public void onNameAccepted() {

    }

    public void onAlertChanged(Encoder.AlertLevel alertLevel, int alertCounter) {

    }

    public void onStreamingEvent(Encoder.StreamingState event) {

    }

    public void onInputIndexChanged(int inputIndex) {

    }

    public void onPlaybackPausedChanged(Encoder.PlaybackState playbackState, boolean paused) {
    }

    /**
     * Receives onBatteryChanged events from the listener, while onDeviceRemoved below receives
     * onHolsterStateChanged.
     */
    public void onDeviceAdded(DeviceStatus deviceStatus) {

    }

    public void onDeviceRemoved(DeviceStatus deviceStatus) {

    }

    /**
     * Receives the device state list from the listener's onPrilanoDeviceStates.
     */
    public void onDevicesListed(ArrayList<DeviceStatus> deviceStatusList) {

    }

    /**
     * Receives onFactoryReset events from the listener.
     */
    public void onResetStateChanged(boolean isReset) {

    }
}
