/*
 * Forwards encoder service events to a fragment subclass. A private EncoderListener subclass
 * receives each service callback and passes it to an overridable method of the fragment. Those
 * methods are empty here, so a subclass overrides only the events it cares about and the rest are
 * dropped. The listener is built once per fragment instance and follows the lifecycle: registered
 * in onResume and unregistered in onPause, each followed by an abstract hook. A few service events
 * reach a fragment method with a different name, and some interface methods are never fed by the
 * listener, so a subclass must override the fragment's method name, not the listener's.
 */
package com.lorrevel.androidencoder.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import app.core.BaseApplication;
import app.stream.config.CaptureConfig;
import app.stream.config.EncodingProfile;
import app.stream.config.InputConfig;
import app.stream.config.ServerConfig;
import app.stream.config.ServerCredentials;
import app.stream.config.VptzState;
import app.network.WifiApManager;
import app.camera2.CameraInfo;
import app.camera2.MessageListener;
import app.encoder.Encoder;
import app.encoder.EncoderControl;
import app.bluetooth.DeviceStatus;

import com.lorrevel.encoderlogic.service.AudioQualities;
import com.lorrevel.encoderlogic.service.BandwidthProfileList;
import com.lorrevel.encoderlogic.service.CodecModeList;
import com.lorrevel.encoderlogic.service.EncoderListener;
import com.lorrevel.encoderlogic.service.RecordingSettings;
import com.lorrevel.encoderlogic.service.StreamConfigParcel;
import com.lorrevel.encoderlogic.service.StreamProfileList;
import com.lorrevel.encoderlogic.service.StreamingDimensionListParcel;
import com.lorrevel.encoderlogic.service.WifiCameraState;

import java.util.ArrayList;

/**
 * Abstract because register and registerLocal have no body, while every other callback has an
 * empty default. Methods marked Override come from EncoderControl or MessageListener. Code holding
 * the fragment through those types can call them directly, separately from the service listener,
 * so one override serves both routes where both exist.
 */
public abstract class EncoderFragment extends Fragment implements EncoderControl, MessageListener {

    /**
     * Built during field initialization, before onAttach hands the fragment a Context, so it takes
     * the application-wide context from BaseApplication instead. The same instance is registered
     * on every resume and unregistered on every pause, so repeated cycles reuse one listener. As a
     * non-static inner class it keeps a reference to this fragment for forwarding.
     */
    private ServiceCallbacks serviceCallbacks = new ServiceCallbacks(BaseApplication.getContext());

    /**
     * Adds nothing to the platform behavior; the listener already has its context from field
     * initialization and does not use the one passed here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Only defers to Fragment; no listener work happens at creation, because registration waits
     * for onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Final so a subclass cannot skip the unregister call and keep receiving service events while
     * paused; subclass work for this point goes in registerLocal.
     */
    @Override
    public final void onPause() {
        super.onPause();

        // Stops forwarding before the subclass hook runs, so registerLocal always runs with the
        // service listener already detached.
        serviceCallbacks.unregister();
        registerLocal();
    }

    /**
     * Called at the end of every onPause, after the service listener is unregistered; it is the
     * pause-time counterpart of register.
     */
    public abstract void registerLocal();

    /**
     * Final for the same reason as onPause. Together they pair each unregister with a register, so
     * the listener is attached while the fragment is resumed and detached otherwise.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Registers before the subclass hook, so service events may already be forwarded to this
        // fragment by the time register runs.
        serviceCallbacks.register();
        register();
    }

    /**
     * Called at the end of every onResume, after the service listener is registered; paired with
     * registerLocal in onPause.
     */
    public abstract void register();

    /**
     * Forwards every service callback to the matching method of the fragment.
     */
    private class ServiceCallbacks extends EncoderListener {

        /**
         * Hands the context to EncoderListener; the outer field supplies the BaseApplication
         * context, not the fragment's own.
         */
        public ServiceCallbacks(Context context) {
            super(context);
        }

        @Override
        public void onEncoderTimezoneId(String timezoneId) {

            // Each method in this class calls the fragment method of the same name with the same
            // arguments, on the same thread the listener is called on. The exceptions are
            // commented where they occur.
            EncoderFragment.this.onEncoderTimezoneId(timezoneId);

        }

