/*
 * Declares the operations of a streaming and archiving video encoder: device status reports and
 * alerts, server credentials and encryption, stream and bandwidth profiles, archive recording and
 * playback, and the audio and video inputs. Events come back through three listener types
 * registered with setControlListener, setConfigListener and setStatusListener. Many getters read
 * back what a matching setter stores, for example getAspectRatio, getDiskQuota, getArchiveMode and
 * getDiskFullThreshold.
 */
package app.encoder;

import android.location.Location;

import app.media.audio.AudioPacket;
import app.stream.config.CaptureConfig;
import app.stream.config.EncodingProfile;
import app.stream.config.ServerConfig;
import app.stream.config.ServerCredentials;
import app.stream.config.StreamOptions;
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

public interface Encoder
{
    /**
     * Read by getArchiveMode and set by setArchiveMode.
     */
    enum OverflowPolicy {
        OVERWRITE_OLDEST,
        STOP_ON_FULL
    }

    /**
     * Reported by getArchivePlaybackState and by EncoderListener.onArchivePlaybackStateChanged.
     */
    enum PlaybackState {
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

    /**
     * Returned by getStreamingState.
     */
    enum StreamingState
    {
        STATE_STREAMING,
        STATE_NOT_STREAMING
    }

    /**
     * Returned by getLinkState and passed to EncoderControl.onStateChanged together with
     * ErrorState.
     */
    enum ConnectionState
    {
        STATE_DISCONNECTED,
        STATE_CONNECTING,
        STATE_CONNECTED
    }

    /**
     * Returned by getErrorState and passed with ConnectionState to
     * EncoderControl.onStateChanged. STATE_NONE means no error.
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
     * Used by setArchiveEncryption together with the password.
     */
    enum EnabledState
    {
        ENABLED,
        DISABLED
    }

    void setBatteryLevel(int charge);

    void setCpuTemperature(double temperature);

    void setCpuLoad(int usage);

    int sendAlertEnd();

    int notifyBatteryLow(int charge);

    int sendAlertStart();

    /**
     * Paired with removeExternalCamera; both identify the camera by name.
     */
    int addExternalCamera(String name);

    int removeExternalCamera(String name);

    int sendFaceDetected(int id, String name);

    void setProfile(EncodingProfile profile);

    boolean setStreamConfig(StreamConfigParcel settings);

    boolean setBandwidthConfig(BandwidthProfileList settings);

    void setCredentials(ServerConfig settings);

    void setCurrentProfile(String key, String type);

    void setArchiveRecording(boolean enabled);

    /**
     * setGpsEnabled, setAudioEnabled and setAudioOnlyEnabled are read back by the matching is
     * methods, and EncoderConfigListener has a change callback for each.
     */
    void setGpsEnabled(boolean enabled);

    void setAudioEnabled(boolean enabled);

    void setAudioOnlyEnabled(boolean enabled);

    void setControlListener(EncoderControl control);

    void removeEncoderListener();

    void pauseArchive();

    void stopArchive();

    void rewindArchive();

    void fastForwardArchive();

    void resumeArchive();

    boolean setArchiveProfile(RecordingSettings settings);

    /**
     * playEvent and playFrom each take a single time value, and their playback state is reported
     * as PlaybackState.
     */
    void playEvent(long time);

    void playFrom(long startTime);

    void setKeepAlivePeriod(int seconds);

    void setCrypto(ServerCredentials credentials);

    void setModelName(String name);

    void setConfigListener(EncoderConfigListener listener);

    void setCameraDescriptors(ArrayList<CameraInfo> cameraList);

    BandwidthProfileList getBandwidthConfig();

    StreamConfigParcel getStreamConfig();

    StreamProfileList getStreamingProfiles();

    EncodingProfile getCurrentProfile();

    /**
     * Removes the EncoderConfigListener that setConfigListener registered.
     */
    void unregisterRemoteConfigListener();

    /**
     * start reports its outcome as a boolean, and isStarted reads the resulting state afterwards.
     */
    boolean start();

    void stop();

    /**
     * Drops the three listeners that setControlListener, setConfigListener and setStatusListener
     * registered.
     */
    void release();

    /**
     * The SDK has no setting for the link type, GOP size, frame queue or capture size
     * (setCaptureConfig); these are logged only.
     */
    void setConnectionType(String type, String subType);

    void setGopSize(int size);

    void setFrameQueueSize(int size);

    boolean isAudioOnlyEnabled();

    boolean isEncryptionEnabled();

    boolean isStarted();

    boolean isStreaming();

    boolean isAudioEnabled();

    boolean isAoiEnabled();

    boolean isGpsEnabled();

    StreamingState getStreamingState();

    ConnectionState getLinkState();

    ErrorState getErrorState();

    ServerConfig getCredentials();

    /**
     * The ratio is exchanged as an int in both directions, through setAspectRatio and
     * getAspectRatio.
     */
    boolean setAspectRatio(int ratio);

    int getAspectRatio();

    RecordingSettings getArchiveProfile();

    StreamingDimensionListParcel getStreamingDimensions();

    boolean isExternalCameraLicensed();

    boolean isArchiveLicensed();

    boolean isArchiveRecordingEnabled();

    PlaybackState getArchivePlaybackState();

    boolean addBookmark(int id, long time, String cameraStream, String name);

    boolean isArchiveEncryptionEnabled();

    /**
     * Read back from setDiskQuota, just as getPreRecordingDuration is read back from
     * setPreRecordingDuration.
     */
    int getDiskQuota();

    int getPreRecordingDuration();

    int getAoiBias();

    CodecModeList getTviCodecModes();

    int getDiskUsage();

    boolean eraseRecordings();

    /**
     * The value is a percentage and is read back by getDiskFullThreshold.
     */
    void setDiskFullThreshold(int percentage);

    void setArchiveFileSize(int fileSize);

    void setArchiveFileDuration(int seconds);

    /**
     * Takes a byte num together with a start and end time, and returns the matching recordings as
     * TimeRanges.
     */
    TimeRanges listArchiveRecordings(byte num, long startTime, long endTime);

    boolean isArchiveAvailable();

    String getTimezoneId();

    OverflowPolicy getArchiveMode();

    int getDiskFullThreshold();

    AudioQualities getAudioQualityOptions();

    /**
     * Feeds captured PCM audio to the encoder, and encodeFrame below does the same for planar
     * video frames.
     */
    void encodeAudio(AudioPacket packet);

    void encodeFrame(PlanarFrame frame);

    int getVideoInput();

    /**
     * Paired with getVideoInput; EncoderConfigListener.onVideoInputChanged reports changes to the
     * input.
     */
    boolean setVideoInput(int input);

    /**
     * setAoiEnabled and setAoiBias are read back by isAoiEnabled and getAoiBias, and onAoiChanged
     * reports both values together.
     */
    void setAoiEnabled(boolean enabled);

    void setAoiBias(int bias);

    void setPreRecordingDuration(int bufferDuration);

    void setDiskQuota(int quota);

    void setCaptureConfig(CaptureConfig config);

    void applyStreamOptions(StreamOptions options);

    void setArchiveEncryption(EnabledState encrypted, String password);

    void setArchiveMode(OverflowPolicy option);

    void setTimezoneId(String timezone);

    void setStatusListener(EncoderListener listener);

    void removeArchivePlaybackListener();

    void setSerialNumber(String number);

    void setLocation(Location location);

    /**
     * Undoes setLocation.
     */
    void clearLocation();

    void setArchiveLocation(String path);
}
