package com.lorrevel.mediastoresdk;

/**
 * Java handle to a native session on a web media store service.
 */
public class WebSessionDescriptor {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected WebSessionDescriptor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(WebSessionDescriptor obj) {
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
        MediaStoreSDKJNI.delete_WebSessionDescriptor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
