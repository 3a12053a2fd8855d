/*
 * Wraps a native pair of two long values, first and second, which are read and written through
 * MediaStoreSDKJNI; RecordingsList stores these pairs as its elements.
 */
package com.lorrevel.mediastoresdk;

public class RecordingsListPair {
  private transient long swigCPtr;
  /**
   * True for pairs built by the public constructors, false for pairs borrowed from
   * RecordingsList.get.
   */
  protected transient boolean swigCMemOwn;

  protected RecordingsListPair(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RecordingsListPair obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_RecordingsListPair(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setFirst(long value) {
    MediaStoreSDKJNI.RecordingsListPair_first_set(swigCPtr, this, value);
  }

  public long getFirst() {
    return MediaStoreSDKJNI.RecordingsListPair_first_get(swigCPtr, this);
  }

  public void setSecond(long value) {
    MediaStoreSDKJNI.RecordingsListPair_second_set(swigCPtr, this, value);
  }

  public long getSecond() {
    return MediaStoreSDKJNI.RecordingsListPair_second_get(swigCPtr, this);
  }

  public RecordingsListPair() {
    this(MediaStoreSDKJNI.new_RecordingsListPair__SWIG_0(), true);
  }

  public RecordingsListPair(long first, long second) {
    // Creates an owned native pair from both values in one call, rather than a default pair
    // followed by two setters.
    this(MediaStoreSDKJNI.new_RecordingsListPair__SWIG_1(first, second), true);
  }

  public RecordingsListPair(RecordingsListPair other) {
    // Copy constructor: passes the source's native address, which getCPtr makes zero if other is
    // null.
    this(MediaStoreSDKJNI.new_RecordingsListPair__SWIG_2(RecordingsListPair.getCPtr(other), other), true);
  }

}