        @Override
        public void onWifiCameraDiscovered(boolean discovered) {

            EncoderFragment.this.onWifiCameraDiscovered(discovered);

        }

        @Override
        public void onFactoryReset(boolean success) {

            EncoderFragment.this.onFactoryReset(success);
        }

        @Override
        public void onWifiApEnabledGet(boolean enabled) {

            EncoderFragment.this.onWifiApEnabledGet(enabled);

        }

        @Override
        public void onAlertState(boolean classified) {

            EncoderFragment.this.onAlertState(classified);

        }

        @Override
        public void onWifiCameraDiscoveryEnabled(boolean enabled) {

            EncoderFragment.this.onWifiCameraDiscoveryEnabled(enabled);

        }

        @Override
        public void onAoiBias(int offset) {

            EncoderFragment.this.onAoiBias(offset);

        }

        @Override
        public void onWifiCameraRtspUrl(String rtspUrl) {

            EncoderFragment.this.onWifiCameraRtspUrl(rtspUrl);

        }

        @Override
        public void onAoiEnabled(boolean enabled) {

            EncoderFragment.this.onAoiEnabled(enabled);

        }

        @Override
        public void onIncompatibleServer() {

            EncoderFragment.this.onIncompatibleServer();

        }

        @Override
        public void onArchiveDiskFullThreshold(int threshold) {

            EncoderFragment.this.onArchiveDiskFullThreshold(threshold);

        }

        @Override
        public void onArchiveRecordingLicenced(boolean licensed) {

            EncoderFragment.this.onArchiveRecordingLicenced(licensed);

        }

        @Override
        public void onControlDisconnected() {

            // Targets an interface method, so the fragment's override handles both this service
            // event and direct calls through EncoderControl or MessageListener.
            EncoderFragment.this.onControlDisconnected();
        }

        @Override
        public void onEncoderStarted(boolean success) {
            EncoderFragment.this.onEncoderStarted(success);
        }

        @Override
        public void onArchiveDiskQuota(int quota) {
            EncoderFragment.this.onArchiveDiskQuota(quota);
        }

        @Override
        public void onExternalCameraLicenced(boolean licensed) {
            EncoderFragment.this.onExternalCameraLicenced(licensed);
        }

        @Override
        public void onArchiveDiskUsage(int usage) {
            EncoderFragment.this.onArchiveDiskUsage(usage);
        }

        @Override
        public void onStateChanged(Encoder.ConnectionState connectionState, Encoder.ErrorState errorState, boolean isBackground) {

            // The listener's isBackground flag goes in as the third argument; the fragment's
            // method names that parameter b.
            EncoderFragment.this.onStateChanged(connectionState, errorState, isBackground);
        }

        @Override
        public void onLoginFailure() {
            EncoderFragment.this.onLoginFailure();

        }

        @Override
        public void onArchiveEncryptionEnabled(boolean enabled) {
            EncoderFragment.this.onArchiveEncryptionEnabled(enabled);
        }

        @Override
        public void onNameInUseError() {
            EncoderFragment.this.onNameInUseError();

        }

        @Override
        public void onArchiveLocation(String location) {

            EncoderFragment.this.onArchiveLocation(location);
        }

        @Override
        public void onPing() {
            EncoderFragment.this.onPing();

        }

        @Override
        public void onControlConnecting() {

            EncoderFragment.this.onControlConnecting();

        }

        @Override
        public void onArchiveMode(Encoder.OverflowPolicy policy) {
            EncoderFragment.this.onArchiveMode(policy);
        }


        @Override
        public void onArchivePlaybackState(Encoder.PlaybackState state, boolean success) {
            // Separate from onArchivePlaybackStateChanged further down: each listener event has
            // its own target, so a subclass that wants both must override both.
            EncoderFragment.this.onArchivePlaybackState(state, success);
        }

        @Override
        public void onArchiveProfileSet(boolean success) {
            EncoderFragment.this.onArchiveProfileSet(success);
        }

        @Override
        public void onArchivePostRecordingDuration(int duration) {
            EncoderFragment.this.onArchivePostRecordingDuration(duration);
        }

