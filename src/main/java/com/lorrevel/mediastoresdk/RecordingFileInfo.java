/*
 * Describes one recording file: name or path, video source channel, start time, duration, size and
 * an optional metadata string, all held in native memory reached through swigCPtr. The
 * constructors build the native object and take ownership of it, while the protected constructor
 * wraps an address with the ownership given by the caller. Each getter reads the native object
 * afresh through MediaStoreSDKJNI. delete() frees the native object at most once, only when owned,
 * and finalize() calls it as a fallback.
 */
package com.lorrevel.mediastoresdk;

/**
 * Holds information about a recording file in the media store.
 *
 * Class used to identify information about a file, to be returned to the application from the MediaStore API.
 */
public class RecordingFileInfo {
  /**
   * Native address of the record, set to 0 by delete().
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RecordingFileInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null record is passed to native calls as address 0.
   */
  protected static long getCPtr(RecordingFileInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_RecordingFileInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RecordingFileInfo() {
    this(MediaStoreSDKJNI.new_RecordingFileInfo__SWIG_0(), true);
  }

  /**
   * Same as the six-argument form without the metadata string; the channel is a byte, matching the
   * videoSourceChannel parameters of MediaStore.
   */
  public RecordingFileInfo(String path, byte channel, long startTime, long duration, long size) {
    this(MediaStoreSDKJNI.new_RecordingFileInfo__SWIG_1(path, channel, startTime, duration, size), true);
  }

  public RecordingFileInfo(String path, byte channel, long startTime, long duration, long size, String metaData) {
    this(MediaStoreSDKJNI.new_RecordingFileInfo__SWIG_2(path, channel, startTime, duration, size, metaData), true);
  }

  public String GetFileName() {
    return MediaStoreSDKJNI.RecordingFileInfo_GetFileName(swigCPtr, this);
  }

  public byte GetChannel() {
    return MediaStoreSDKJNI.RecordingFileInfo_GetChannel(swigCPtr, this);
  }

  public long GetStartTime() {
    return MediaStoreSDKJNI.RecordingFileInfo_GetStartTime(swigCPtr, this);
  }

  public long GetDuration() {
    return MediaStoreSDKJNI.RecordingFileInfo_GetDuration(swigCPtr, this);
  }

  public long GetSize() {
    return MediaStoreSDKJNI.RecordingFileInfo_GetSize(swigCPtr, this);
  }

  /**
   * Reads the metadata string kept on the native record, as passed to the six-argument
   * constructor.
   */
  public String GetMetaData() {
    return MediaStoreSDKJNI.RecordingFileInfo_GetMetaData(swigCPtr, this);
  }

}
