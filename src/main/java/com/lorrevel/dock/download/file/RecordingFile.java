/*
 * Download entry for a recording that keeps the caller's index and group UUID and adds an
 * unchecked duration in seconds.
 */
package com.lorrevel.dock.download.file;

import java.util.UUID;

/**
 * Represents a recording to download.
 */

public class RecordingFile extends DownloadFile {
    private final double durationInSeconds;  // Duration of video

    public RecordingFile(String name, int recordingIndex, UUID groupUUID, double duration, long fileSize){
        super(name, recordingIndex, groupUUID, fileSize);
        durationInSeconds = duration;
    }

    public double getDurationInSeconds() {
        return durationInSeconds;
    }
}