        @Override
        public void onBodywornModeEnabled(boolean enabled) {
            EncoderFragment.this.onBodywornModeEnabled(enabled);
        }

        @Override
        public void onArchivePreRecordingDuration(int duration) {

            EncoderFragment.this.onArchivePreRecordingDuration(duration);
        }

        @Override
        public void onCurrentCameraSet(boolean success, int id) {
            EncoderFragment.this.onCurrentCameraSet(success, id);
        }

        @Override
        public void onArchiveProfile(RecordingSettings settings) {
            // The fragment has no onArchiveProfile method. Subclasses receive this event by
            // overriding onRecordingSettings.
            EncoderFragment.this.onRecordingSettings(settings);
        }

        @Override
        public void onProfileSet(boolean success) {
            EncoderFragment.this.onProfileSet(success);
        }

        @Override
        public void onAudioEnabled(boolean enabled) {

            EncoderFragment.this.onAudioEnabled(enabled);
        }

        @Override
        public void onRunInBackgroundSet(boolean success) {
            // Not forwarded. The call goes to EncoderListener's own implementation, and the
            // fragment has no method for this event, so a subclass cannot observe it through this
            // class.
            super.onRunInBackgroundSet(success);
        }

        @Override
        public void onAudioOnlyEnabled(boolean enabled) {

            // Distinct from onAudioOnlyEnabledChanged below; the two listener events reach two
            // separate fragment methods.
            EncoderFragment.this.onAudioOnlyEnabled(enabled);
        }

        @Override
        public void onSettingsSet(boolean success) {
            EncoderFragment.this.onSettingsSet(success);
        }

        @Override
        public void onVideoStreamClosed() {
            EncoderFragment.this.onVideoStreamClosed();

        }

        @Override
        public void onWifiApEnabledSet(boolean success) {

            EncoderFragment.this.onWifiApEnabledSet(success);

        }

        @Override
        public void onAudioQualityOptions(AudioQualities options) {
            EncoderFragment.this.onAudioQualityOptions(options);
        }

        @Override
        public void onWifiApPskSet(boolean success) {

            EncoderFragment.this.onWifiApPskSet(success);

        }

        @Override
        public void onBw600Eis(boolean enabled) {
            EncoderFragment.this.onBw600Eis(enabled);
        }

        @Override
        public void onWifiApSsidSet(boolean success) {

            EncoderFragment.this.onWifiApSsidSet(success);

        }

        @Override
        public void onBandwidthConfig(BandwidthProfileList config) {
            EncoderFragment.this.onBandwidthConfig(config);
        }

        @Override
        public void onWifiCameraDiscoveryEnabledSet(boolean success) {

            EncoderFragment.this.onWifiCameraDiscoveryEnabledSet(success);

        }

        @Override
        public void onCameraDescriptors(ArrayList<CameraInfo> descriptors) {
            EncoderFragment.this.onCameraDescriptors(descriptors);
        }

        @Override
        public void onWifiCameraRtspUrlSet(boolean success) {
            EncoderFragment.this.onWifiCameraRtspUrlSet(success);
        }

        @Override
        public void onStreamingStateChanged(Encoder.StreamingState streamingState) {
            EncoderFragment.this.onStreamingStateChanged(streamingState);
        }

        @Override
        public void onEncoderStartResponse(boolean success) {
            EncoderFragment.this.onEncoderStartResponse(success);
        }

        @Override
        public void onCaptureDimensions(CaptureConfig captureConfig) {
            EncoderFragment.this.onCaptureDimensions(captureConfig);
        }

        @Override
        public void onCaptureFps(float fps) {
            EncoderFragment.this.onCaptureFps(fps);
        }

        @Override
        public void onVideoInputChanged(int videoInput) {
            EncoderFragment.this.onVideoInputChanged(videoInput);
        }

        @Override
        public void onCredentials(ServerConfig credentials) {
            EncoderFragment.this.onCredentials(credentials);
        }

        @Override
        public void onWeaponCheckEnabled(boolean enabled) {

            EncoderFragment.this.onWeaponCheckEnabled(enabled);
        }

