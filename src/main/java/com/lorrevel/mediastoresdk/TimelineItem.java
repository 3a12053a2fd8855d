package com.lorrevel.mediastoresdk;

/**
 * Java handle to a native timeline item: a cluster of recordings, bookmarks or events in a time interval.
 */
public class TimelineItem {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TimelineItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TimelineItem obj) {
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
        MediaStoreSDKJNI.delete_TimelineItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
