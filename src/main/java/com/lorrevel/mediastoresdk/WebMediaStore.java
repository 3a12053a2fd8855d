package com.lorrevel.mediastoresdk;

/**
 * Java handle to a native media store reached over a web service; IWebMediaStoreListener receives its progress.
 */
public class WebMediaStore {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected WebMediaStore(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(WebMediaStore obj) {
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
        MediaStoreSDKJNI.delete_WebMediaStore(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
