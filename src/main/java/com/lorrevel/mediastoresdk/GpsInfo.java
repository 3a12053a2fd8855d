/*
 * Java handle to a native GPS record exposing accuracy, altitude, latitude and longitude as floats
 * read from the native object on each call. The swigCMemOwn flag controls whether delete frees the
 * native memory, and delete zeroes the address so later calls pass 0.
 */
package com.lorrevel.mediastoresdk;

public class GpsInfo {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected GpsInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GpsInfo obj) {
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
        MediaStoreSDKJNI.delete_GpsInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public float Accuracy() {
    return MediaStoreSDKJNI.GpsInfo_Accuracy(swigCPtr, this);
  }

  public float Altitude() {
    return MediaStoreSDKJNI.GpsInfo_Altitude(swigCPtr, this);
  }

  public float Latitude() {
    return MediaStoreSDKJNI.GpsInfo_Latitude(swigCPtr, this);
  }

  public float Longitude() {
    return MediaStoreSDKJNI.GpsInfo_Longitude(swigCPtr, this);
  }

  public GpsInfo() {
    // Allocates a fresh native GpsInfo that this handle owns and will free in delete.
    this(MediaStoreSDKJNI.new_GpsInfo(), true);
  }

}
