package com.lorrevel.mediastoresdk;

/**
 * Java handle to one native page of system events with its paging cursors.
 */
public class SystemEventPageResult {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SystemEventPageResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SystemEventPageResult obj) {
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
        MediaStoreSDKJNI.delete_SystemEventPageResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
