/*
 * Wraps one native connection-profile object, held by its address in swigCPtr, and forwards every
 * getter and setter to a matching EdgeVisEncoderSDKJNI call with that address and this wrapper,
 * returning the native result unchanged. The swigCMemOwn flag decides whether this wrapper frees
 * the native object; delete() does so at most once and zeroes the address, and finalize() calls
 * delete() so an owning wrapper is released when collected. Setters return the boolean reported by
 * the native call.
 */
package com.lorrevel.edgevisencodersdk;

public class ConnectionProfile {
  /**
   * True when this wrapper must free the native object in delete(); false for borrowed views, such
   * as the elements ConnectionProfileList.get returns, whose memory stays with the list.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ConnectionProfile(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps a null wrapper to address 0 so callers can hand null straight to native code.
   */
  protected static long getCPtr(ConnectionProfile obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public String GetActiveConnectionMethod() {
    return EdgeVisEncoderSDKJNI.ConnectionProfile_GetActiveConnectionMethod(swigCPtr, this);
  }

  public String GetActiveConnectionTechnology() {
    return EdgeVisEncoderSDKJNI.ConnectionProfile_GetActiveConnectionTechnology(swigCPtr, this);
  }

  public int GetChannelCapacity() {
    return EdgeVisEncoderSDKJNI.ConnectionProfile_GetChannelCapacity(swigCPtr, this);
  }

  public int GetMaxBandwidth() {
    return EdgeVisEncoderSDKJNI.ConnectionProfile_GetMaxBandwidth(swigCPtr, this);
  }

  public int GetMinBandwidth() {
    return EdgeVisEncoderSDKJNI.ConnectionProfile_GetMinBandwidth(swigCPtr, this);
  }

  public int GetMinBandwidthPercentage() {
    return EdgeVisEncoderSDKJNI.ConnectionProfile_GetMinBandwidthPercentage(swigCPtr, this);
  }

  public String GetName() {
    return EdgeVisEncoderSDKJNI.ConnectionProfile_GetName(swigCPtr, this);
  }

  public boolean IsActiveConnectionProfile() {
    return EdgeVisEncoderSDKJNI.ConnectionProfile_IsActiveConnectionProfile(swigCPtr, this);
  }

  public boolean IsBackupConnectionProfile() {
    return EdgeVisEncoderSDKJNI.ConnectionProfile_IsBackupConnectionProfile(swigCPtr, this);
  }

  public boolean IsPrimaryConnectionProfile() {
    return EdgeVisEncoderSDKJNI.ConnectionProfile_IsPrimaryConnectionProfile(swigCPtr, this);
  }

  public boolean SetChannelCapacity(int maxChaneelCap) {
    return EdgeVisEncoderSDKJNI.ConnectionProfile_SetChannelCapacity(swigCPtr, this, maxChaneelCap);
  }

  public boolean SetMaxBandwidth(int maxBandwidth) {
    return EdgeVisEncoderSDKJNI.ConnectionProfile_SetMaxBandwidth(swigCPtr, this, maxBandwidth);
  }

  public boolean SetMinBandwidthPercentage(int maxMinBandWidthPercentage) {
    return EdgeVisEncoderSDKJNI.ConnectionProfile_SetMinBandwidthPercentage(swigCPtr, this, maxMinBandWidthPercentage);
  }

  /**
   * Synchronized so an explicit call and the finalizer cannot both free the object; clearing
   * swigCMemOwn before the native free and zeroing swigCPtr afterwards make any later call a
   * no-op.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_ConnectionProfile(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Allocates a fresh native object and passes true, so this wrapper owns it and frees it in
   * delete().
   */
  public ConnectionProfile() {
    this(EdgeVisEncoderSDKJNI.new_ConnectionProfile(), true);
  }

}
