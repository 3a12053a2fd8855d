package com.lorrevel.mediastoresdk;

/**
 * Java handle to a native vector of system event summaries.
 */
public class SystemEventSummaryList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SystemEventSummaryList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SystemEventSummaryList obj) {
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
        MediaStoreSDKJNI.delete_SystemEventSummaryList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
