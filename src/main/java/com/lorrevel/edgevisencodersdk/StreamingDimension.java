/*
 * Wraps a native streaming dimension whose width, height, name and frame-step list are fetched
 * through EdgeVisEncoderSDKJNI on every call.
 */
package com.lorrevel.edgevisencodersdk;

public class StreamingDimension {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected StreamingDimension(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StreamingDimension obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public StreamingFrameStepList FrameSteps() {
    // Each call wraps a fresh native list with ownership true, so each result needs its own
    // delete() or is freed at finalize.
    return new StreamingFrameStepList(EdgeVisEncoderSDKJNI.StreamingDimension_FrameSteps(swigCPtr, this), true);
  }

  public int Height() {
    return EdgeVisEncoderSDKJNI.StreamingDimension_Height(swigCPtr, this);
  }

  public String Name() {
    return EdgeVisEncoderSDKJNI.StreamingDimension_Name(swigCPtr, this);
  }

  public int Width() {
    return EdgeVisEncoderSDKJNI.StreamingDimension_Width(swigCPtr, this);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_StreamingDimension(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Frees the native object only if delete() has not already done so.
   */
  protected void finalize() {
    delete();
  }

  public StreamingDimension() {
    this(EdgeVisEncoderSDKJNI.new_StreamingDimension(), true);
  }

}
