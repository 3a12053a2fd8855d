/*
 * Adapts the SDK's SecureEncoder to the app's Encoder interface through a single, lazily created
 * instance. Most methods turn app types into SDK types, call the shared encoder and turn the
 * result back. Three inner adapters take SDK callbacks and pass them, translated, to whichever app
 * listener was set last. The link state, link error and stream state are cached in fields. The
 * control-callback adapter writes these fields, the state getters read them, and stop() resets
 * them. Each listener setter stores the app listener in its adapter before registering the
 * adapter, and each removal clears the listener before unregistering.
 */
package app.encoder;

import android.location.Location;
import android.text.TextUtils;
import android.util.Size;

import com.lorrevel.edgevisencodersdk.ArchiveAudio;
import com.lorrevel.edgevisencodersdk.ArchiveFrame;
import com.lorrevel.edgevisencodersdk.ArchivePlaybackSpeed;
import com.lorrevel.edgevisencodersdk.ArchivePlaybackState;
import com.lorrevel.edgevisencodersdk.ArchiveRecordMode;
import com.lorrevel.edgevisencodersdk.ArchiveRecordingEncryptionMode;
import com.lorrevel.edgevisencodersdk.ArchiveRecordingsList;
import com.lorrevel.edgevisencodersdk.ArchiveRecordingsListPair;
import com.lorrevel.edgevisencodersdk.AreaOfInterestConfig;
import com.lorrevel.edgevisencodersdk.AspectRatio;
import com.lorrevel.edgevisencodersdk.AudioProfileInfo;
import com.lorrevel.edgevisencodersdk.AudioQualityList;
import com.lorrevel.edgevisencodersdk.AudioSource;
import com.lorrevel.edgevisencodersdk.BandwidthConfig;
import com.lorrevel.edgevisencodersdk.BandwidthProfileInfo;
import com.lorrevel.edgevisencodersdk.CameraProfile;
import com.lorrevel.edgevisencodersdk.CameraProfileList;
import com.lorrevel.edgevisencodersdk.ConnectionProfile;
import com.lorrevel.edgevisencodersdk.ConnectionProfileList;
import com.lorrevel.edgevisencodersdk.EncoderProfile;
import com.lorrevel.edgevisencodersdk.EncoderProfileList;
import com.lorrevel.edgevisencodersdk.IArchivePlaybackListener;
import com.lorrevel.edgevisencodersdk.IRemoteConfigListener;
import com.lorrevel.edgevisencodersdk.ISecureEncoderListener;
import com.lorrevel.edgevisencodersdk.MediaStreamState;
import com.lorrevel.edgevisencodersdk.PCMAudio;
import com.lorrevel.edgevisencodersdk.RecordingProfile;
import com.lorrevel.edgevisencodersdk.SecureEncoder;
import com.lorrevel.edgevisencodersdk.ServerLinkError;
import com.lorrevel.edgevisencodersdk.ServerLinkState;
import com.lorrevel.edgevisencodersdk.StreamConfig;
import com.lorrevel.edgevisencodersdk.StreamingDimensionList;
import com.lorrevel.edgevisencodersdk.StreamingProfileList;
import com.lorrevel.edgevisencodersdk.TVICodecModeList;
import com.lorrevel.edgevisencodersdk.VideoProfileInfo;
import com.lorrevel.edgevisencodersdk.YCbCrFrame;
import com.lorrevel.encoderlogic.service.AudioQualities;
import com.lorrevel.encoderlogic.service.BandwidthProfile;
import com.lorrevel.encoderlogic.service.BandwidthProfileList;
import com.lorrevel.encoderlogic.service.CodecModeList;
import com.lorrevel.encoderlogic.service.RecordingSettings;
import com.lorrevel.encoderlogic.service.StreamConfigParcel;
import com.lorrevel.encoderlogic.service.StreamingDimensionListParcel;
import com.lorrevel.encoderlogic.service.StreamProfileList;
import com.lorrevel.frameconverter.bitmap.ImageSizeReader;