        @Override
        public void onCurrentProfile(EncodingProfile profile) {

            EncoderFragment.this.onCurrentProfile(profile);

        }

        @Override
        public void onExternalCameraWifiApStateChanged(WifiApManager.ApState state) {

            EncoderFragment.this.onExternalCameraWifiApStateChanged(state);

        }

        @Override
        public void onEncodeAspectRatio(int encodeAspectRatio) {

            EncoderFragment.this.onEncodeAspectRatio(encodeAspectRatio);

        }

        @Override
        public void onBatteryChanged(DeviceStatus chargingStatus) {

            EncoderFragment.this.onBatteryChanged(chargingStatus);

        }

        @Override
        public void onEncoderState(Encoder.ConnectionState connectionState, Encoder.ErrorState errorState, Encoder.AlertLevel alertLevel, int deviceSeverity, boolean isAudioOnly, boolean isExternalCamera) {

            EncoderFragment.this.onEncoderState(connectionState, errorState, alertLevel, deviceSeverity, isAudioOnly, isExternalCamera);
        }

        @Override
        public void onPrilanoDeviceStates(ArrayList<DeviceStatus> deviceStatus) {

            // The fragment method for this event is onDeviceStates; the list is passed through
            // unchanged.
            EncoderFragment.this.onDeviceStates(deviceStatus);
        }

        @Override
        public void onEncoderNotification() {
            // Delivered to onReceiverReady, which is the fragment's name for this event; no other
            // listener method calls it.
            EncoderFragment.this.onReceiverReady();
        }

        @Override
        public void onHolsterStateChanged(DeviceStatus event) {
            EncoderFragment.this.onHolsterStateChanged(event);
        }

        @Override
        public void onExternalCameraAudioGain(int gain) {
            EncoderFragment.this.onExternalCameraAudioGain(gain);

        }

        @Override
        public void onExternalCameraEnabled(boolean enabled) {
            EncoderFragment.this.onExternalCameraEnabled(enabled);
        }

        @Override
        public void onInfo(String info) {
            EncoderFragment.this.onInfo(info);
        }

        @Override
        public void onExternalCameraType(int externalCameraType) {
            EncoderFragment.this.onExternalCameraType(externalCameraType);

        }

        @Override
        public void onControlConnected() {
            // Like the other control-link events, this targets an interface method that outside
            // callers can also invoke.
            EncoderFragment.this.onControlConnected();
        }

        @Override
        public void onGpsEnabled(boolean enabled) {
            EncoderFragment.this.onGpsEnabled(enabled);
        }

        @Override
        public void onArchivePlaybackStateChanged(Encoder.PlaybackState playbackState, boolean enabled) {
            EncoderFragment.this.onArchivePlaybackStateChanged(playbackState, enabled);
        }

        @Override
        public void onIrModeEnabled(boolean enabled) {
            EncoderFragment.this.onIrModeEnabled(enabled);
        }

        @Override
        public void onAudioEnabledChanged(boolean enabled) {
            EncoderFragment.this.onAudioEnabledChanged(enabled);
        }

        @Override
        public void onInternalCameraEnabled(boolean enabled) {
            EncoderFragment.this.onInternalCameraEnabled(enabled);
        }

        @Override
        public void onAudioOnlyEnabledChanged(boolean enabled) {
            EncoderFragment.this.onAudioOnlyEnabledChanged(enabled);
        }

        @Override
        public void onRecordingState(boolean inTransition, boolean enabledArchiving, boolean enabledStreaming, boolean isArchivePlayback, boolean isStreamPlayback, Encoder.OverflowPolicy policy, boolean usePrePost, boolean gpsCoords) {

            // Passes all eight values in this order. The fragment's onRecordingState names its
            // parameters differently, so a subclass must read them by position.
            EncoderFragment.this.onRecordingState(inTransition, enabledArchiving, enabledStreaming, isArchivePlayback, isStreamPlayback, policy, usePrePost, gpsCoords);
        }

        @Override
        public void onBodywornStatus(WifiCameraState bodywornStatus, ArrayList<String> files) {
            EncoderFragment.this.onBodywornStatus(bodywornStatus, files);

        }

