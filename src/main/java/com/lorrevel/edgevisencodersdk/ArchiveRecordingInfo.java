/*
 * Wraps one native recording-info object and forwards each getter and setter to the native bridge
 * with the stored pointer. The pointer and ownership flag set at construction decide whether
 * delete, or finalize at collection, frees the native object. GetRecordings returns a separate
 * list that owns its own native memory.
 */
package com.lorrevel.edgevisencodersdk;

public class ArchiveRecordingInfo {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ArchiveRecordingInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ArchiveRecordingInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    // The ownership flag is cleared before the native object is freed, and the pointer is zeroed
    // afterwards. A second call, from code or from finalize, therefore frees nothing again.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_ArchiveRecordingInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public void SetInput(int input) {
    // Passing this along with the pointer keeps the wrapper reachable for the whole native call,
    // so finalize cannot free the object partway through.
    EdgeVisEncoderSDKJNI.ArchiveRecordingInfo_SetInput(swigCPtr, this, input);
  }

  public int GetInput() {
    return EdgeVisEncoderSDKJNI.ArchiveRecordingInfo_GetInput(swigCPtr, this);
  }

  public void SetStartTime(long startTime) {
    EdgeVisEncoderSDKJNI.ArchiveRecordingInfo_SetStartTime(swigCPtr, this, startTime);
  }

  public long GetStartTime() {
    return EdgeVisEncoderSDKJNI.ArchiveRecordingInfo_GetStartTime(swigCPtr, this);
  }

  public void SetEndTime(long endTime) {
    EdgeVisEncoderSDKJNI.ArchiveRecordingInfo_SetEndTime(swigCPtr, this, endTime);
  }

  public long GetEndTime() {
    return EdgeVisEncoderSDKJNI.ArchiveRecordingInfo_GetEndTime(swigCPtr, this);
  }

  public void SetMore(boolean more) {
    EdgeVisEncoderSDKJNI.ArchiveRecordingInfo_SetMore(swigCPtr, this, more);
  }

  public boolean GetMore() {
    return EdgeVisEncoderSDKJNI.ArchiveRecordingInfo_GetMore(swigCPtr, this);
  }

  public ArchiveRecordingInfo() {
    this(EdgeVisEncoderSDKJNI.new_ArchiveRecordingInfo(), true);
  }

  public ArchiveRecordingsList GetRecordings() {
    return new ArchiveRecordingsList(EdgeVisEncoderSDKJNI.ArchiveRecordingInfo_GetRecordings(swigCPtr, this), true);
  }

}
