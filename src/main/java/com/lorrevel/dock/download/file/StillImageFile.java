/*
 * Download entry for a still image. The long timestamp becomes a Date read as milliseconds since
 * the epoch, and getTimeStamp returns that same Date instance.
 */
package com.lorrevel.dock.download.file;

import java.util.Date;
import java.util.UUID;

/**
 * Represents a video still to download.
 */

public class StillImageFile extends DownloadFile {
    private final Date timestamp;

    public StillImageFile(String name, int index, UUID groupUUID, long fileSize,
                          long timeStamp) {
        super(name,index,groupUUID, fileSize);
        timestamp = new Date(timeStamp);
    }

    public Date getTimeStamp() {
        return timestamp;
    }
}
