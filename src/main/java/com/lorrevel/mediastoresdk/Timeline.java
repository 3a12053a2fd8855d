package com.lorrevel.mediastoresdk;

/**
 * Access to the timeline of the media store: recordings, bookmarks and system events by time.
 */
public class Timeline {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Timeline(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Timeline obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_Timeline(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

/**
 * List the continuous recording periods of a channel.
 *
 * @param startTime Start of the range, or 0 for no lower bound.
 * @param endTime End of the range, or 0 for no upper bound.
 * @param channel The video source channel.
 * @param recordings Filled with (start, end) pairs in time order.
 * @param maxCount Most periods to list, or 0 for all.
 * @param gapSeconds Recordings separated by at least this gap form separate periods.
 * @param more Set to {@code true} in its first element when periods were left out.
 * @return {@code true} on success.
 */
  public boolean ListRecordings(long startTime, long endTime, int channel, RecordingsList recordings, int maxCount, int gapSeconds, boolean[] more) {
    return MediaStoreSDKJNI.Timeline_ListRecordings(swigCPtr, this, startTime, endTime, channel, RecordingsList.getCPtr(recordings), recordings, maxCount, gapSeconds, more);
  }

/**
 * List the bookmarks in a time range.
 *
 * @param channel The channel, or -1 for all channels.
 * @return {@code true} if any bookmark was listed.
 */
  public boolean ListBookmarks(long startTime, long endTime, int channel, BookmarkList bookmarks) {
    return MediaStoreSDKJNI.Timeline_ListBookmarks__SWIG_1(swigCPtr, this, startTime, endTime, channel, BookmarkList.getCPtr(bookmarks), bookmarks);
  }

  public boolean DeleteBookmark(Bookmark bookmark) {
    return MediaStoreSDKJNI.Timeline_DeleteBookmark(swigCPtr, this, Bookmark.getCPtr(bookmark), bookmark);
  }

}
