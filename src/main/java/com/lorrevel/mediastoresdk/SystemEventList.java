package com.lorrevel.mediastoresdk;

/**
 * Java handle to a native vector of system events.
 */
public class SystemEventList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SystemEventList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SystemEventList obj) {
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
        MediaStoreSDKJNI.delete_SystemEventList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
