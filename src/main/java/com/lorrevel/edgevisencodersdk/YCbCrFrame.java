package com.lorrevel.edgevisencodersdk;

/**
 * Wraps a native frame. The public constructors make this wrapper its owner.
 */
public class YCbCrFrame {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected YCbCrFrame(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YCbCrFrame obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void Assign(byte[] data, short width, short height, byte input) {
    EdgeVisEncoderSDKJNI.YCbCrFrame_Assign__SWIG_0(swigCPtr, this, data, width, height, input);
  }

  public byte[] GetData() {
    return EdgeVisEncoderSDKJNI.YCbCrFrame_GetData(swigCPtr, this);
  }

  public short GetHeight() {
    return EdgeVisEncoderSDKJNI.YCbCrFrame_GetHeight(swigCPtr, this);
  }

  public byte GetInput() {
    return EdgeVisEncoderSDKJNI.YCbCrFrame_GetInput(swigCPtr, this);
  }

  public short GetWidth() {
    return EdgeVisEncoderSDKJNI.YCbCrFrame_GetWidth(swigCPtr, this);
  }

  /**
   * Frees the native frame only when owned. Zeroing the pointer makes repeated calls no-ops.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_YCbCrFrame(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    // Runs only when the collector reclaims this object, so native memory stays held until then
    // unless delete is called.
    delete();
  }

  /**
   * Takes separate Y, Cb and Cr planes with their own row and pixel strides. All of them go
   * straight to native code.
   */
  public void Assign(byte[] y, int width, int height, byte[] cb, byte[] cr, int y_stride, int cb_stride, int cr_stride, int cb_pixel_stride, int cr_pixel_stride) {
    EdgeVisEncoderSDKJNI.YCbCrFrame_Assign__SWIG_1(swigCPtr, this, y, width, height, cb, cr, y_stride, cb_stride, cr_stride, cb_pixel_stride, cr_pixel_stride);
  }

  public YCbCrFrame(byte[] data, short width, short height, byte input) {
    this(EdgeVisEncoderSDKJNI.new_YCbCrFrame__SWIG_0(data, width, height, input), true);
  }

  public YCbCrFrame(byte[] y, int width, int height, byte[] cb, byte[] cr, int y_stride, int cb_stride, int cr_stride, int cb_pixel_stride, int cr_pixel_stride) {
    this(EdgeVisEncoderSDKJNI.new_YCbCrFrame__SWIG_1(y, width, height, cb, cr, y_stride, cb_stride, cr_stride, cb_pixel_stride, cr_pixel_stride), true);
  }

}
