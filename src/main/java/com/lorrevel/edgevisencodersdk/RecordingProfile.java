package com.lorrevel.edgevisencodersdk;

/**
 * Wraps a profile of three integer settings kept behind swigCPtr: bit rate, frame step and I-frame
 * interval. Each getter and setter is one EdgeVisEncoderSDKJNI call, and delete releases the
 * object when this wrapper owns it.
 */
public class RecordingProfile {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RecordingProfile(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RecordingProfile obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_RecordingProfile(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RecordingProfile() {
    // Creates a new object that this wrapper owns and frees on delete.
    this(EdgeVisEncoderSDKJNI.new_RecordingProfile(), true);
  }

  public int BitRate() {
    return EdgeVisEncoderSDKJNI.RecordingProfile_BitRate(swigCPtr, this);
  }

  public int FrameStep() {
    return EdgeVisEncoderSDKJNI.RecordingProfile_FrameStep(swigCPtr, this);
  }

  public int IFrameInterval() {
    return EdgeVisEncoderSDKJNI.RecordingProfile_IFrameInterval(swigCPtr, this);
  }

  public boolean SetBitRate(int nBitRate) {
    // Returns the bridge's boolean unchanged, as the other two setters do; the Java side keeps no
    // copy of any setting.
    return EdgeVisEncoderSDKJNI.RecordingProfile_SetBitRate(swigCPtr, this, nBitRate);
  }

  public boolean SetFrameStep(int nFrameStep) {
    return EdgeVisEncoderSDKJNI.RecordingProfile_SetFrameStep(swigCPtr, this, nFrameStep);
  }

  public boolean SetIFrameInterval(int nIFrameInterval) {
    return EdgeVisEncoderSDKJNI.RecordingProfile_SetIFrameInterval(swigCPtr, this, nIFrameInterval);
  }

}
