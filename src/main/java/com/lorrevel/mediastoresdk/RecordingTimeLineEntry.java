/*
 * Wraps a native timeline entry that holds a recording start time and end time as longs; each
 * getter and setter reads or writes the native field through MediaStoreSDKJNI.
 */
package com.lorrevel.mediastoresdk;

public class RecordingTimeLineEntry {
  private transient long swigCPtr;
  /**
   * Entries obtained from RecordingsTimeLine.get carry false here, so deleting them leaves the
   * list's storage alone.
   */
  protected transient boolean swigCMemOwn;

  protected RecordingTimeLineEntry(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RecordingTimeLineEntry obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_RecordingTimeLineEntry(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRecordingStartTime(long value) {
    MediaStoreSDKJNI.RecordingTimeLineEntry_recordingStartTime_set(swigCPtr, this, value);
  }

  public long getRecordingStartTime() {
    return MediaStoreSDKJNI.RecordingTimeLineEntry_recordingStartTime_get(swigCPtr, this);
  }

  public void setRecordingEndTime(long value) {
    MediaStoreSDKJNI.RecordingTimeLineEntry_recordingEndTime_set(swigCPtr, this, value);
  }

  public long getRecordingEndTime() {
    return MediaStoreSDKJNI.RecordingTimeLineEntry_recordingEndTime_get(swigCPtr, this);
  }

  /**
   * Creates a new native entry that this wrapper owns and frees in delete.
   */
  public RecordingTimeLineEntry() {
    this(MediaStoreSDKJNI.new_RecordingTimeLineEntry(), true);
  }

}
