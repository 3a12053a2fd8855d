/*
 * Java handle to a native GOP encryption-info object, with the same address and ownership handling
 * as the other wrappers. delete frees the native object only when this handle owns it and zeroes
 * the address afterwards, so repeated calls are harmless. Accessors read the encryption mode,
 * error and key UUID from the native object.
 */
package com.lorrevel.mediastoresdk;

public class GopEncryptionInfo {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected GopEncryptionInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GopEncryptionInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_GopEncryptionInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public GopEncryptionMode EncryptionMode() {
    // swigToEnum throws IllegalArgumentException if the native side returns a value outside
    // GopEncryptionMode.
    return GopEncryptionMode.swigToEnum(MediaStoreSDKJNI.GopEncryptionInfo_EncryptionMode(swigCPtr, this));
  }

  public ErrorCode Error() {
    return ErrorCode.swigToEnum(MediaStoreSDKJNI.GopEncryptionInfo_Error(swigCPtr, this));
  }

  public String KeyUUID() {
    return MediaStoreSDKJNI.GopEncryptionInfo_KeyUUID(swigCPtr, this);
  }

  public GopEncryptionInfo() {
    this(MediaStoreSDKJNI.new_GopEncryptionInfo(), true);
  }

}
