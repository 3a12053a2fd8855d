/*
 * Exposes four int fields of a native video profile struct (format, frame height, frame step and
 * frame width) through paired getters and setters. Each accessor is a native call on the stored
 * pointer and nothing is cached in Java, so a get after a set reads the value back from native
 * memory.
 */
package com.lorrevel.edgevisencodersdk;

public class VideoProfileInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VideoProfileInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VideoProfileInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the struct only when owned, then zeroes the pointer so later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_VideoProfileInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Any int is forwarded as given, with no range check on the Java side.
   */
  public void setFormat(int value) {
    EdgeVisEncoderSDKJNI.VideoProfileInfo_format_set(swigCPtr, this, value);
  }

  public int getFormat() {
    return EdgeVisEncoderSDKJNI.VideoProfileInfo_format_get(swigCPtr, this);
  }

  public void setFrameHeight(int value) {
    EdgeVisEncoderSDKJNI.VideoProfileInfo_frameHeight_set(swigCPtr, this, value);
  }

  public int getFrameHeight() {
    return EdgeVisEncoderSDKJNI.VideoProfileInfo_frameHeight_get(swigCPtr, this);
  }

  public void setFrameStep(int value) {
    EdgeVisEncoderSDKJNI.VideoProfileInfo_frameStep_set(swigCPtr, this, value);
  }

  public int getFrameStep() {
    return EdgeVisEncoderSDKJNI.VideoProfileInfo_frameStep_get(swigCPtr, this);
  }

  public void setFrameWidth(int value) {
    EdgeVisEncoderSDKJNI.VideoProfileInfo_frameWidth_set(swigCPtr, this, value);
  }

  public int getFrameWidth() {
    return EdgeVisEncoderSDKJNI.VideoProfileInfo_frameWidth_get(swigCPtr, this);
  }

  /**
   * The new native struct is owned by this wrapper and freed through delete() or finalization.
   */
  public VideoProfileInfo() {
    this(EdgeVisEncoderSDKJNI.new_VideoProfileInfo(), true);
  }

}
