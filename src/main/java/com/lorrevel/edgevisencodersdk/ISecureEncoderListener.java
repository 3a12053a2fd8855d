/*
 * Extends the encoder listener with server key callbacks that pass key material, hashes, versions
 * and timestamps as strings. It keeps its own pointer to the derived native object, while the
 * parent holds the upcast pointer to the base part. Both pointers are set by a single constructor
 * call.
 */
package com.lorrevel.edgevisencodersdk;

public class ISecureEncoderListener extends IEncoderListener {
  private transient long swigCPtr;
  
  /**
   * The parent is given the pointer converted to the base type, so inherited methods reach the
   * base part of the same native object.
   */
  protected ISecureEncoderListener(long cPtr, boolean cMemoryOwn) {
    super(EdgeVisEncoderSDKJNI.ISecureEncoderListener_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ISecureEncoderListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the object through the derived pointer and then calls super.delete. By then the shared
   * ownership flag is already false, so the parent only zeroes its own pointer and the native
   * object is freed once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_ISecureEncoderListener(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void UpgradedServerKey(String cr100Key, String asn1Key, String signature, String oldKeyhash) {
    EdgeVisEncoderSDKJNI.ISecureEncoderListener_UpgradedServerKey(swigCPtr, this, cr100Key, asn1Key, signature, oldKeyhash);
  }

  public void VerifyNewServerKey(String version, String cr100Key, String ts, String newKeyhash, String bootstrapKey) {
    EdgeVisEncoderSDKJNI.ISecureEncoderListener_VerifyNewServerKey(swigCPtr, this, version, cr100Key, ts, newKeyhash, bootstrapKey);
  }

  public void VerifyServerKeyChange(String version, String cr100Key, String ts, String oldKeyhash, String newKeyhash) {
    EdgeVisEncoderSDKJNI.ISecureEncoderListener_VerifyServerKeyChange(swigCPtr, this, version, cr100Key, ts, oldKeyhash, newKeyhash);
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    EdgeVisEncoderSDKJNI.ISecureEncoderListener_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    EdgeVisEncoderSDKJNI.ISecureEncoderListener_change_ownership(this, swigCPtr, true);
  }

  public ISecureEncoderListener() {
    this(EdgeVisEncoderSDKJNI.new_ISecureEncoderListener(), true);
    EdgeVisEncoderSDKJNI.ISecureEncoderListener_director_connect(this, swigCPtr, true, true);
  }

}
