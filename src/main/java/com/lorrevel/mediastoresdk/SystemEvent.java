package com.lorrevel.mediastoresdk;

/**
 * Java handle to a native system event (an entry of the timeline's event journal).
 */
public class SystemEvent {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SystemEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SystemEvent obj) {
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
        MediaStoreSDKJNI.delete_SystemEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
