/*
 * Wraps one native recording session; the public constructor creates it and owns it, and each
 * method forwards to MediaStoreSDKJNI with the handle. Callers can set the camera name and the
 * size and duration limits, read them back, and pass GopBuffer objects to WriteMediaFrame.
 * ChannelIndex is read-only here. The native session is released once, by delete or finalize.
 */
package com.lorrevel.mediastoresdk;

public class RecordingSession {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RecordingSession(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RecordingSession obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the session only while this wrapper owns it; zeroing the handle makes later delete calls
   * do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_RecordingSession(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RecordingSession() {
    this(MediaStoreSDKJNI.new_RecordingSession(), true);
  }

  public boolean WriteMediaFrame(GopBuffer gop) {
    // Passes both the buffer's native address and the buffer itself; the boolean result comes
    // straight from the native write.
    return MediaStoreSDKJNI.RecordingSession_WriteMediaFrame(swigCPtr, this, GopBuffer.getCPtr(gop), gop);
  }

  public void SetCameraName(String val) {
    MediaStoreSDKJNI.RecordingSession_SetCameraName(swigCPtr, this, val);
  }

  public String CameraName() {
    return MediaStoreSDKJNI.RecordingSession_CameraName(swigCPtr, this);
  }

  public void SetMaxRecordingSize(long val) {
    MediaStoreSDKJNI.RecordingSession_SetMaxRecordingSize(swigCPtr, this, val);
  }

  public long MaxRecordingSize() {
    return MediaStoreSDKJNI.RecordingSession_MaxRecordingSize(swigCPtr, this);
  }

  public void SetMaxRecordingDuration(long val) {
    MediaStoreSDKJNI.RecordingSession_SetMaxRecordingDuration(swigCPtr, this, val);
  }

  public long MaxRecordingDuration() {
    return MediaStoreSDKJNI.RecordingSession_MaxRecordingDuration(swigCPtr, this);
  }

  public void SetMinimumRecordingDuration(long val) {
    MediaStoreSDKJNI.RecordingSession_SetMinimumRecordingDuration(swigCPtr, this, val);
  }

  public long MinimumRecordingDuration() {
    return MediaStoreSDKJNI.RecordingSession_MinimumRecordingDuration(swigCPtr, this);
  }

  public int ChannelIndex() {
    return MediaStoreSDKJNI.RecordingSession_ChannelIndex(swigCPtr, this);
  }

}
