/*
 * Wraps a native pair of two long values, read and written through getFirst, getSecond, setFirst
 * and setSecond; it is the element type of the recordings list. Each public constructor makes a
 * new owned native pair: a default one, one built from two values, or a copy of another pair.
 */
package com.lorrevel.edgevisencodersdk;

public class ArchiveRecordingsListPair {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ArchiveRecordingsListPair(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ArchiveRecordingsListPair obj) {
    // A null pair maps to pointer 0, and that is the value the list and copy calls receive for
    // null.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Pairs taken from a list by get carry ownership false, so this branch is skipped and the
      // list keeps the element.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_ArchiveRecordingsListPair(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public void setFirst(long value) {
    EdgeVisEncoderSDKJNI.ArchiveRecordingsListPair_first_set(swigCPtr, this, value);
  }

  public long getFirst() {
    return EdgeVisEncoderSDKJNI.ArchiveRecordingsListPair_first_get(swigCPtr, this);
  }

  public void setSecond(long value) {
    EdgeVisEncoderSDKJNI.ArchiveRecordingsListPair_second_set(swigCPtr, this, value);
  }

  public long getSecond() {
    return EdgeVisEncoderSDKJNI.ArchiveRecordingsListPair_second_get(swigCPtr, this);
  }

  public ArchiveRecordingsListPair() {
    this(EdgeVisEncoderSDKJNI.new_ArchiveRecordingsListPair__SWIG_0(), true);
  }

  public ArchiveRecordingsListPair(long _first, long _second) {
    this(EdgeVisEncoderSDKJNI.new_ArchiveRecordingsListPair__SWIG_1(_first, _second), true);
  }

  public ArchiveRecordingsListPair(ArchiveRecordingsListPair other) {
    this(EdgeVisEncoderSDKJNI.new_ArchiveRecordingsListPair__SWIG_2(ArchiveRecordingsListPair.getCPtr(other), other), true);
  }

}
