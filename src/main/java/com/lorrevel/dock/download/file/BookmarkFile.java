/*
 * Download entry for a bookmark whose index is always 0, keeping the given group UUID and size.
 */
package com.lorrevel.dock.download.file;

import java.util.UUID;

/**
 * Represents a bookmark.
 */

public class BookmarkFile extends DownloadFile {

    public BookmarkFile(String name, UUID groupUUID, long fileSize) {
        super(name, 0, groupUUID, fileSize);
    }
}
