package app.core.defaults;

import com.lorrevel.configuration.common.CameraConfig;
import com.lorrevel.configuration.common.RecordingConfig;

/**
 * Values a device configuration file takes for what it leaves out: 4:3 as the encoder's default
 * aspect ratio (AppSettings.getAspectRatio(1)), oldest recordings overwritten when full, and the
 * external (secondary) storage AppSettings.getArchiveLocation prefers.
 */
public final class ConfigDefaults {

    public static final CameraConfig.AspectRatio DEFAULT_ASPECT_RATIO = CameraConfig.AspectRatio.ASPECT_4_3;
    public static final RecordingConfig.ArchiveMode DEFAULT_ARCHIVE_MODE = RecordingConfig.ArchiveMode.OVERWRITE_OLDEST;
    public static final RecordingConfig.ArchiveLocation DEFAULT_ARCHIVE_LOCATION = RecordingConfig.ArchiveLocation.EXTERNAL;

    private ConfigDefaults() {
    }
}
