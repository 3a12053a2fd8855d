/*
 * Holds one recording's start and end times, its UUID and an input index. All are set once by the
 * constructor with no check that the start comes before the end, and the field defaults are always
 * overwritten.
 */
package com.lorrevel.dock.download.file;

import java.util.UUID;

/**
 * Represents a recording.
 */

public class RecordingPeriod {
    private long startTime = 0; // Start of recording
    private long endTime = 0; // End of recording
    private UUID uuid = null; // UUID of recording
    private byte input = 0; // Input index

    public RecordingPeriod(long startTime, long endTime, UUID uuid, byte input) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.uuid = uuid;
        this.input = input;
    }

    public long getEndTime() {
        return endTime;
    }

    public byte getInput() {
        return input;
    }

    public long getStartTime() {
        return startTime;
    }

    public UUID getUuid() {
        return uuid;
    }
}
