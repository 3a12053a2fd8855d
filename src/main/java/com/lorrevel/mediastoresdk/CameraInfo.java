/*
 * Wraps a native camera record behind a long handle. Its getters return the channel number,
 * version, name, pan value and a text form by passing the handle and this to MediaStoreSDKJNI.
 * delete or finalize releases the native object only if this wrapper owns it.
 */
package com.lorrevel.mediastoresdk;

public class CameraInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CameraInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null so callers can pass a missing CameraInfo to native code without
   * dereferencing it.
   */
  protected static long getCPtr(CameraInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Ownership is dropped before delete_CameraInfo, so a later finalize finds nothing left to free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_CameraInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int GetChannelNumber() {
    return MediaStoreSDKJNI.CameraInfo_GetChannelNumber(swigCPtr, this);
  }

  public int GetVersion() {
    return MediaStoreSDKJNI.CameraInfo_GetVersion(swigCPtr, this);
  }

  public String GetCameraName() {
    return MediaStoreSDKJNI.CameraInfo_GetCameraName(swigCPtr, this);
  }

  public int GetPan() {
    return MediaStoreSDKJNI.CameraInfo_GetPan(swigCPtr, this);
  }

  /**
   * Capitalised, so it does not override Object.toString; string concatenation and printing still
   * use the default form.
   */
  public String ToString() {
    return MediaStoreSDKJNI.CameraInfo_ToString(swigCPtr, this);
  }

  /**
   * Creates a native CameraInfo that this wrapper owns.
   */
  public CameraInfo() {
    this(MediaStoreSDKJNI.new_CameraInfo(), true);
  }

}
