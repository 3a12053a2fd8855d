/*
 * Holds the details every download entry shares: name, index, group UUID and size. Each is set
 * once in the constructor with no checks, so null names or UUIDs and negative sizes are kept as
 * given. Subclasses pass fixed values for the fields they don't use.
 */
package com.lorrevel.dock.download.file;

import java.util.UUID;

/**
 * Base class from which other download file types can be derived.
 */

public abstract class DownloadFile {

    private final String fileName;
    private final UUID groupUUID;
    private final int index;
    private final long fileSize;

    public DownloadFile(String name, int index, UUID groupUUID, long fileSize) {
        fileName = name;
        this.groupUUID = groupUUID;
        this.index = index;
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public UUID getGroupUUID() {
        return groupUUID;
    }

    public int getIndex() {
        return index;
    }

    @Override public String toString()
    {
        return "DownloadFile{" +
                "fileName='" + fileName + '\'' +
                ", index=" + index +
                ", groupUUID=" + groupUUID +
                ", fileSize=" + fileSize +
                '}';
    }
}
