/*
 * Wraps a native frame step whose name and integer step are read through EdgeVisEncoderSDKJNI on
 * each call.
 */
package com.lorrevel.edgevisencodersdk;

public class StreamingFrameStep {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected StreamingFrameStep(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StreamingFrameStep obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public String Name() {
    return EdgeVisEncoderSDKJNI.StreamingFrameStep_Name(swigCPtr, this);
  }

  public int Step() {
    return EdgeVisEncoderSDKJNI.StreamingFrameStep_Step(swigCPtr, this);
  }

  /**
   * Frees the native frame step only if this wrapper owns it; a wrapper built with ownership false
   * just clears its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_StreamingFrameStep(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public StreamingFrameStep() {
    this(EdgeVisEncoderSDKJNI.new_StreamingFrameStep(), true);
  }

}
