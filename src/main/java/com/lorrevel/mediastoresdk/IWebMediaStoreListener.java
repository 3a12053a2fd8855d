/*
 * Java side of a native listener for GOP download progress, recording download progress and
 * request errors, built as a SWIG director. The public constructor creates the native object and
 * connects it to this Java object, so native code can dispatch these callbacks to Java overrides.
 * Ownership of the native object can be moved between sides with swigReleaseOwnership and
 * swigTakeOwnership.
 */
package com.lorrevel.mediastoresdk;

public class IWebMediaStoreListener {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IWebMediaStoreListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IWebMediaStoreListener obj) {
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
        MediaStoreSDKJNI.delete_IWebMediaStoreListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void GOPDownloadProgress(String gop_id, int percent) {
    MediaStoreSDKJNI.IWebMediaStoreListener_GOPDownloadProgress(swigCPtr, this, gop_id, percent);
  }

  public void RecordingDownloadProgress(String recording_id, String error, int percent) {
    MediaStoreSDKJNI.IWebMediaStoreListener_RecordingDownloadProgress(swigCPtr, this, recording_id, error, percent);
  }

  public void RequestError(String id, ErrorCode code) {
    // The enum is passed as its integer value; a null code throws NullPointerException here.
    MediaStoreSDKJNI.IWebMediaStoreListener_RequestError(swigCPtr, this, id, code.swigValue());
  }

  protected void swigDirectorDisconnect() {
    // Clearing ownership first makes the following delete only drop the address without freeing
    // the native object.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    // Updates both the Java flag and the native side, so delete will no longer free the object.
    MediaStoreSDKJNI.IWebMediaStoreListener_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    MediaStoreSDKJNI.IWebMediaStoreListener_change_ownership(this, swigCPtr, true);
  }

  public IWebMediaStoreListener() {
    this(MediaStoreSDKJNI.new_IWebMediaStoreListener(), true);
    // Must follow this(...), because it needs the native address just stored in swigCPtr.
    MediaStoreSDKJNI.IWebMediaStoreListener_director_connect(this, swigCPtr, true, true);
  }

}