        @Override
        public void onRunInBackgroundGet(boolean success) {
            // Like onRunInBackgroundSet, handled by EncoderListener itself and not passed to the
            // fragment.
            super.onRunInBackgroundGet(success);
        }

        @Override
        public void onControlUnlicensed() {
            EncoderFragment.this.onControlUnlicensed();
        }

        @Override
        public void onSettings(InputConfig inputConfig) {
            EncoderFragment.this.onSettings(inputConfig);
        }

        @Override
        public void onCryptoFailure() {
            EncoderFragment.this.onCryptoFailure();
        }

        @Override
        public void onSilentModeEnabled(boolean enabled) {
            EncoderFragment.this.onSilentModeEnabled(enabled);
        }

        @Override
        public void onDnsFailure() {
            EncoderFragment.this.onDnsFailure();
        }

        @Override
        public void onStreamConfig(StreamConfigParcel streamConfig) {
            EncoderFragment.this.onStreamConfig(streamConfig);
        }

        @Override
        public void onStreamingDimensions(StreamingDimensionListParcel streamingDimensions) {
            EncoderFragment.this.onStreamingDimensions(streamingDimensions);
        }

        @Override
        public void onProfileChanged(EncodingProfile selected) {
            EncoderFragment.this.onProfileChanged(selected);
        }

        @Override
        public void onStreamingProfiles(StreamProfileList streamingProfiles) {
            EncoderFragment.this.onStreamingProfiles(streamingProfiles);
        }

        @Override
        public void onExternalCameraDiscoveryDisabled(String location) {
            EncoderFragment.this.onExternalCameraDiscoveryDisabled(location);
        }

        @Override
        public void onStreamingState(Encoder.StreamingState enabledState) {
            // Separate from onStreamingStateChanged: the two listener events have separate
            // targets, so a subclass that wants both must override both.
            EncoderFragment.this.onStreamingState(enabledState);
        }

        @Override
        public void onExternalCameraDiscoveryEnabled(String host) {
            EncoderFragment.this.onExternalCameraDiscoveryEnabled(host);
        }

        @Override
        public void onVptzData(VptzState vptzState) {
            EncoderFragment.this.onVptzData(vptzState);
        }

        @Override
        public void onTviCodecModes(CodecModeList modes) {
            EncoderFragment.this.onTviCodecModes(modes);
        }

        @Override
        public void onWarning(String warning) {
            EncoderFragment.this.onWarning(warning);
        }

        @Override
        public void onUvcCameraFormat(int index) {
            EncoderFragment.this.onUvcCameraFormat(index);
        }

        @Override
        public void onVideoStreamOpened() {
            EncoderFragment.this.onVideoStreamOpened();
        }

        @Override
        public void onWifiApPsk(String psk) {
            EncoderFragment.this.onWifiApPsk(psk);
        }

        @Override
        public void onGpsEnabledChanged(boolean enabled) {
            // Distinct from onGpsEnabled; the changed and current-value events reach different
            // fragment methods.
            EncoderFragment.this.onGpsEnabledChanged(enabled);

        }

        @Override
        public void onWifiApSsid(String ssid) {
            EncoderFragment.this.onWifiApSsid(ssid);
        }

        @Override
        public void onCryptoCredentials(ServerCredentials state) {
            // Credentials from the service arrive at onServerKeyUpgraded. That is also an
            // interface method, so one override covers both this event and direct calls.
            EncoderFragment.this.onServerKeyUpgraded(state);
        }

        @Override
        public void onControlReadFailure() {
            // A control read failure is reported to the fragment as onEncoderStop. The fragment
            // has no onControlReadFailure method, and nothing else in this class calls
            // onEncoderStop.
            EncoderFragment.this.onEncoderStop();
        }
    }




    /**
     * Empty defaults start here. Each is a no-op until a subclass overrides it, so events with no
     * override are dropped without any signal.
     */
    public void onCurrentProfile(EncodingProfile profile) {

    }

    public void onEncodeAspectRatio(int encodeAspectRatio) {

    }

    public void onBatteryChanged(DeviceStatus chargingStatus) {

    }

    public void onExternalCameraWifiApStateChanged(WifiApManager.ApState state) {

    }

