package com.lorrevel.mediastoresdk;

/**
 * Java handle to the native authenticator that opens sessions on a web media store.
 */
public class WebMediaStoreAuthenticator {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected WebMediaStoreAuthenticator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(WebMediaStoreAuthenticator obj) {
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
        MediaStoreSDKJNI.delete_WebMediaStoreAuthenticator(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
