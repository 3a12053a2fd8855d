/*
 * Gives access to a native bandwidth configuration. Connection profiles are read and written as a
 * whole list or one at a time by name, the active profile can be queried, and a minimum bandwidth
 * percentage is set and read. Each call reports its outcome only through the boolean returned by
 * the JNI bridge class.
 */
package com.lorrevel.edgevisencodersdk;

public class BandwidthConfig {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected BandwidthConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(BandwidthConfig obj) {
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
        EdgeVisEncoderSDKJNI.delete_BandwidthConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The caller supplies the list wrapper, and both its native address and the Java object go to
   * the native call; that keeps the wrapper reachable, so it cannot be finalized while the call
   * runs.
   */
  public boolean GetConnectionProfiles(ConnectionProfileList profiles) {
    return EdgeVisEncoderSDKJNI.BandwidthConfig_GetConnectionProfiles(swigCPtr, this, ConnectionProfileList.getCPtr(profiles), profiles);
  }

  public boolean SetConnectionProfiles(ConnectionProfileList profiles) {
    return EdgeVisEncoderSDKJNI.BandwidthConfig_SetConnectionProfiles(swigCPtr, this, ConnectionProfileList.getCPtr(profiles), profiles);
  }

  /**
   * Passing null for profile sends native address 0.
   */
  public boolean GetConnectionProfile(String name, ConnectionProfile profile) {
    return EdgeVisEncoderSDKJNI.BandwidthConfig_GetConnectionProfile(swigCPtr, this, name, ConnectionProfile.getCPtr(profile), profile);
  }

  public boolean SetConnectionProfile(ConnectionProfile profile) {
    return EdgeVisEncoderSDKJNI.BandwidthConfig_SetConnectionProfile(swigCPtr, this, ConnectionProfile.getCPtr(profile), profile);
  }

  public boolean GetActiveConnectionProfile(ConnectionProfile profile) {
    return EdgeVisEncoderSDKJNI.BandwidthConfig_GetActiveConnectionProfile(swigCPtr, this, ConnectionProfile.getCPtr(profile), profile);
  }

  /**
   * The boolean result is all the caller learns about whether percentage was accepted; no range
   * check is made here.
   */
  public boolean SetMinBandwidthPercentage(int percentage) {
    return EdgeVisEncoderSDKJNI.BandwidthConfig_SetMinBandwidthPercentage(swigCPtr, this, percentage);
  }

  public int GetMinBandwidthPercentage() {
    return EdgeVisEncoderSDKJNI.BandwidthConfig_GetMinBandwidthPercentage(swigCPtr, this);
  }

  public BandwidthConfig() {
    this(EdgeVisEncoderSDKJNI.new_BandwidthConfig(), true);
  }

}
