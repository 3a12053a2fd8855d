/*
 * Java handle to a native GOP buffer, whose address is held in swigCPtr; every accessor passes
 * that address to MediaStoreSDKJNI. The swigCMemOwn flag decides whether delete frees the native
 * object, and finalize calls delete as a late backstop. NextBlock wraps each native block it
 * returns in a new GopBlock that owns it.
 */
package com.lorrevel.mediastoresdk;

public class GopBuffer {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected GopBuffer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GopBuffer obj) {
    // A null handle yields address 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: zeroing swigCPtr makes later calls, including the one from
   * finalize, do nothing. It clears the flag before freeing, so the native object is released at
   * most once. Accessors called after this receive address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_GopBuffer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long EndTime() {
    return MediaStoreSDKJNI.GopBuffer_EndTime(swigCPtr, this);
  }

  public ErrorCode Error() {
    // The native code is mapped through ErrorCode.swigToEnum, which throws
    // IllegalArgumentException for an unknown value.
    return ErrorCode.swigToEnum(MediaStoreSDKJNI.GopBuffer_Error(swigCPtr, this));
  }

  public int GetChannel() {
    return MediaStoreSDKJNI.GopBuffer_GetChannel(swigCPtr, this);
  }

  public String GetWatermark() {
    return MediaStoreSDKJNI.GopBuffer_GetWatermark(swigCPtr, this);
  }

  public boolean HasNextBlock() {
    return MediaStoreSDKJNI.GopBuffer_HasNextBlock(swigCPtr, this);
  }

  public GopBlock NextBlock() {
    // The true argument makes the returned GopBlock responsible for freeing the native block it
    // wraps.
    return new GopBlock(MediaStoreSDKJNI.GopBuffer_NextBlock(swigCPtr, this), true);
  }

  public long StartTime() {
    return MediaStoreSDKJNI.GopBuffer_StartTime(swigCPtr, this);
  }

  public boolean ValidateWatermark(String public_key) {
    return MediaStoreSDKJNI.GopBuffer_ValidateWatermark(swigCPtr, this, public_key);
  }

  public GopBuffer() {
    this(MediaStoreSDKJNI.new_GopBuffer(), true);
  }

}