import app.camera.frame.PlanarFrame;
import app.camera.frame.RawFrame;
import app.camera.frame.SourceType;
import app.camera.frame.TaggedFrame;
import app.camera2.CameraInfo;
import app.logging.Logger;
import app.media.audio.AudioPacket;
import app.playback.PlaybackManager;
import app.recording.state.TimeRanges;
import app.settings.AppSettings;
import app.stream.config.CaptureConfig;
import app.stream.config.EncodingProfile;
import app.stream.config.ServerConfig;
import app.stream.config.ServerCredentials;
import app.stream.config.StreamOptions;
import app.stream.config.VptzState;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class EncoderImpl implements Encoder {

    /**
     * Holds the one instance. The first getInstance call creates it, and nothing in this class
     * ever resets it.
     */
    private static EncoderImpl instance;

    /**
     * The cached stream, link and error states start as closed, disconnected and no error.
     * EncoderEventListener overwrites them from SDK callbacks, and stop() puts these starting
     * values back.
     */
    private MediaStreamState streamState = MediaStreamState.MS_Closed;
    private ServerLinkState serverState = ServerLinkState.SL_Disconnected;
    private ServerLinkError serverError = ServerLinkError.SE_None;

    // frame and audio objects are reused between calls
    private YCbCrFrame yuvFrame = null;
    private PCMAudio pcmAudio = null;
    private AtomicInteger frameCounter = new AtomicInteger(1);
    private AtomicInteger audioCounter = new AtomicInteger(1);

    /**
     * Taken once from EncoderHolder in the constructor. Every method and every adapter in this
     * class goes through it.
     */
    private SecureEncoder secureEncoder;
    /**
     * The three adapters are created once and reused, so the object registered with the encoder is
     * the same one later unregistered, whatever app listener it carries at the time.
     */
    private RemoteConfigAdapter remoteConfigAdapter;
    private EncoderEventListener encoderListenerAdapter;
    private ArchivePlaybackAdapter archivePlaybackAdapter;

    /**
     * Private, so instances come only from getInstance. It fetches the shared encoder and builds
     * the adapters but registers none of them; registration waits for the listener setters.
     */
    private EncoderImpl() {

        secureEncoder = EncoderHolder.getSharedEncoder();

        remoteConfigAdapter = new RemoteConfigAdapter();
        encoderListenerAdapter = new EncoderEventListener();
        archivePlaybackAdapter = new ArchivePlaybackAdapter();
    }

    /* singleton */
    public static EncoderImpl getInstance() {
        // Creates the instance on the first call. Every later call returns that same object, with
        // its cached states and adapters.
        if (instance == null) {
            instance = new EncoderImpl();
        }
        return instance;
    }

    @Override
    public boolean isStarted() {
        return secureEncoder.IsStarted();
    }

    /**
     * Returns true on both paths. When IsStarted already reports running, Start is skipped, so
     * Start is never called on an encoder that is already running.
     */
    @Override
    public boolean start() {
        Logger.verboseThread("EncoderImpl", "START ENCODER!!!!");

        if (secureEncoder.IsStarted()) {
            Logger.verboseThread("EncoderImpl", "START ENCODER - ALREADY STARTED!");
            return true;
        }

        secureEncoder.Start();

        Logger.verboseThread("EncoderImpl", "ENCODER STARTED");
        return true;
    }

    /**
     * After Stop, the cached states are reset here, so getLinkState, getErrorState and isStreaming
     * report disconnected, no error and not streaming straight away, without relying on any SDK
     * callback.
     */
    @Override
    public void stop() {
        Logger.verboseThread("EncoderImpl", "STOP ENCODER!!!!");

        secureEncoder.Stop();

        Logger.verboseThread("EncoderImpl", "ENCODER STOPPED");

        streamState = MediaStreamState.MS_Closed;
        serverState = ServerLinkState.SL_Disconnected;
        serverError = ServerLinkError.SE_None;
    }

    /**
     * Detaches all three adapters and clears their app listeners. The encoder itself is not
     * stopped, so call stop separately to end encoding.
     */
    @Override
    public void release() {
        removeEncoderListener();
        unregisterRemoteConfigListener();
        removeArchivePlaybackListener();
    }

    /**
     * setConnectionType, setGopSize, setFrameQueueSize and setCaptureConfig only log their
     * arguments; none of them passes anything to the encoder.
     */
    @Override
    public void setConnectionType(String type, String subType) {
        Logger.info("EncoderImpl", "connection type " + type + "/" + subType);
    }

    @Override
    public void setGopSize(int size) {
        Logger.info("EncoderImpl", "gop size " + size);
    }

    @Override
    public void setFrameQueueSize(int size) {
        Logger.info("EncoderImpl", "frame queue size " + size);
    }

    @Override
    public void setCaptureConfig(CaptureConfig config) {
        Logger.info("EncoderImpl", "capture size " + config.getWidth() + "x" + config.getHeight());
    }


    /**
     * Width and height are narrowed to short and orientation to byte, so each must fit that range:
     * a width of 40000 would reach the SDK as -25536. The first frame allocates yuvFrame, and
     * later frames refill the same object with Assign before it is handed to EncodeYCbCrFrame.
     */
    @Override
    public void encodeFrame(PlanarFrame plannarFrame) {

        if (yuvFrame == null) {
            yuvFrame = new YCbCrFrame(plannarFrame.getData(), (short) plannarFrame.getWidth(), (short) plannarFrame.getHeight(), (byte) plannarFrame.getOrientation());
        } else {
            yuvFrame.Assign(plannarFrame.getData(), (short) plannarFrame.getWidth(), (short) plannarFrame.getHeight(), (byte) plannarFrame.getOrientation());
        }

        secureEncoder.EncodeYCbCrFrame(yuvFrame);
    }

    /**
     * Each packet is stamped with the encoder's video input, read fresh on every call, so audio
     * follows an input switch made between packets. As with frames, pcmAudio is allocated once and
     * refilled with Assign, and the packet mode is narrowed to a byte.
     */
    @Override
    public void encodeAudio(AudioPacket audioPacket) {

        byte videoInput = (byte) getVideoInput();

        if (pcmAudio == null) {
            pcmAudio = new PCMAudio(audioPacket.getPayload(), audioPacket.getSampleRate(), audioPacket.getTimestamp(), (byte) audioPacket.getMode(), videoInput);
        } else {
            pcmAudio.Assign(audioPacket.getPayload(), audioPacket.getSampleRate(), audioPacket.getTimestamp(), (byte) audioPacket.getMode(), videoInput);
        }

        secureEncoder.EncodePCMAudio(pcmAudio);
    }

    /**
     * States are matched by their toString names rather than by identity. A null cache, or any
     * link state other than connecting, connected or disconnected, gives STATE_DISCONNECTED.
     */
    @Override
    public ConnectionState getLinkState() {
        if (serverState == null) {
            return ConnectionState.STATE_DISCONNECTED;
        }

        ConnectionState state = ConnectionState.STATE_DISCONNECTED;

        if (serverState.toString().equals(ServerLinkState.SL_Connecting.toString())) {
            state = ConnectionState.STATE_CONNECTING;
        } else if (serverState.toString().equals(ServerLinkState.SL_Disconnected.toString())) {
            state = ConnectionState.STATE_DISCONNECTED;
        } else if (serverState.toString().equals(ServerLinkState.SL_Connected.toString())) {
            state = ConnectionState.STATE_CONNECTED;
        }

        return state;
    }

    /**
     * SE_Unlicensed and SE_LicenceRequestFailed both map to STATE_UNLICENSED. A null error, or any
     * error not listed below, gives STATE_NONE.
     */
    @Override
    public ErrorState getErrorState() {

        if (serverError == null) {
            return ErrorState.STATE_NONE;
        }

        ErrorState error = ErrorState.STATE_NONE;

        if (serverError.toString().equals(ServerLinkError.SE_Unlicensed.toString())) {
            error = ErrorState.STATE_UNLICENSED;
        } else if (serverError.toString().equals(ServerLinkError.SE_ConnectionFail.toString())) {
            // Could not connect to server
            error = ErrorState.STATE_UNREACHABLE;
        } else if (serverError.toString().equals(ServerLinkError.SE_AuthenticationFail.toString())) {
            error = ErrorState.STATE_LOGIN_FAILURE;
        } else if (serverError.toString().equals(ServerLinkError.SE_NameInUse.toString())) {
            // Name already in use
            error = ErrorState.STATE_NAME_IN_USE;
        } else if (serverError.toString().equals(ServerLinkError.SE_IncompatibleVersion.toString())) {
            // Incompatible server version
            error = ErrorState.STATE_SERVER_INCOMPATIBLE;
        } else if (serverError.toString().equals(ServerLinkError.SE_LicenceRequestFailed.toString())) {
            // Not licenced
            error = ErrorState.STATE_UNLICENSED;
        }

        return error;
    }

    /**
     * Only MS_Streaming maps to STATE_STREAMING. Closed, null and every other stream state map to
     * STATE_NOT_STREAMING.
     */
    @Override
    public StreamingState getStreamingState() {
        if (streamState == null) {
            return StreamingState.STATE_NOT_STREAMING;
        }

        StreamingState state = StreamingState.STATE_NOT_STREAMING;

        if (streamState.toString().equals(MediaStreamState.MS_Streaming.toString())) {
            state = StreamingState.STATE_STREAMING;
        } else if (streamState.toString().equals(MediaStreamState.MS_Closed.toString())) {
            state = StreamingState.STATE_NOT_STREAMING;
        }

        return state;
    }

    /**
     * Compares by identity with MS_Streaming, where getStreamingState compares names. Both read
     * the same cached field, which ServerStateChanged also forces to closed on a disconnect.
     */
    @Override
    public boolean isStreaming() {
        return streamState == MediaStreamState.MS_Streaming;
    }

    /**
     * The level is narrowed to a byte before it is sent, so only -128 to 127 pass through
     * unchanged. The SDK's integer result is returned as it is.
     */
    @Override
    public int notifyBatteryLow(int level) {
        return secureEncoder.SendBatteryEvent((byte) level);
    }

    /**
     * The face count and info string are sent with an empty string as the third argument.
     */
    @Override
    public int sendFaceDetected(int faceCount, String info) {
        return secureEncoder.SendFaceDetectEvent(faceCount, info,"");
    }

    /**
     * The alert and camera event senders return the SDK's integer result unchanged and store
     * nothing locally.
     */
    @Override
    public int sendAlertStart() {
        return secureEncoder.SendAlertStartEvent();
    }

    @Override
    public int sendAlertEnd() {
        return secureEncoder.SendAlertEndEvent();
    }

    @Override
    public int addExternalCamera(String info) {
        return secureEncoder.SendCameraConnectedEvent(info);
    }

    @Override
    public int removeExternalCamera(String info) {
        return secureEncoder.SendCameraDisconnectedEvent(info);
    }

    /**
     * Key version, server id and key must all be non-empty, and TextUtils.isEmpty treats null as
     * empty. If the credentials are null or any of the three is missing, the method returns
     * without touching the encoder and gives no sign of it. Only these three values reach
     * SetAcceptedServerKey.
     */
    @Override
    public void setCrypto(ServerCredentials serverCredentials) {
        if (serverCredentials == null) {
            return;
        }
        if (TextUtils.isEmpty(serverCredentials.getServerKeyVersion())) {
            return;
        }
        if (TextUtils.isEmpty(serverCredentials.getServerId())) {
            return;
        }
        if (TextUtils.isEmpty(serverCredentials.getServerKey())) {
            return;
        }
        secureEncoder.SetAcceptedServerKey(serverCredentials.getServerKeyVersion(), serverCredentials.getServerId(), serverCredentials.getServerKey());
    }

    /**
     * Passes the period in seconds straight to the encoder, with no range check here.
     */
    public void setKeepAlivePeriod(int seconds) {
        secureEncoder.SetKeepAlivePeriod(seconds);
    }

    /**
     * The audio and audio-only flags are read from, and written to, the encoder on each call;
     * nothing is cached in this class.
     */
    @Override
    public boolean isAudioEnabled() {
        return secureEncoder.GetAudioEnabled();
    }

    @Override
    public void setAudioEnabled(boolean value) {
        secureEncoder.SetAudioEnabled(value);
    }

    @Override
    public boolean isAudioOnlyEnabled() {
        return secureEncoder.GetAudioOnlyEnabled();
    }

    @Override
    public void setAudioOnlyEnabled(boolean value) {
        secureEncoder.SetAudioOnlyEnabled(value);
    }

    /**
     * The encoder's byte value is widened to int. encodeAudio and the area-of-interest methods
     * read the same encoder value on every call.
     */
    @Override
    public int getVideoInput() {
        return secureEncoder.GetVideoInput();
    }

    /**
     * The input is narrowed to a byte before it reaches the encoder, so values above 127 wrap to
     * negative.
     */
    @Override
    public boolean setVideoInput(int input) {
        secureEncoder.SetVideoInput((byte) input);
        return false;
    }

    @Override
    public boolean isEncryptionEnabled() {
        return secureEncoder.GetEncryptionEnabled();
    }

    /**
     * The archive settings below pass straight to the encoder: duration in seconds and size in
     * megabytes, with no checks in this class.
     */
    @Override
    public void setArchiveRecording(boolean value) {
        secureEncoder.SetArchiveRecordingEnabled(value);
    }

    @Override
    public boolean isArchiveRecordingEnabled() {
        return secureEncoder.GetArchiveRecordingEnabled();
    }

    @Override
    public void setArchiveFileDuration(int seconds) {
        secureEncoder.SetArchiveFileDuration(seconds);
    }

    @Override
    public void setArchiveFileSize(int megaBytes) {
        secureEncoder.SetArchiveFileSize(megaBytes);
    }

    /**
     * OVERWRITE_OLDEST keeps the starting RM_OverwriteOldest, and only STOP_ON_FULL changes it. A
     * null policy makes the enum switch throw a NullPointerException.
     */
    @Override
    public void setArchiveMode(OverflowPolicy recordMode) {

        ArchiveRecordMode mode = ArchiveRecordMode.RM_OverwriteOldest;

        switch (recordMode) {
            case OVERWRITE_OLDEST:
                break;
            case STOP_ON_FULL:
                mode = ArchiveRecordMode.RM_StopOnFull;
                break;
        }

        secureEncoder.SetArchiveRecordMode(mode);
    }

    /**
     * Queries the encoder's mode once per comparison and matches by name. A mode other than the
     * two known ones reads back as OVERWRITE_OLDEST.
     */
    @Override
    public OverflowPolicy getArchiveMode() {
        OverflowPolicy policy = OverflowPolicy.OVERWRITE_OLDEST;

        if (secureEncoder.GetArchiveRecordMode().toString().equals(ArchiveRecordMode.RM_OverwriteOldest.toString())) {
            policy = OverflowPolicy.OVERWRITE_OLDEST;
        } else if (secureEncoder.GetArchiveRecordMode().toString().equals(ArchiveRecordMode.RM_StopOnFull.toString())) {
            policy = OverflowPolicy.STOP_ON_FULL;
        }

        return policy;
    }

    @Override
    public void setArchiveLocation(String path) {
        secureEncoder.SetArchiveRecordingPath(path);

    }

    /**
     * Uses the encoder's live GetServerState, not the cached serverState. While connected to a
     * server whose major version is below 7, this returns false whatever the licence says; for
     * example, a server reporting 6.4 gives false. While not connected, the version is not
     * consulted and the encoder's licence flag decides.
     */
    @Override
    public boolean isExternalCameraLicensed() {
        if (secureEncoder.GetServerState() == ServerLinkState.SL_Connected && getServerMajorVersion() < 7) {
            return false;
        }
        return secureEncoder.IsExternalCameraLicenced();
    }

    /**
     * Applies the same server-version gate as isExternalCameraLicensed, then falls back to the
     * encoder's archive licence flag.
     */
    @Override
    public boolean isArchiveLicensed() {
        if (secureEncoder.GetServerState() == ServerLinkState.SL_Connected && getServerMajorVersion() < 7) {
            return false;
        }
        return secureEncoder.IsArchiveRecordingLicenced();
    }

    /**
     * Splits on a literal dot (the regex dot is escaped) and parses the first part, so 7.2.1 gives
     * 7. If the first part is not an integer, as with beta in beta.1, the parse throws inside the
     * try and 0 is kept, which the licence checks treat as below 7.
     */
    private int getServerMajorVersion() {
        String version = secureEncoder.GetServerVersion();
        String[] verParts = version.split("\\.");
        int verCode = 0;
        try {
            verCode = Integer.valueOf(verParts[0]);
        } catch (Exception e) {
        }
        return verCode;
    }

    /**
     * Stores the app listener in the adapter before registering it, so callbacks that fire right
     * after registration already find a listener. A second call replaces the listener inside the
     * single adapter.
     */
    @Override
    public void setControlListener(EncoderControl listener) {
        Logger.info("TEST", "setEncoderListener");
        encoderListenerAdapter.setAppEncoderListener(listener);
        secureEncoder.RegisterListener(encoderListenerAdapter);
    }

    /**
     * Clears the app listener first, so a callback that arrives during unregistration sees null
     * and returns early instead of reaching the old listener.
     */
    @Override
    public void removeEncoderListener() {
        encoderListenerAdapter.setAppEncoderListener(null);
        secureEncoder.UnregisterListener(encoderListenerAdapter);
    }

    /**
     * Receives the encoder's control callbacks. It writes the outer cached states even when no app
     * listener is set, then forwards to the listener. Each callback copies encoderListener into a
     * local first, so a setAppEncoderListener(null) from another thread cannot null it between the
     * check and the call.
     */
    private class EncoderEventListener extends ISecureEncoderListener {

        private EncoderControl encoderListener;

        public EncoderEventListener() {
            super();
        }

        /**
         * Compares by toString names, so two values with the same name count as unchanged.
         */
        private boolean checkHasStateChanged(Object previousState, Object newState) {
            return (!previousState.toString().equals(newState.toString()));
        }

        public void setAppEncoderListener(EncoderControl listener) {
            this.encoderListener = listener;
        }

        /**
         * Forwards the SDK's event number unchanged to onEventAcknowledged.
         */
        @Override
        public void EventDelivered(int event) {
            EncoderControl listener = encoderListener;
            if (listener == null) return;

            listener.onEventAcknowledged(event);
        }

        /**
         * The cache is updated before the listener check, so getStreamingState and isStreaming
         * stay current with no listener attached. Only a change into MS_Streaming or MS_Closed is
         * forwarded; a repeated state, or any other state, just updates the cache.
         */
        @Override
        public void MediaStreamStateChanged(MediaStreamState newState) {
            Logger.info("CONNECTIONTEST", "MediaStreamStateChanged: " + newState.toString());

            MediaStreamState previousState = streamState;
            streamState = newState;

            EncoderControl listener = encoderListener;
            if (listener == null) return;

            if (checkHasStateChanged(previousState, newState)) {
                if (newState.toString().equals(MediaStreamState.MS_Streaming.toString())) {
                    listener.onVideoStreamOpened();
                } else if (newState.toString().equals(MediaStreamState.MS_Closed.toString())) {
                    listener.onVideoStreamClosed();
                }
            }
        }

        /**
         * State and error are cached together before the listener check, so getLinkState and
         * getErrorState reflect the latest report even when no listener is attached.
         */
        @Override
        public void ServerStateChanged(ServerLinkState newState, ServerLinkError error) {
            Logger.info("TESTSERVER", "EncoderImpl::ServerStateChanged: " + newState.toString() + " / ServerLinkError: " + (error == null ? "null" : error.toString()));

            ServerLinkState previousState = serverState;
            serverState = newState;
            serverError = error;

            EncoderControl listener = encoderListener;
            if (listener == null) return;

            // onControlConnected, onControlConnecting and onControlDisconnected fire on every report,
            // including repeats of the same state. onStateChanged fires only when the
            // state actually differs from the cached one.
            if (newState.toString().equals(ServerLinkState.SL_Connected.toString())) {
                listener.onControlConnected();
                if (checkHasStateChanged(previousState, newState)) {
                    // The connected and connecting branches always report STATE_NONE as the error,
                    // whatever error this callback carried, and the encryption flag is read live
                    // from the encoder.
                    listener.onStateChanged(ConnectionState.STATE_CONNECTED, ErrorState.STATE_NONE, secureEncoder.GetEncryptionEnabled());
                }
            } else if (newState.toString().equals(ServerLinkState.SL_Connecting.toString())) {
                listener.onControlConnecting();
                if (checkHasStateChanged(previousState, newState)) {
                    listener.onStateChanged(ConnectionState.STATE_CONNECTING, ErrorState.STATE_NONE, secureEncoder.GetEncryptionEnabled());
                }
            } else if (newState.toString().equals(ServerLinkState.SL_Disconnected.toString())) {
                listener.onControlDisconnected();
                // A disconnect also marks the stream closed, so isStreaming and getStreamingState
                // turn false without waiting for MediaStreamStateChanged. onVideoStreamClosed is
                // not sent from here.
                streamState = MediaStreamState.MS_Closed;

                // getCredentials builds a fresh ServerConfig from the encoder's address, name,
                // password and encryption flag. Its isBlank result decides whether a server counts
                // as configured.
                ServerConfig serverSettings = getCredentials();
                // With no server configured, the error is cleared and no connection-state change
                // is reported, so an unconfigured encoder shows no error. serverError was assigned
                // above before this point, so the error passed to onStateChanged below is the one
                // from this callback.
                if (serverSettings == null || serverSettings.isBlank()) {
                    serverError = ServerLinkError.SE_None;
                } else if (checkHasStateChanged(previousState, newState)) {
                    // getErrorState maps the error cached above, so an SE_AuthenticationFail, for
                    // example, reaches the listener as STATE_LOGIN_FAILURE.
                    listener.onStateChanged(ConnectionState.STATE_DISCONNECTED, getErrorState(), secureEncoder.GetEncryptionEnabled());
                }

            }
        }

        /**
         * Dropped when no listener is set; nothing about the alert is cached.
         */
        @Override
        public void ArchiveDiskSpaceAlert(byte alertLimit) {
            EncoderControl listener = encoderListener;
            if (listener == null) return;

            // The argument is a signed byte, so only 100 to 127 count as full. A negative
            // value counts as almost full.
            if (alertLimit < 100) {
                listener.onArchiveDiskAlmostFull();
            } else {
                listener.onArchiveDiskFull();
            }
        }

        /**
         * oldServerKeyVersion is dropped. The other values go into ServerCredentials in the order
         * id, key, version, fingerprint, which differs from the callback's parameter order.
         */
        @Override
        public void VerifyNewServerKey(String oldServerKeyVersion, String serverKeyVersion, String serverId, String serverKey, String fingerprint) {
            EncoderControl listener = encoderListener;
            if (listener == null) return;

            listener.onNewServerKey(new ServerCredentials(serverId, serverKey, serverKeyVersion, fingerprint));
        }

        /**
         * Same mapping as VerifyNewServerKey, with the previous key version dropped.
         */
        @Override
        public void VerifyServerKeyChange(String previousServerKeyVersion, String serverKeyVersion, String serverId, String serverKey, String fingerprint) {
            EncoderControl listener = encoderListener;
            if (listener == null) return;

            listener.onServerKeyChanged(new ServerCredentials(serverId, serverKey, serverKeyVersion, fingerprint));
        }

        /**
         * nextServerKey goes into the fourth ServerCredentials slot, the one the two verify
         * callbacks fill with the fingerprint.
         */
        @Override
        public void UpgradedServerKey(String serverKeyVersion, String serverId, String serverKy, String nextServerKey) {
            EncoderControl listener = encoderListener;
            if (listener == null) return;

            listener.onServerKeyUpgraded(new ServerCredentials(serverId, serverKy, serverKeyVersion, nextServerKey));

        }

        /**
         * The arguments are reordered for VptzState: the two flip origins first, then the encoded
         * scan lines, then the source totals, each pair horizontal before vertical.
         */
        @Override
        public void VPTZUpdated(short totalSourceHScanLines, short totalSourceVScanLines, short encodeHFlipOrigin, short encodeHScanLines, short encodeVFlipOrigin, short encodeVScanLines) {
            EncoderControl listener = encoderListener;
            if (listener == null) return;

            VptzState vptzState = new VptzState(encodeHFlipOrigin, encodeVFlipOrigin, encodeHScanLines, encodeVScanLines, totalSourceHScanLines, totalSourceVScanLines);
            listener.onVptzData(vptzState);
        }

    }

    /**
     * Clears the listener before unregistering, mirroring removeEncoderListener, so a late
     * remote-config callback is dropped.
     */
    @Override
    public void unregisterRemoteConfigListener() {
        remoteConfigAdapter.setAppRemoteConfigListener(null);
        secureEncoder.UnregisterRemoteConfigListener(remoteConfigAdapter);
    }

    /**
     * The listener is stored before the adapter is registered, as in setControlListener; a second
     * call replaces the listener inside the same adapter.
     */
    @Override
    public void setConfigListener(EncoderConfigListener listener) {
        remoteConfigAdapter.setAppRemoteConfigListener(listener);
        secureEncoder.RegisterRemoteConfigListener(remoteConfigAdapter);
    }

    /**
     * A null name is ignored and the second argument is never used. Any other name is passed to
     * the encoder without checking that a profile of that name exists.
     */
    @Override
    public void setCurrentProfile(String profileName, String ignore) {
        if (profileName == null) {
            return;
        }

        secureEncoder.SetCurrentProfile(profileName);
    }

    /**
     * Looks up the encoder's current profile name in its profile list. If no profile matches, a
     * default EncodingProfile comes back instead of null.
     */
    @Override
    public EncodingProfile getCurrentProfile() {
        return findProfileSettings(secureEncoder.GetCurrentProfile());
    }

    /**
     * Builds a new ServerConfig on each call from four live encoder getters; changing the returned
     * object does not call back into the encoder.
     */
    @Override
    public ServerConfig getCredentials() {
        return new ServerConfig(secureEncoder.GetAddress(), secureEncoder.GetEncoderName(), secureEncoder.GetPassword(), secureEncoder.GetEncryptionEnabled());
    }

    /**
     * The encryption flag is set before the address, then the name and password are set together.
     * A null name or password becomes an empty string, so SetCredentials never receives null. A
     * null serverSettings throws at the first getter.
     */
    @Override
    public void setCredentials(ServerConfig serverSettings) {
        String address = serverSettings.getServerAddress();
        boolean useSecure = serverSettings.isEncryptionEnabled();
        secureEncoder.SetEncryptionEnabled(useSecure);
        secureEncoder.SetAddress(address);

        String encoderUsername = serverSettings.getEncoderName();
        String encoderPassword = serverSettings.getEncoderPassword();
        if (encoderUsername == null) encoderUsername = "";
        if (encoderPassword == null) encoderPassword = "";

        secureEncoder.SetCredentials(encoderUsername, encoderPassword);
    }

    @Override
    public void setTimezoneId(String timezone) {
        secureEncoder.SetTimezone(timezone);
    }

    @Override
    public String getTimezoneId() {
        return secureEncoder.GetTimezone();
    }

    /**
     * Each capability getter queries the encoder's capabilities again and wraps the SDK list in
     * the app's type; nothing is cached between calls.
     */
    @Override
    public StreamProfileList getStreamingProfiles() {

        StreamingProfileList list = secureEncoder.QueryEncoderCapabilities().GetStreamingProfiles();
        StreamProfileList streamingProfileList = new StreamProfileList(list);

        return streamingProfileList;
    }

    @Override
    public CodecModeList getTviCodecModes() {
        TVICodecModeList list = secureEncoder.QueryEncoderCapabilities().GetCodecModes();
        CodecModeList codecModes = new CodecModeList(list);

        return codecModes;
    }

    @Override
    public AudioQualities getAudioQualityOptions() {
        AudioQualityList list = secureEncoder.QueryEncoderCapabilities().GetAudioQualityOptions();

        AudioQualities qualities = new AudioQualities(list);

        return qualities;
    }

    @Override
    public StreamingDimensionListParcel getStreamingDimensions() {
        StreamingDimensionList list = secureEncoder.QueryEncoderCapabilities().GetStreamingDimensions();
        return new StreamingDimensionListParcel(list);
    }

    /**
     * Wraps the encoder's current bandwidth configuration, read fresh, for the app.
     */
    @Override
    public BandwidthProfileList getBandwidthConfig() {
        BandwidthConfig bandwidthConfig = secureEncoder.GetBandwidthConfig();

        return new BandwidthProfileList(bandwidthConfig);
    }

    /**
     * Reads, changes and writes back: it starts from the encoder's current configuration, so
     * connection profiles absent from the argument keep their values. Each incoming profile whose
     * name matches an existing connection profile gets its maximum bandwidth, minimum percentage
     * and channel capacity, and is written back into the configuration. Names with no match are
     * skipped. The encoder's result for the whole configuration is returned.
     */
    @Override
    public boolean setBandwidthConfig(BandwidthProfileList profiles) {

        BandwidthConfig bandwidthConfig = secureEncoder.GetBandwidthConfig();
        ConnectionProfileList connectionProfiles = new ConnectionProfileList();
        // GetConnectionProfiles fills the empty list passed in rather than returning a new one.
        bandwidthConfig.GetConnectionProfiles(connectionProfiles);

        boolean changed, cpChanged;
        changed = false;
        for (BandwidthProfile profile : profiles.getProfiles()) {
            ConnectionProfile connectionProfile = findConnectionProfile(connectionProfiles, profile.getName());

            if (connectionProfile == null) {
                continue;
            }

            cpChanged = connectionProfile.SetMaxBandwidth(profile.getMaxBandwidth());
            changed |= cpChanged;

            cpChanged = connectionProfile.SetMinBandwidthPercentage(profile.getMinBandwidthPercentage());
            changed |= cpChanged;

            cpChanged = connectionProfile.SetChannelCapacity(profile.getChannelCapacity());
            changed |= cpChanged;

            bandwidthConfig.SetConnectionProfile(connectionProfile);
        }

        return secureEncoder.SetBandwidthConfig(bandwidthConfig);
    }

    /**
     * Returns the first profile whose name equals the given one exactly, or null when none does; a
     * null name matches nothing.
     */
    private ConnectionProfile findConnectionProfile(ConnectionProfileList connectionProfiles, String name) {
        for (ConnectionProfile profile : connectionProfiles) {
            if (profile.GetName().equals(name)) {
                return profile;
            }
        }
        return null;
    }

    /**
     * Bundles the current stream configuration with the encoder's SupportsStreamConfig flag in one
     * parcel.
     */
    @Override
    public StreamConfigParcel getStreamConfig() {
        StreamConfig streamConfig = secureEncoder.GetStreamConfig();
        boolean supportsStreamConfig = secureEncoder.SupportsStreamConfig();

        return new StreamConfigParcel(streamConfig, supportsStreamConfig);
    }

    /**
     * Starts from the encoder's current configuration and overwrites six fields from the parcel.
     * The audio source is converted through its integer value with swigToEnum. The encoder's
     * result is returned.
     */
    @Override
    public boolean setStreamConfig(StreamConfigParcel streamConfigParcel) {
        StreamConfig config = secureEncoder.GetStreamConfig();
        config.SetAudioQuality(streamConfigParcel.getAudioQuality());
        config.SetAudioSource(AudioSource.swigToEnum(streamConfigParcel.getAudioSource().getValue()));
        config.SetStreamProfileID(streamConfigParcel.getProfileId());
        config.SetTargetFrameHeight(streamConfigParcel.getFrameHeight());
        config.SetTargetFrameStep(streamConfigParcel.getFrameStep());
        config.SetStreamPrioritisation(streamConfigParcel.getPrioritisation());

        return secureEncoder.SetStreamConfig(config);
    }


    @Override
    public boolean isGpsEnabled() {
        return secureEncoder.GetGPSEnabled();
    }

    @Override
    public void setGpsEnabled(boolean value) {
        secureEncoder.SetGPSEnabled(value);
    }

    /**
     * Accuracy is read third but sent last, because SetLocation takes latitude, longitude,
     * altitude, accuracy. Accuracy is a float widened to double.
     */
    @Override
    public void setLocation(Location location) {
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        double at = location.getAccuracy();
        double alt = location.getAltitude();

        secureEncoder.SetLocation(lat, lon, alt, at);
    }

    /**
     * Clearing sends zero for all four values; there is no separate clear call.
     */
    @Override
    public void clearLocation() {
        secureEncoder.SetLocation(0d, 0d, 0d, 0d);
    }

    /**
     * Device details and load, temperature and battery figures are forwarded unchanged, with
     * nothing cached here.
     */
    @Override
    public void setSerialNumber(String serialNumber) {
        secureEncoder.SetSerialNumber(serialNumber);
    }

    @Override
    public void setModelName(String productName) {
        secureEncoder.SetProductName(productName);
    }

    @Override
    public void setCpuTemperature(double cpuTemperature) {
        secureEncoder.ReportCPUTemperature(cpuTemperature);
    }

    @Override
    public void setCpuLoad(int cpuUsage) {
        secureEncoder.ReportCPUUsage(cpuUsage);
    }

    @Override
    public void setBatteryLevel(int batteryCharge) {
        secureEncoder.ReportBatteryCharge(batteryCharge);
    }

    @Override
    public boolean eraseRecordings() {
        return secureEncoder.EraseArchiveRecordings();
    }

    /**
     * Usage, quota, pre-record duration and the full threshold are read from the encoder on every
     * call, in whatever units the encoder uses.
     */
    @Override
    public int getDiskUsage() {
        return secureEncoder.GetArchiveDiskUsage();
    }

    @Override
    public int getDiskQuota() {
        return secureEncoder.GetArchiveDiskQuota();
    }

    @Override
    public int getPreRecordingDuration() {
        return secureEncoder.GetPreRecordBufferDuration();
    }

    @Override
    public void setDiskQuota(int quota) {
        secureEncoder.SetArchiveDiskQuota(quota);
    }

    @Override
    public void setDiskFullThreshold(int value) {
        secureEncoder.SetArchiveDiskFullAlarmThreshold(value);
    }

    /**
     * DISABLED sends an empty password and ignores pwd. ENABLED passes pwd as given. A null state
     * makes the switch throw.
     */
    @Override
    public void setArchiveEncryption(EnabledState state, String pwd) {
        switch (state) {
            case DISABLED:
                secureEncoder.SetArchiveRecordingEncryptionMode(ArchiveRecordingEncryptionMode.EM_Unencrypted, "");
                break;
            case ENABLED:
                secureEncoder.SetArchiveRecordingEncryptionMode(ArchiveRecordingEncryptionMode.EM_EncryptedPassword, pwd);
                break;
        }
    }

    /**
     * True only for EM_EncryptedPassword; any other mode counts as disabled.
     */
    @Override
    public boolean isArchiveEncryptionEnabled() {
        return secureEncoder.GetArchiveRecordingEncryptionMode() == ArchiveRecordingEncryptionMode.EM_EncryptedPassword;
    }

    @Override
    public void setPreRecordingDuration(int duration) {
        secureEncoder.SetPreRecordBufferDuration(duration);
    }

    /**
     * Only 1 selects 4:3. Every other id, including 0 and negative values, selects 16:9.
     */
    @Override
    public boolean setAspectRatio(int ratioId) {
        if (ratioId == 1) {
            secureEncoder.SetEncodeAspectRatio(AspectRatio.Aspect_Ratio_4by3);
        } else {
            secureEncoder.SetEncodeAspectRatio(AspectRatio.Aspect_Ratio_16by9);
        }
        return false;
    }

    @Override
    public int getAspectRatio() {
        // Reads back 1 for 4:3 and 5 for anything else. For example, setAspectRatio(3) then
        // getAspectRatio() gives 5, not 3.
        int code = 5;
        if (secureEncoder.GetEncodeAspectRatio().toString().equals(AspectRatio.Aspect_Ratio_4by3.toString())) {
            code = 1;
        }
        return code;
    }

    /**
     * Scans the whole list without stopping at a match, so if two profiles share a name the last
     * one wins. No match returns EncodingProfile.createDefault().
     */
    public EncodingProfile findProfileSettings(String profileName) {
        EncoderProfileList list = secureEncoder.GetProfiles();
        EncodingProfile current = EncodingProfile.createDefault();
        for (int index = 0; index < list.size(); ++index) {
            EncoderProfile profile = list.get(index);
            if (profile.ProfileName().equals(profileName)) {
                current = toProfileSettings(profile);
            }
        }
        return current;
    }

    /**
     * Copies one SDK profile into a default EncodingProfile, packing the frame size into a single
     * int and the audio mode and quality into one string.
     */
    private EncodingProfile toProfileSettings(EncoderProfile profile) {
        EncodingProfile result = EncodingProfile.createDefault();

        BandwidthProfileInfo bandwidthInfo = profile.GetBandwidthInfo();
        VideoProfileInfo videoInfo = profile.GetVideoInfo();
        AudioProfileInfo audioInfo = profile.GetAudioInfo();

        result.setProfileName(profile.ProfileName());
        result.setMaxBandwidth(bandwidthInfo.getMaxBandwidth());
        result.setMinBandwidth(bandwidthInfo.getMinBandwidth());
        result.setChannelBandwidth(bandwidthInfo.getChannelBandwidth());
        result.setFrameStep(videoInfo.getFrameStep());
        // width in the upper 16 bits, height in the lower 16 bits
        result.setDims(videoInfo.getFrameWidth() << 16 | videoInfo.getFrameHeight());
        result.setUseAudio(audioInfo.getEnableAudio());
        // The hyphen used here is the separator that setProfile splits on, so a profile
        // read and then written back keeps its audio settings.
        result.setAudioCodecMode(audioInfo.getAudioMode() + "-" + audioInfo.getAudioQuality());

        return result;
    }

    /**
     * Updates every encoder profile whose name equals the settings' name, again without stopping
     * at the first match; an unknown name changes nothing. Each matching profile is read, its
     * three info objects are changed and set back, and then the whole profile is sent with
     * SetProfile.
     */
    @Override
    public void setProfile(EncodingProfile profileSettings) {
        EncoderProfileList list = secureEncoder.GetProfiles();
        String profileName = profileSettings.getProfileName();
        for (int index = 0; index < list.size(); ++index) {
            EncoderProfile profile = list.get(index);
            if (profile.ProfileName().equals(profileName)) {
                BandwidthProfileInfo bandwidthInfo = profile.GetBandwidthInfo();
                VideoProfileInfo videoInfo = profile.GetVideoInfo();
                AudioProfileInfo audioInfo = profile.GetAudioInfo();

                bandwidthInfo.setChannelBandwidth(profileSettings.getChannelBandwidth());
                bandwidthInfo.setMaxBandwidth(profileSettings.getMaxBandwidth());
                bandwidthInfo.setMinBandwidth(profileSettings.getMinBandwidth());


                // Unpacks what toProfileSettings packed: 83886800 >> 16 gives 1280, and 83886800 &
                // 0xFFFF gives 720. The masks keep each half within 0 to 65535.
                int dim = profileSettings.getDims();
                int frameWidth = ((dim >> 16) & 0xFFFF);
                int frameHeight = (dim & 0xFFFF);
                videoInfo.setFrameWidth(frameWidth);
                videoInfo.setFrameHeight(frameHeight);

                videoInfo.setFrameStep(profileSettings.getFrameStep());
                audioInfo.setEnableAudio(profileSettings.isUseAudio());
                // audio codec mode is "<mode>-<quality>", with a hyphen or an en dash
                String audioCodecMode = profileSettings.getAudioCodecMode();
                // For example, 2-3 sets mode 2 and quality 3. A string with neither separator
                // leaves mode and quality unchanged, and a part that is not an integer throws
                // NumberFormatException.
                if (audioCodecMode.contains("-")) {
                    String[] split = audioCodecMode.split("-");
                    audioInfo.setAudioMode(Integer.valueOf(split[0]));
                    audioInfo.setAudioQuality(Integer.valueOf(split[1]));
                } else if (audioCodecMode.contains("–")) {
                    String[] split = audioCodecMode.split("–");
                    audioInfo.setAudioMode(Integer.valueOf(split[0]));
                    audioInfo.setAudioQuality(Integer.valueOf(split[1]));
                }

                profile.SetBandwidthInfo(bandwidthInfo);
                profile.SetVideoInfo(videoInfo);
                profile.SetAudioInfo(audioInfo);

                secureEncoder.SetProfile(profile);
            }
        }

    }

    /**
     * The area-of-interest methods act on the configuration for the encoder's current video input,
     * read fresh on each call, so switching inputs switches which configuration they touch. The
     * setters read that configuration, change one field and write it back.
     */
    @Override
    public int getAoiBias() {
        byte videoInput = secureEncoder.GetVideoInput();
        AreaOfInterestConfig aoiConfig = secureEncoder.GetAreaOfInterestConfig(videoInput);
        return aoiConfig.GetBias();

    }

    @Override
    public boolean isAoiEnabled() {
        byte videoInput = secureEncoder.GetVideoInput();
        AreaOfInterestConfig aoiConfig = secureEncoder.GetAreaOfInterestConfig(videoInput);
        return aoiConfig.GetEnabled();
    }

    @Override
    public void setAoiBias(int bias) {
        byte videoInput = secureEncoder.GetVideoInput();
        AreaOfInterestConfig aoiConfig = secureEncoder.GetAreaOfInterestConfig(videoInput);
        aoiConfig.SetBias(bias);
        secureEncoder.SetAreaOfInterestConfig(aoiConfig);

    }

    @Override
    public void setAoiEnabled(boolean enabled) {
        byte videoInput = secureEncoder.GetVideoInput();
        AreaOfInterestConfig aoiConfig = secureEncoder.GetAreaOfInterestConfig(videoInput);
        aoiConfig.SetEnabled(enabled);
        secureEncoder.SetAreaOfInterestConfig(aoiConfig);
    }

    /**
     * Each playback control fetches the archive playback manager from the encoder on every call.
     * Rewind, fast forward, pause and resume only change the playback speed.
     */
    @Override
    public void rewindArchive() {
        Logger.debug("ArchivePlayback", "EncoderImpl::rewindArchivePlayback()");
        secureEncoder.GetArchivePlaybackManager().SetPlaybackSpeed(ArchivePlaybackSpeed.AS_Rewind);
    }

    @Override
    public void fastForwardArchive() {
        Logger.debug("ArchivePlayback", "EncoderImpl::fastForwardArchivePlayback()");
        secureEncoder.GetArchivePlaybackManager().SetPlaybackSpeed(ArchivePlaybackSpeed.AS_FastForward);
    }

    @Override
    public void pauseArchive() {
        Logger.debug("ArchivePlayback", "EncoderImpl::pauseArchivePlayback()");
        secureEncoder.GetArchivePlaybackManager().SetPlaybackSpeed(ArchivePlaybackSpeed.AS_Pause);
    }

    /**
     * playFrom starts playback at the given time through StartPlayback, while playEvent only moves
     * the position through SetPlaybackPosition.
     */
    @Override
    public void playFrom(long overrideTime) {
        Logger.debug("ArchivePlayback", "EncoderImpl::playArchivePlayback()");
        secureEncoder.GetArchivePlaybackManager().StartPlayback(overrideTime);
    }

    @Override
    public void playEvent(long startPosition) {
        Logger.debug("ArchivePlayback", "EncoderImpl::playArchivePlaybackAtPosition()");
        secureEncoder.GetArchivePlaybackManager().SetPlaybackPosition(startPosition);
    }

    @Override
    public void resumeArchive() {
        Logger.debug("ArchivePlayback", "EncoderImpl::resumeArchivePlayback()");
        secureEncoder.GetArchivePlaybackManager().SetPlaybackSpeed(ArchivePlaybackSpeed.AS_Play);
    }

    @Override
    public void stopArchive() {
        Logger.debug("ArchivePlayback", "EncoderImpl::stopArchivePlayback()");
        secureEncoder.GetArchivePlaybackManager().StopPlayback();
    }

    /**
     * Returns the playback manager's result for adding the bookmark.
     */
    @Override
    public boolean addBookmark(int bookmarkId, long timestamp, String logId, String logText) {
        return secureEncoder.GetArchivePlaybackManager().AddBookmark(bookmarkId, timestamp, logId, logText);
    }

    @Override
    public TimeRanges listArchiveRecordings(byte videoInput, long startTime, long endTime) {
        // Each pair becomes one Pair with first and second in the same order, in the order the SDK
        // lists them. No recordings gives an empty TimeRanges.
        ArchiveRecordingsList recordingsList = secureEncoder.GetArchivePlaybackManager().ListRecordings(videoInput, startTime, endTime).GetRecordings();

        ArrayList<Pair<Long, Long>> timeRanges = new ArrayList<>();

        for (int i = 0; i < recordingsList.size(); i++) {
            ArchiveRecordingsListPair pair = recordingsList.get(i);
            Pair<Long, Long> recording = new Pair<>(Long.valueOf(pair.getFirst()), Long.valueOf(pair.getSecond()));
            timeRanges.add(recording);
        }

        return new TimeRanges(timeRanges);
    }

    /**
     * Stores the listener before registering the adapter; removeArchivePlaybackListener clears it
     * before unregistering.
     */
    @Override
    public void setStatusListener(EncoderListener listener) {
        archivePlaybackAdapter.setAppArchivePlaybackListener(listener);
        secureEncoder.RegisterArchivePlaybackListener(archivePlaybackAdapter);
    }

    @Override
    public void removeArchivePlaybackListener() {
        archivePlaybackAdapter.setAppArchivePlaybackListener(null);
        secureEncoder.UnregisterArchivePlaybackListener(archivePlaybackAdapter);
    }

    /**
     * Maps the manager's state by name. Fast forward and rewind are refined by the current speed:
     * AP_Rewind with AS_FastRewind, for example, gives STATE_FAST_REWIND, while AP_Rewind at any
     * other speed stays STATE_REWIND. Any state not listed reads as STATE_STOPPED.
     * ArchivePlaybackStateChanged repeats this mapping, so a change here belongs there too.
     */
    @Override
    public PlaybackState getArchivePlaybackState() {
        PlaybackState state = PlaybackState.STATE_STOPPED;

        String playbackState = secureEncoder.GetArchivePlaybackManager().GetPlaybackState().toString();
        if (playbackState.equals(ArchivePlaybackState.AP_Paused.toString())) {
            state = PlaybackState.STATE_PAUSED;
        } else if (playbackState.equals(ArchivePlaybackState.AP_Stopped.toString())) {
            state = PlaybackState.STATE_STOPPED;
        } else if (playbackState.equals(ArchivePlaybackState.AP_FastForward.toString())) {
            state = PlaybackState.STATE_FAST_FORWARD;
            if (secureEncoder.GetArchivePlaybackManager().GetPlaybackSpeed().toString().equals(ArchivePlaybackSpeed.AS_SuperFastForward.toString())) {
                state = PlaybackState.STATE_SUPER_FAST_FORWARD;
            } else if (secureEncoder.GetArchivePlaybackManager().GetPlaybackSpeed().toString().equals(ArchivePlaybackSpeed.AS_VeryFastForward.toString())) {
                state = PlaybackState.STATE_VERY_FAST_FORWARD;
            }
        } else if (playbackState.equals(ArchivePlaybackState.AP_Playing.toString())) {
            state = PlaybackState.STATE_PLAYING;
        } else if (playbackState.equals(ArchivePlaybackState.AP_Rewind.toString())) {
            state = PlaybackState.STATE_REWIND;
            if (secureEncoder.GetArchivePlaybackManager().GetPlaybackSpeed().toString().equals(ArchivePlaybackSpeed.AS_SuperFastRewind.toString())) {
                state = PlaybackState.STATE_SUPER_FAST_REWIND;
            } else if (secureEncoder.GetArchivePlaybackManager().GetPlaybackSpeed().toString().equals(ArchivePlaybackSpeed.AS_FastRewind.toString())) {
                state = PlaybackState.STATE_FAST_REWIND;
            }
        }

        return state;
    }

    @Override
    public int getDiskFullThreshold() {
        return secureEncoder.GetArchiveDiskFullAlarmThreshold();
    }

    /**
     * Asks the playback manager whether playback can be controlled, and logs the answer on every
     * call.
     */
    @Override
    public boolean isArchiveAvailable() {
        boolean canControl = secureEncoder.GetArchivePlaybackManager().CanControlPlayback();
        Logger.debug("ArchivePlayback", "EncoderImpl::canControlArchivePlayback() " + canControl);
        return canControl;
    }

    /**
     * Builds a new RecordingProfile from three values and returns whether the encoder accepted it.
     */
    @Override
    public boolean setArchiveProfile(RecordingSettings recordingSettings) {
        RecordingProfile profile = new RecordingProfile();
        profile.SetBitRate(recordingSettings.getBitRate());
        profile.SetFrameStep(recordingSettings.getFrameStep());
        profile.SetIFrameInterval(recordingSettings.getIFrameInterval());
        return secureEncoder.ConfigureArchiveRecordingProfile(profile);
    }

    /**
     * Copies bit rate, frame step and I-frame interval from the encoder's recording profile into a
     * new RecordingSettings.
     */
    @Override
    public RecordingSettings getArchiveProfile() {
        RecordingProfile recordingProfile = secureEncoder.GetArchiveRecordingProfile();
        RecordingSettings recordingSettings = new RecordingSettings();
        recordingSettings.setBitRate(recordingProfile.BitRate());
        recordingSettings.setFrameStep(recordingProfile.FrameStep());
        recordingSettings.setIFrameInterval(recordingProfile.IFrameInterval());
        return recordingSettings;
    }

    /**
     * Each camera becomes a CameraProfile with its name and its id narrowed to a byte, so ids
     * above 127 wrap. The remaining arguments are fixed at true, false, an empty string and zero.
     * The whole list goes to the encoder in one SetCameraProfiles call.
     */
    @Override
    public void setCameraDescriptors(ArrayList<CameraInfo> cameras) {
        CameraProfileList list = new CameraProfileList();
        for (CameraInfo camera : cameras) {
            list.add(new CameraProfile(camera.getName(), (byte) camera.getId(), true, false, "", (byte) 0));
        }
        secureEncoder.SetCameraProfiles(list);
    }

    @Override
    public void applyStreamOptions(StreamOptions options) {
    }

    /**
     * Forwards configuration changes from the encoder to the app's EncoderConfigListener and drops
     * each one when none is set. Every callback reads the listener into a local before testing it.
     */
    private class RemoteConfigAdapter extends IRemoteConfigListener {

        private EncoderConfigListener remoteListener;

        protected RemoteConfigAdapter() {
            super();
        }

        @Override
        public void AreaOfInterestConfigChanged(AreaOfInterestConfig aoiConfig) {
            EncoderConfigListener listener = remoteListener;
            if (listener == null) return;

            int aoiBias = aoiConfig.GetBias();
            boolean aoiEnabled = aoiConfig.GetEnabled();
            // An area-of-interest change is forwarded as onAoiChanged with the enabled flag
            // first and the bias second.
            listener.onAoiChanged(aoiEnabled, aoiBias);
        }


        @Override
        public void ArchiveRecordingEnableChanged(boolean enabled) {
            EncoderConfigListener listener = remoteListener;
            if (listener == null) return;

            listener.onRemoteRecordingRequest(enabled);
        }

        @Override
        public void AudioEnableChanged(boolean enabled) {
            EncoderConfigListener listener = remoteListener;
            if (listener == null) return;

            listener.onAudioEnabledChanged(enabled);
        }

        @Override
        public void AudioOnlyEnableChanged(boolean enabled) {
            EncoderConfigListener listener = remoteListener;
            if (listener == null) return;

            listener.onAudioOnlyEnabledChanged(enabled);
        }

        /**
         * Passes the SDK configuration object through unchanged, unlike getBandwidthConfig, which
         * wraps it.
         */
        @Override
        public void BandwidthConfigChanged(BandwidthConfig bandwidthConfig) {
            EncoderConfigListener listener = remoteListener;
            if (listener == null) return;

            listener.onBandwidthConfigChanged(bandwidthConfig);
        }

        @Override
        public void GPSEnableChanged(boolean enabled) {
            EncoderConfigListener listener = remoteListener;
            if (listener == null) return;

            listener.onGpsEnabledChanged(enabled);

        }
        /**
         * The list argument is ignored. The app gets the current profile re-read through
         * getCurrentProfile, or a default one if the current name matches nothing.
         */
        @Override
        public void ProfilesChanged(EncoderProfileList profiles) {
            EncoderConfigListener listener = remoteListener;
            if (listener == null) return;

            listener.onProfileChanged(getCurrentProfile());
        }

        /**
         * The SDK StreamConfig is passed through as it is, without the support flag that
         * getStreamConfig adds.
         */
        @Override
        public void StreamConfigChanged(StreamConfig config) {
            EncoderConfigListener listener = remoteListener;
            if (listener == null) return;

            listener.onStreamConfigChanged(config);
        }

        @Override
        public void VideoInputChanged(byte value) {
            EncoderConfigListener listener = remoteListener;
            if (listener == null) return;

            listener.onVideoInputChanged(value);
        }

        public void setAppRemoteConfigListener(EncoderConfigListener listener) {
            this.remoteListener = listener;
        }

    }

    /**
     * Turns archive playback callbacks into app frames, audio packets, states and positions.
     * Encoded frames and audio go to the app listener, decoded planar frames go straight to
     * PlaybackManager, and the last reported position is kept for the no-footage callback.
     */
    private class ArchivePlaybackAdapter extends IArchivePlaybackListener {

        private EncoderListener archiveListener;
        /**
         * Last position from ArchivePlaybackPosition; it stays 0 until the first one arrives.
         */
        private long archivePosition;

        protected ArchivePlaybackAdapter() {
            super();
        }

        /**
         * Frames are sorted by format code. 0x1E frames become TaggedFrame objects carrying the
         * SDP text, 0x11 frames become RawFrame objects sized from their own bytes, and any other
         * format is dropped.
         */
        @Override
        public void ArchivePlaybackFrameAvailable(ArchiveFrame frame) {

            EncoderListener listener = archiveListener;

            if (listener == null) return;

            String sdp = frame.GetSDP();

            switch (frame.GetFormat()) {
                case 0x1E:
                    String mp4StartSDP;
                    // The prefix to strip depends on an AppSettings flag: the short prefix when
                    // the flag is true, the longer one otherwise.
                    if (AppSettings.isArchiveVideoVaultVersion9()) {
                        mp4StartSDP = "sprop-parameter-sets=";
                    } else {
                        mp4StartSDP = "m=video 0 RTP/AVP 96\na=rtpmap:96 H264/90000\na=fmtp:96 packetization-mode=1;sprop-parameter-sets=";
                    }

                    // String.replace removes every occurrence of the prefix, not only the leading
                    // one. When the SDP does not start with it, the text passes through whole.
                    if (sdp.startsWith(mp4StartSDP)) {
                        sdp = sdp.replace(mp4StartSDP, "");
                    }

                    // Width and height are left at 0, the timestamp comes from the archive frame,
                    // and the key-frame flag is carried over.
                    TaggedFrame encodedFrame = new TaggedFrame(
                            frame.GetData(),
                            0, 0,
                            0, frame.GetTimestamp(),
                            false, (short) -1, frame.IsKeyFrame(),
                            sdp, false,
                            SourceType.ARCHIVE_PLAYBACK
                    );

                    listener.onArchiveFrame(encodedFrame);

                    break;

                case 0x11:
                    // ImageSizeReader reads the dimensions from the frame bytes, and the frame is
                    // dropped unless both are above zero.
                    Size size = ImageSizeReader.readImageSize(frame.GetData(), frame.GetData().length);

                    Logger.info("EncoderImpl", "ArchivePlaybackFrameAvailable: " + size.toString());

                    if (size.getWidth() > 0 && size.getHeight() > 0) {
                        RawFrame jpegFrame = new RawFrame(
                                frame.GetData(),
                                size.getWidth(), size.getHeight(),
                                0, frame.GetTimestamp(), false, (short) -1, SourceType.ARCHIVE_PLAYBACK);

                        listener.onArchiveFrame(jpegFrame);
                    }
                    break;
            }
        }

        /**
         * This callback does not consult the app listener, so decoded frames go to PlaybackManager
         * even when none is set. The playback position fills the timestamp slot.
         */
        @Override
        public void ArchivePlaybackFrameAvailable(YCbCrFrame yCbCrFrame, long position) {

            // 842094169 is the FourCC 'YV12'
            PlanarFrame jpegFrame = new PlanarFrame(
                    yCbCrFrame.GetData(),
                    yCbCrFrame.GetWidth(),
                    yCbCrFrame.GetHeight(),
                    842094169,
                    0, position, false, (short) -1, SourceType.ARCHIVE_PLAYBACK);

            PlaybackManager.getInstance().onFrame(0, jpegFrame);
        }

        /**
         * Only when a listener is set, the packet is played through PlaybackManager first and then
         * handed to the listener. The same AudioPacket object goes to both.
         */
        @Override
        public void ArchivePlaybackAudioAvailable(ArchiveAudio archiveAudio) {
            EncoderListener listener = archiveListener;
            if (listener != null) {

                AudioPacket audioPacket = new AudioPacket(
                        archiveAudio.GetData(),
                        archiveAudio.GetFormat(),
                        (short) archiveAudio.GetBitsPerSample(),
                        archiveAudio.GetSampleRate(),
                        archiveAudio.GetTimestamp(),
                        (short) archiveAudio.GetChannels()
                );

                PlaybackManager.getInstance().playArchiveAudio(audioPacket);
                listener.onArchiveAudioFrame(audioPacket);
            }
        }

        /**
         * Uses the same mapping as getArchivePlaybackState, but the base state comes from the
         * argument while the speed is read from the manager when the callback runs.
         */
        @Override
        public void ArchivePlaybackStateChanged(ArchivePlaybackState state) {
            Logger.debug("ArchivePlayback", "EncoderImpl::ArchivePlaybackStateChanged() " + state.toString());

            EncoderListener appListener = archiveListener;
            if (appListener == null) return;

            Encoder.PlaybackState playbackState = Encoder.PlaybackState.STATE_STOPPED;

            if (state.toString().equals(ArchivePlaybackState.AP_Paused.toString())) {
                playbackState = Encoder.PlaybackState.STATE_PAUSED;
            } else if (state.toString().equals(ArchivePlaybackState.AP_Stopped.toString())) {
                playbackState = Encoder.PlaybackState.STATE_STOPPED;
            } else if (state.toString().equals(ArchivePlaybackState.AP_FastForward.toString())) {
                playbackState = Encoder.PlaybackState.STATE_FAST_FORWARD;
                if (secureEncoder.GetArchivePlaybackManager().GetPlaybackSpeed().toString().equals(ArchivePlaybackSpeed.AS_SuperFastForward.toString())) {
                    playbackState = Encoder.PlaybackState.STATE_SUPER_FAST_FORWARD;
                } else if (secureEncoder.GetArchivePlaybackManager().GetPlaybackSpeed().toString().equals(ArchivePlaybackSpeed.AS_VeryFastForward.toString())) {
                    playbackState = Encoder.PlaybackState.STATE_VERY_FAST_FORWARD;
                }
            } else if (state.toString().equals(ArchivePlaybackState.AP_Playing.toString())) {
                playbackState = Encoder.PlaybackState.STATE_PLAYING;
            } else if (state.toString().equals(ArchivePlaybackState.AP_Rewind.toString())) {
                playbackState = Encoder.PlaybackState.STATE_REWIND;
                if (secureEncoder.GetArchivePlaybackManager().GetPlaybackSpeed().toString().equals(ArchivePlaybackSpeed.AS_SuperFastRewind.toString())) {
                    playbackState = Encoder.PlaybackState.STATE_SUPER_FAST_REWIND;
                } else if (secureEncoder.GetArchivePlaybackManager().GetPlaybackSpeed().toString().equals(ArchivePlaybackSpeed.AS_FastRewind.toString())) {
                    playbackState = Encoder.PlaybackState.STATE_FAST_REWIND;
                }
            }

            appListener.onArchivePlaybackStateChanged(playbackState);
        }

        @Override
        public void ArchivePlaybackPosition(long time) {
            // cached for ArchivePlaybackNoFootage
            archivePosition = time;
        }

        /**
         * Reports the cached position, which is 0 if no position callback has arrived yet.
         */
        @Override
        public void ArchivePlaybackNoFootage() {
            EncoderListener listener = archiveListener;
            if (listener == null) return;

            listener.onArchivePlaybackPosition(archivePosition);
        }

        public void setAppArchivePlaybackListener(EncoderListener listener) {
            this.archiveListener = listener;
        }
    }
}
