/*
 * Wraps a native secure encoder as a subclass of Encoder and forwards the encryption and
 * archive-recording settings to EdgeVisEncoderSDKJNI through its own pointer. The superclass holds
 * the upcast pointer to the same object. delete() first frees through the SecureEncoder delete
 * call, then runs Encoder.delete().
 */
package com.lorrevel.edgevisencodersdk;

public class SecureEncoder extends Encoder {
  private transient long swigCPtr;

  protected SecureEncoder(long cPtr, boolean cMemoryOwn) {
    // The superclass receives the pointer converted to its base type, while swigCPtr keeps the
    // SecureEncoder pointer for the calls below.
    super(EdgeVisEncoderSDKJNI.SecureEncoder_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SecureEncoder obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public ArchiveRecordingEncryptionMode GetArchiveRecordingEncryptionMode() {
    return ArchiveRecordingEncryptionMode.swigToEnum(EdgeVisEncoderSDKJNI.SecureEncoder_GetArchiveRecordingEncryptionMode(swigCPtr, this));
  }

  public boolean GetEncryptionEnabled() {
    return EdgeVisEncoderSDKJNI.SecureEncoder_GetEncryptionEnabled(swigCPtr, this);
  }

  public void SetAcceptedServerKey(String previousServerPublicKey, String subjCommonName, String remotePublicKey) {
    EdgeVisEncoderSDKJNI.SecureEncoder_SetAcceptedServerKey(swigCPtr, this, previousServerPublicKey, subjCommonName, remotePublicKey);
  }

  public void SetArchiveRecordingEncryptionMode(ArchiveRecordingEncryptionMode mode, String strPassword) {
    // mode is sent as its integer swigValue, so a null mode throws NullPointerException before any
    // native call.
    EdgeVisEncoderSDKJNI.SecureEncoder_SetArchiveRecordingEncryptionMode(swigCPtr, this, mode.swigValue(), strPassword);
  }

  public void SetEncryptionEnabled(boolean toggle) {
    EdgeVisEncoderSDKJNI.SecureEncoder_SetEncryptionEnabled(swigCPtr, this, toggle);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_SecureEncoder(swigCPtr);
      }
      swigCPtr = 0;
    }
    // If the native object was freed above, swigCMemOwn is already false by the time the
    // superclass delete runs.
    super.delete();
  }

  protected void finalize() {
    delete();
  }

  public SecureEncoder(String uuid) {
    this(EdgeVisEncoderSDKJNI.new_SecureEncoder__SWIG_0(uuid), true);
  }

  public SecureEncoder(SecureEncoder other) {
    this(EdgeVisEncoderSDKJNI.new_SecureEncoder__SWIG_1(SecureEncoder.getCPtr(other), other), true);
  }

}
