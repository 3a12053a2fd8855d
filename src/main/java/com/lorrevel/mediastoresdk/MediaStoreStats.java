/*
 * A read-only view of media store statistics held in native memory and reached through swigCPtr.
 * Each getter makes its own native call, so the four values are read at different moments.
 * MediaStore.Statistics() hands back one of these owning its native object, freed by delete() or
 * finalize().
 */
package com.lorrevel.mediastoresdk;

public class MediaStoreStats {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected MediaStoreStats(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MediaStoreStats obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Clearing the ownership flag first and zeroing the address after makes repeat calls do
    // nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_MediaStoreStats(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public MediaStoreStats() {
    this(MediaStoreSDKJNI.new_MediaStoreStats(), true);
  }

  public long TotalRecordings() {
    return MediaStoreSDKJNI.MediaStoreStats_TotalRecordings(swigCPtr, this);
  }

  public long DiskUsage() {
    return MediaStoreSDKJNI.MediaStoreStats_DiskUsage(swigCPtr, this);
  }

  public long Duration() {
    return MediaStoreSDKJNI.MediaStoreStats_Duration(swigCPtr, this);
  }

  public long WriteSpeed() {
    return MediaStoreSDKJNI.MediaStoreStats_WriteSpeed(swigCPtr, this);
  }

}
