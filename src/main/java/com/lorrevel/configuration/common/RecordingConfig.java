/*
 * Holds archive and recording settings that Gson reads from JSON: whether archiving runs and
 * where, how a full disk is handled, pre- and post-recording durations and on-screen flags, and
 * local playback and encryption options. Two nested enums map location and mode strings to
 * constants, and both defaults come from ConfigDefaults. toString renders every field as a
 * JSON-like string under a RecordingConfig key.
 */
package com.lorrevel.configuration.common;

import app.core.defaults.ConfigDefaults;
import com.google.gson.annotations.SerializedName;

public class RecordingConfig {

    /**
     * The JSON values are lowercase "external" and "internal", while the constants are uppercase;
     * a string that matches neither is read as null.
     */
    public enum ArchiveLocation
    {
        @SerializedName("external")
        EXTERNAL,
        @SerializedName("internal")
        INTERNAL
    }

    /**
     * Unlike ArchiveLocation, the JSON strings here are exactly the constant names.
     */
    public enum ArchiveMode
    {
        @SerializedName("OVERWRITE_OLDEST")
        OVERWRITE_OLDEST,
        @SerializedName("STOP_ON_FULL")
        STOP_ON_FULL
    }

    @SerializedName("archive_while_streaming")
    public boolean archiveWhileStreaming = false;

    @SerializedName("archive_enabled")
    public boolean archiveEnabled = false;

    @SerializedName("archive_mode")
    public ArchiveMode archiveMode = ConfigDefaults.DEFAULT_ARCHIVE_MODE;

    /**
     * A plain int defaulting to 0; nothing in this class gives it a unit or a range.
     */
    @SerializedName("disk_quota")
    public int diskQuota = 0;

    /**
     * A whole-number percentage, 95 by default; nothing here limits it to 0 to 100.
     */
    @SerializedName("disk_full_alarm_threshold_percentage")
    public int diskFullAlarmThresholdPercentage = 95;

    @SerializedName("pre_recording_on_screen")
    public boolean preRecordingOnScreen = false;

    /**
     * Both the pre and post durations are in milliseconds and default to 0, so a JSON value of
     * 5000 would mean five seconds.
     */
    @SerializedName("pre_recording_milliseconds")
    public int preRecordingMilliseconds = 0;

    @SerializedName("post_recording_milliseconds")
    public int postRecordingMilliseconds = 0;

    @SerializedName("post_recording_on_screen")
    public boolean postRecordingOnScreen = false;

    /**
     * The default comes from ConfigDefaults when each instance is constructed.
     */
    @SerializedName("preferred_recording_location")
    public ArchiveLocation preferredRecordingLocation = ConfigDefaults.DEFAULT_ARCHIVE_LOCATION;

    @SerializedName("video_vault_version_less_or_equal_9")
    public boolean videoVaultVersionLessOrEqual9 = false;

    @SerializedName("local_archive_playback_enabled")
    public boolean localArchivePlaybackEnabled = false;

    @SerializedName("local_archive_playback_password")
    public String localArchivePlaybackPassword = "";

    @SerializedName("archive_encryption_enabled")
    public boolean archiveEncryptionEnabled = false;

    @SerializedName("archive_encryption_password")
    public String archiveEncryptionPassword = "";

    @SerializedName("archive_audio_while_pre_recording")
    public boolean archiveAudioWhilePreRecording  = true;

    /**
     * Every value is wrapped in quotes, including booleans and numbers, so archiveEnabled false
     * appears as "archiveEnabled":"false". Keys are renamed from the SerializedName keys
     * (diskFullAlarmThreshold instead of disk_full_alarm_threshold_percentage), so this text does
     * not match the format Gson reads.
     */
    @Override
    public String toString() {
        return "{" +
                "\"RecordingConfig\":{" +
                "\"archiveWhileStreaming\":\"" + archiveWhileStreaming + '\"' +
                ", \"archiveEnabled\":\"" + archiveEnabled + '\"' +
                ", \"archiveMode\":\"" + archiveMode + '\"' +
                ", \"diskQuota\":\"" + diskQuota + '\"' +
                ", \"diskFullAlarmThreshold\":\"" + diskFullAlarmThresholdPercentage + '\"' +
                ", \"showPreRecordingStatusOnScreen\":\"" + preRecordingOnScreen + '\"' +
                ", \"preRecordingDurationMilliseconds\":\"" + preRecordingMilliseconds + '\"' +
                ", \"postRecordingDurationMilliseconds\":\"" + postRecordingMilliseconds + '\"' +
                ", \"showPostRecordingStatusOnScreen\":\"" + postRecordingOnScreen + '\"' +
                ", \"preferredRecordingLocation\":\"" + preferredRecordingLocation + '\"' +
                ", \"videoVault9\":\"" + videoVaultVersionLessOrEqual9 + '\"' +
                ", \"localArchivePlaybackEnabled\":\"" + localArchivePlaybackEnabled + '\"' +
                ", \"localArchivePlaybackPassword\":\"" + localArchivePlaybackPassword + '\"' +
                ", \"archiveEncryptionEnabled\":\"" + archiveEncryptionEnabled + '\"' +
                ", \"archiveEncryptionPassword\":\"" + archiveEncryptionPassword + '\"' +
                ", \"archiveAudioWhilePreRecording\":\"" + archiveAudioWhilePreRecording + '\"' +
                "}}";
    }

}
