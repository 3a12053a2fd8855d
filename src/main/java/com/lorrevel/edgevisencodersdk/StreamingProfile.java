/*
 * Wraps one native streaming profile and exposes read-only accessors, each a native call on the
 * stored pointer. The codec mode, dimension and frame step accessors wrap their results with
 * ownership, so every call yields a separate object that the caller may delete.
 */
package com.lorrevel.edgevisencodersdk;

public class StreamingProfile {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected StreamingProfile(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StreamingProfile obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the native profile only when owned, then zeroes the pointer so that later calls do
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_StreamingProfile(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public TVICodecMode CodecMode() {
    return new TVICodecMode(EdgeVisEncoderSDKJNI.StreamingProfile_CodecMode(swigCPtr, this), true);
  }

  public StreamingDimension Dimension() {
    return new StreamingDimension(EdgeVisEncoderSDKJNI.StreamingProfile_Dimension(swigCPtr, this), true);
  }

  public StreamingFrameStep FrameStep() {
    return new StreamingFrameStep(EdgeVisEncoderSDKJNI.StreamingProfile_FrameStep(swigCPtr, this), true);
  }

  public boolean IsPreset() {
    return EdgeVisEncoderSDKJNI.StreamingProfile_IsPreset(swigCPtr, this);
  }

  public String Name() {
    return EdgeVisEncoderSDKJNI.StreamingProfile_Name(swigCPtr, this);
  }

  public String ProfileID() {
    return EdgeVisEncoderSDKJNI.StreamingProfile_ProfileID(swigCPtr, this);
  }

  /**
   * The new native profile is owned by this wrapper.
   */
  public StreamingProfile() {
    this(EdgeVisEncoderSDKJNI.new_StreamingProfile(), true);
  }

}
