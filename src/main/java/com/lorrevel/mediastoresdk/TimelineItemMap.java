package com.lorrevel.mediastoresdk;

/**
 * Java handle to a native map from cluster index to TimelineItem.
 */
public class TimelineItemMap {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TimelineItemMap(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TimelineItemMap obj) {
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
        MediaStoreSDKJNI.delete_TimelineItemMap(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Java handle to a native position in a TimelineItemMap.
   */
  public static class Iterator {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected Iterator(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(Iterator obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }
  }

}
