/*
 * Java handle for a native video frame, built like the audio handle. Each accessor passes the
 * stored pointer to EdgeVisEncoderSDKJNI, the public constructors take ownership of a newly
 * created native frame, and delete frees it once. The two public constructors differ only in
 * taking an input byte or a duration, and each calls a different native constructor.
 */
package com.lorrevel.edgevisencodersdk;

public class ArchiveFrame {
  protected transient boolean swigCMemOwn;
  /**
   * Becomes zero after delete. Later calls on this handle still pass the zero pointer to the
   * native side.
   */
  private transient long swigCPtr;

  protected ArchiveFrame(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ArchiveFrame obj) {
    // Returns 0 for null, so callers can pass an absent frame without a NullPointerException.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void Assign(short format, byte[] src, String sessionDesc, byte input, long timestamp, boolean isKeyFrame) {
    EdgeVisEncoderSDKJNI.ArchiveFrame_Assign(swigCPtr, this, format, src, sessionDesc, input, timestamp, isKeyFrame);
  }

  public byte[] GetData() {
    return EdgeVisEncoderSDKJNI.ArchiveFrame_GetData(swigCPtr, this);
  }

  public long GetDuration() {
    return EdgeVisEncoderSDKJNI.ArchiveFrame_GetDuration(swigCPtr, this);
  }

  public short GetFormat() {
    return EdgeVisEncoderSDKJNI.ArchiveFrame_GetFormat(swigCPtr, this);
  }

  public byte GetInput() {
    return EdgeVisEncoderSDKJNI.ArchiveFrame_GetInput(swigCPtr, this);
  }

  public String GetSDP() {
    return EdgeVisEncoderSDKJNI.ArchiveFrame_GetSDP(swigCPtr, this);
  }

  public long GetTimestamp() {
    return EdgeVisEncoderSDKJNI.ArchiveFrame_GetTimestamp(swigCPtr, this);
  }

  public boolean IsKeyFrame() {
    return EdgeVisEncoderSDKJNI.ArchiveFrame_IsKeyFrame(swigCPtr, this);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_ArchiveFrame(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Runs delete when the object is collected, which frees an owned native frame that was never
   * deleted explicitly.
   */
  protected void finalize() {
    delete();
  }

  public ArchiveFrame(short format, byte[] src, String sessionDesc, byte input, long timestamp, boolean isKeyFrame) {
    this(EdgeVisEncoderSDKJNI.new_ArchiveFrame__SWIG_0(format, src, sessionDesc, input, timestamp, isKeyFrame), true);
  }

  public ArchiveFrame(short format, byte[] src, String sessionDesc, long duration, long timestamp, boolean isKeyFrame) {
    this(EdgeVisEncoderSDKJNI.new_ArchiveFrame__SWIG_1(format, src, sessionDesc, duration, timestamp, isKeyFrame), true);
  }

}
