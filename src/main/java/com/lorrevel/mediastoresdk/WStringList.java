package com.lorrevel.mediastoresdk;

/**
 * Java handle to a native vector of wide strings.
 */
public class WStringList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected WStringList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(WStringList obj) {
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
        MediaStoreSDKJNI.delete_WStringList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