    /**
     * Interface method that is also fed by the listener's onVptzData, so both routes end here.
     */
    @Override
    public void onVptzData(VptzState state) {

    }

    /**
     * Left empty. ServiceCallbacks forwards the service's receiver-ready event (its config-change
     * notification) here.
     */
    public void onReceiverReady() {
    }

    public void onWifiCameraDiscovered(boolean discovered) {
    }

    public void onAoiBias(int offset) {
    }

    public void onWifiCameraDiscoveryEnabled(boolean enabled) {
    }

    public void onWifiCameraRtspUrl(String rtspUrl) {
    }

    /**
     * Target of the listener's onStateChanged; the third argument carries the listener's
     * isBackground flag.
     */
    @Override
    public void onStateChanged(Encoder.ConnectionState connectionState, Encoder.ErrorState errorState, boolean b) {

    }

    public void onStreamingProfiles(StreamProfileList streamingProfiles) {

    }

    public void onCaptureFps(float fps) {
    }

    @Override
    public void onWarning(String message) {
    }

    @Override
    public void onInfo(String message) {

    }

    public void onWifiApSsid(String wifiApSsid) {
    }

    /**
     * ServiceCallbacks never calls this interface method. It runs only when a caller uses the
     * fragment as EncoderControl or MessageListener.
     */
    @Override
    public void onServerKeyChanged(ServerCredentials credentials) {

    }

    /**
     * Like onServerKeyChanged, ServiceCallbacks does not route this. It comes only through
     * the interface.
     */
    @Override
    public void onNewServerKey(ServerCredentials credentials) {

    }

    public void onIncompatibleServer() {

    }

    public void onLoginFailure() {

    }

    public void onNameInUseError() {

    }

    @Override
    public void onControlDisconnected() {

    }

    @Override
    public void onControlConnecting() {

    }

    @Override
    public void onControlConnected() {

    }

    /**
     * Reached two ways: from the listener's onCryptoCredentials and directly through the
     * implemented interface.
     */
    @Override
    public void onServerKeyUpgraded(ServerCredentials state) {

    }

    public void onCredentials(ServerConfig info) {

    }

    public void onBodywornModeEnabled(boolean enabled) {

    }

    public void onAudioEnabledChanged(boolean enabled) {

    }

    /**
     * Receives all six listener arguments unchanged; deviceSeverity is a plain int and is not
     * range-checked here.
     */
    public void onEncoderState(Encoder.ConnectionState connectionState, Encoder.ErrorState errorState, Encoder.AlertLevel alertLevel, int deviceSeverity, boolean isAudioOnly, boolean isExternalCamera) {

    }


    public void onSettings(InputConfig settings) {

    }

    public void onVideoInputChanged(int videoInput) {

    }

    public void onEncoderStartResponse(boolean success) {

    }

    public void onVideoStreamOpened() {

    }

    public void onVideoStreamClosed() {
    }

    public void onEncoderStarted(boolean success) {

    }

    /**
     * Values arrive in the listener's order, not by these names. For example, the first argument
     * is the listener's inTransition flag, the third is enabledStreaming, and the last two are
     * usePrePost and gpsCoords. A subclass should go by position.
     */
    public void onRecordingState(boolean isArchiveRecording, boolean isStreamingEnabled, boolean isAudioOnly, boolean rtsp, boolean isBodyworn, Encoder.OverflowPolicy policy, boolean recordingStopping, boolean recordingStopped) {

    }

    public void onSilentModeEnabled(boolean enabled) {

    }

    public void onEncoderTimezoneId(String timezoneId) {
    }

    public void onStreamingState(Encoder.StreamingState streamingState) {
    }

    public void onBw600Eis(boolean enabled) {
    }

    public void onAudioOnlyEnabledChanged(boolean enabled) {

    }

    public void onUvcCameraFormat(int uvcCameraFormat) {

    }

    public void onHolsterStateChanged(DeviceStatus event) {

    }

    public void onAlertState(boolean alert) {
    }

    public void onGpsEnabledChanged(boolean enabled) {

    }

    public void onInternalCameraEnabled(boolean enabled) {

    }

    public void onWifiApEnabledGet(boolean success) {

    }

    public void onAudioQualityOptions(AudioQualities options) {
    }

