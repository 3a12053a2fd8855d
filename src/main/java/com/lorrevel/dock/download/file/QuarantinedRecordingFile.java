package com.lorrevel.dock.download.file;

/**
 * Represents a quarantined file to download. No timestamp is passed to either the base
 * class, or this one.
 */

public class QuarantinedRecordingFile extends DownloadFile {

    public QuarantinedRecordingFile(String name, long fileSize){
        // Only name and size are kept. The index is always 0 and groupUUID is always null.
        super(name, 0, null, fileSize);
    }
}
