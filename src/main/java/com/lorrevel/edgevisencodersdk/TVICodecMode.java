/*
 * Wraps a native codec mode with two String accessors, each a native call on the stored pointer;
 * the native object is freed once by delete() or finalization when owned.
 */
package com.lorrevel.edgevisencodersdk;

public class TVICodecMode {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TVICodecMode(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TVICodecMode obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Repeat calls are harmless because the pointer is zeroed on the first call.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_TVICodecMode(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public String Mode() {
    return EdgeVisEncoderSDKJNI.TVICodecMode_Mode(swigCPtr, this);
  }

  public String Name() {
    return EdgeVisEncoderSDKJNI.TVICodecMode_Name(swigCPtr, this);
  }

  public TVICodecMode() {
    this(EdgeVisEncoderSDKJNI.new_TVICodecMode(), true);
  }

}
