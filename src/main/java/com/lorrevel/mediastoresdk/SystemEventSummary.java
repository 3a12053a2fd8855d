package com.lorrevel.mediastoresdk;

/**
 * Java handle to a native count of system events of one type and name.
 */
public class SystemEventSummary {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SystemEventSummary(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SystemEventSummary obj) {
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
        MediaStoreSDKJNI.delete_SystemEventSummary(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
