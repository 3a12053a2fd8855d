package app.encoder;

import android.location.Location;

import app.media.audio.AudioPacket;
import app.stream.config.CaptureConfig;
import app.stream.config.EncodingProfile;
import app.stream.config.ServerConfig;
import app.stream.config.ServerCredentials;
import app.recording.state.TimeRanges;
import app.camera2.CameraInfo;
import app.camera.frame.PlanarFrame;

import com.lorrevel.encoderlogic.service.AudioQualities;
import com.lorrevel.encoderlogic.service.BandwidthProfileList;
import com.lorrevel.encoderlogic.service.CodecModeList;
import com.lorrevel.encoderlogic.service.RecordingSettings;
import com.lorrevel.encoderlogic.service.StreamConfigParcel;
import com.lorrevel.encoderlogic.service.StreamingDimensionListParcel;
import com.lorrevel.encoderlogic.service.StreamProfileList;

import java.util.ArrayList;

/**
 * Contract for the encoder covering streaming, server link, archive recording and playback, and
 * device reports.
 */
public interface Encoder
{
    /**
     * Read by getArchiveRecordMode and set by setArchiveRecordMode.
     */
    enum OverflowPolicy {
        OVERWRITE_OLDEST,
        STOP_ON_FULL
    }

    /**
     * Reported by getArchiveRecordingState and by EncoderListener.onPlaybackState.
     */
    enum PlaybackState2 {
        STATE_STOPPED,
        STATE_PAUSED,
        STATE_PLAYING,
        STATE_FAST_FORWARD,
        STATE_VERY_FAST_FORWARD,
        STATE_SUPER_FAST_FORWARD,
        STATE_REWIND,
        STATE_FAST_REWIND,
        STATE_SUPER_FAST_REWIND
    }

    enum StreamingState
    {
        STATE_STREAMING,
        STATE_NOT_STREAMING
    }

    enum ConnectionState
    {
        STATE_DISCONNECTED,
        STATE_CONNECTING,
        STATE_CONNECTED
    }

    /**
     * Returned by getServerLinkErrorState and passed with ConnectionState to
     * EncoderControl.onConnectionChanged. STATE_NONE means no error.
     */
    enum ErrorState
    {
        STATE_NONE,
        STATE_UNLICENSED,
        STATE_CRYPTO_FAILURE,
        STATE_DNS_FAILURE,
        STATE_LOGIN_FAILURE,
        STATE_NAME_IN_USE,
        STATE_SERVER_INCOMPATIBLE,
        STATE_NOT_CONFIGURED,
        STATE_UNREACHABLE
    }

    enum AlertLevel
    {
        NONE,
        AMBER,
        RED,
        UNKNOWN
    }

    /**
     * Used by setArchiveEncryptionMode together with the password.
     */
    enum EnabledState
    {
        ENABLED,
        DISABLED
    }

    void reportBatteryCharge(int charge);

    void reportCpuTemperature(double temperature);

    void reportCpuUsage(int usage);

    int sendAlertEndEvent();

    int sendBatteryEvent(int charge);

    int sendAlertStartEvent();

    int sendCameraConnectedEvent(String name);

    int sendCameraDisconnectedEvent(String name);

    int sendFaceDetectEvent(int id, String name);

    void applyProfileSettings(EncodingProfile profile);

    boolean applyStreamSettings(StreamConfigParcel settings);

    boolean applyBandwidthSettings(BandwidthProfileList settings);

    void applyServerSettings(ServerConfig settings);

    void setCurrentProfile(String key, String type);

    void setArchiveRecordingEnabled(boolean enabled);

    void setGpsEnabled(boolean enabled);

    void setAudioEnabled(boolean enabled);

    void setAudioOnlyEnabled(boolean enabled);

    /**
     * Registers an EncoderControl, and removeEncoderListener drops it.
     */
    void setEncoderListener(EncoderControl control);

    void removeEncoderListener();

    void pauseArchivePlayback2();

    void stopArchivePlayback2();

    void rewindArchivePlayback2();

    void fastForwardArchivePlayback2();

    void resumeArchivePlayback2();

    boolean configureArchiveRecording(RecordingSettings settings);

    void playArchivePlaybackAtPosition2(long time);

    void playArchivePlayback2(long startTime);

    void setEncoderMode(int mode);

    void setAcceptedServerKey(ServerCredentials credentials);

    void setProductName(String name);

    /**
     * Paired with unregisterRemoteConfigListener.
     */
    void setRemoteConfigListener(EncoderConfigListener listener);

    void setCameraProfiles(ArrayList<CameraInfo> cameraList);

    BandwidthProfileList getBandwidthSettings();

    StreamConfigParcel getStreamSettings();

    StreamProfileList getStreamingProfiles();

    EncodingProfile getCurrentProfileSettings();

    void unregisterRemoteConfigListener();

    boolean start();

    void stop();

    boolean isAudioOnlyEnabled();

    boolean isEncryptionEnabled();

    boolean isStarted();

    boolean isStreaming();

    boolean isAudioEnabled();

    boolean isAreaOfInterestEnabled();

    boolean isGpsEnabled();

    StreamingState getStreamingState();

    ConnectionState getConnectionState();

    ErrorState getServerLinkErrorState();

    ServerConfig getServerSettings();

    void setAspectRatio(int ratio);

    int getAspectRatioCode();

    RecordingSettings getArchiveRecordingProfile();

    StreamingDimensionListParcel getStreamingDimensions();

    boolean isExternalCameraLicensed();

    boolean isArchiveRecordingLicensed();

    boolean isArchiveRecordingEnabled();

    PlaybackState2 getArchiveRecordingState();

    boolean addBookmark(int id, long time, String cameraStream, String name);

    boolean isArchiveEncryptedWithPassword();

    int getArchiveDiskQuota();

    int getPreRecordBufferDuration();

    int getAreaOfInterestBias();

    CodecModeList getCodecModes();

    int getArchiveDiskUsage();

    boolean eraseArchiveRecordings();

    /**
     * The value is a percentage and is read back by getArchiveDiskFullAlarmThreshold.
     */
    void setArchiveDiskFullAlarmThreshold(int percentage);

    boolean setArchiveFileSize(int fileSize);

    TimeRanges listArchiveRecordings(byte num, long startTime, long endTime);

    boolean canControlArchivePlayback2();

    String getTimezone();

    OverflowPolicy getArchiveRecordMode();

    int getArchiveDiskFullAlarmThreshold();

    AudioQualities getAudioQualityOptions();

    /**
     * Feeds captured PCM audio to the encoder, and encodeYCbCrFrame below does the same for planar
     * video frames.
     */
    void encodePcmAudio(AudioPacket packet);

    void encodeYCbCrFrame(PlanarFrame frame);

    int getVideoInput();

    void setVideoInput(int input);

    void setAreaOfInterestEnabled(boolean enabled);

    void setAreaOfInterestBias(int bias);

    void setPreRecordBufferDuration(int bufferDuration);

    boolean setArchiveDiskQuota(int quota);

    void handleStatusInfo(CaptureConfig config);

    void setArchiveEncryptionMode(EnabledState encrypted, String password);

    void setArchiveRecordMode(OverflowPolicy option);

    void setTimezone(String timezone);

    /**
     * Paired with removeArchivePlaybackListener.
     */
    void setArchivePlaybackListener(EncoderListener listener);

    void removeArchivePlaybackListener();

    void setSerialNumber(String number);

    void setLocation(Location location);

    void clearLocation();

    void setArchiveRecordingPath(String path);
}