    public void onBodywornStatus(WifiCameraState bodywornStatus, ArrayList<String> files) {

    }

    public void onExternalCameraType(int externalCameraType) {

    }

    /**
     * Target of the listener's onPrilanoDeviceStates.
     */
    public void onDeviceStates(ArrayList<DeviceStatus> deviceStatus) {

    }

    public void onIrModeEnabled(boolean enabled) {

    }

    public void onAoiEnabled(boolean enabled) {

    }

    public void onExternalCameraDiscoveryDisabled(String path) {

    }

    public void onArchiveEncryptionEnabled(boolean enabled) {

    }

    public void onFactoryReset(boolean success) {

    }

    public void onAudioEnabled(boolean enabled) {
    }

    public void onExternalCameraEnabled(boolean enabled) {

    }

    public void onWeaponCheckEnabled(boolean enabled) {

    }

    /**
     * Not called by ServiceCallbacks; reached only through the implemented interface.
     */
    @Override
    public void onEventAcknowledged(int code) {

    }

    /**
     * Target of the listener's onArchiveProfile.
     */
    public void onRecordingSettings(RecordingSettings settings) {
    }

    public void onStreamingStateChanged(Encoder.StreamingState enabledState) {

    }

    /**
     * Target of the listener's onControlReadFailure, so a subclass handles a lost control read
     * here.
     */
    public void onEncoderStop() {

    }

    public void onStreamConfig(StreamConfigParcel parcel) {

    }

    public void onDnsFailure() {

    }

    public void onWifiApSsidSet(boolean success) {

    }

    public void onSettingsSet(boolean success) {

    }

    public void onTviCodecModes(CodecModeList modes) {

    }

    public void onStreamingDimensions(StreamingDimensionListParcel streamingDimensions) {

    }

    public void onWifiApEnabledSet(boolean success) {

    }

    public void onArchiveDiskQuota(int quota) {

    }

    public void onExternalCameraLicenced(boolean licenced) {

    }

    public void onExternalCameraAudioGain(int gain) {

    }

    /**
     * Target of the listener's ping event. It is empty here, so pings have no effect unless a
     * subclass overrides it.
     */
    public void onPing() {

    }

    public void onCurrentCameraSet(boolean success, int id) {

    }

    public void onArchiveDiskUsage(int usage) {

    }

    public void onProfileChanged(EncodingProfile profile) {

    }

    public void onExternalCameraDiscoveryEnabled(String url) {

    }

    public void onCaptureDimensions(CaptureConfig captureConfig) {

    }

    public void onCameraDescriptors(ArrayList<CameraInfo> cameraInfo) {

    }

    public void onGpsEnabled(boolean enabled) {

    }

    public void onAudioOnlyEnabled(boolean enabled) {

    }

    /**
     * Interface method that is also fed by the listener's onCryptoFailure.
     */
    @Override
    public void onCryptoFailure() {

    }

    public void onControlUnlicensed() {

    }

    public void onArchivePreRecordingDuration(int duration) {

    }

    public void onArchivePostRecordingDuration(int duration) {

    }

    public void onArchiveDiskFullThreshold(int threshold) {

    }

    public void onArchiveLocation(String location) {

    }

    public void onWifiApPsk(String name) {
    }

    public void onWifiApPskSet(boolean success) {

    }

    public void onArchiveRecordingLicenced(boolean licenced) {

    }

    public void onArchiveMode(Encoder.OverflowPolicy mode) {

    }

    public void onBandwidthConfig(BandwidthProfileList config) {

    }

    public void onArchivePlaybackStateChanged(Encoder.PlaybackState state, boolean playbackEnabled) {

    }

    public void onProfileSet(boolean success) {

    }

    public void onWifiCameraDiscoveryEnabledSet(boolean success) {

    }

    public void onWifiCameraRtspUrlSet(boolean success) {

    }

    public void onArchiveProfileSet(boolean success) {

    }

    /**
     * Target of the listener's onArchivePlaybackState, which carries a success flag. It is
     * distinct from onArchivePlaybackStateChanged, which takes an enabled flag.
     */
    public void onArchivePlaybackState(Encoder.PlaybackState state, boolean success) {

    }

}
