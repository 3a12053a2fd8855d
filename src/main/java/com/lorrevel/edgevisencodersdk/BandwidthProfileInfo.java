/*
 * Wraps a native record of three integer bandwidth figures (minimum, maximum and per channel),
 * each read and written through the JNI bridge class; the public constructor allocates a new
 * record that this wrapper owns.
 */
package com.lorrevel.edgevisencodersdk;

public class BandwidthProfileInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Lets other code attach a wrapper to an existing native record; with cMemoryOwn false, delete
   * only detaches and leaves the record alive.
   */
  protected BandwidthProfileInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(BandwidthProfileInfo obj) {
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
        EdgeVisEncoderSDKJNI.delete_BandwidthProfileInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Nothing here ties the minimum to the maximum; values go to the native record as given.
   */
  public void setMinBandwidth(int value) {
    EdgeVisEncoderSDKJNI.BandwidthProfileInfo_minBandwidth_set(swigCPtr, this, value);
  }

  public int getMinBandwidth() {
    return EdgeVisEncoderSDKJNI.BandwidthProfileInfo_minBandwidth_get(swigCPtr, this);
  }

  public void setMaxBandwidth(int value) {
    EdgeVisEncoderSDKJNI.BandwidthProfileInfo_maxBandwidth_set(swigCPtr, this, value);
  }

  public int getMaxBandwidth() {
    return EdgeVisEncoderSDKJNI.BandwidthProfileInfo_maxBandwidth_get(swigCPtr, this);
  }

  public void setChannelBandwidth(int value) {
    EdgeVisEncoderSDKJNI.BandwidthProfileInfo_channelBandwidth_set(swigCPtr, this, value);
  }

  public int getChannelBandwidth() {
    return EdgeVisEncoderSDKJNI.BandwidthProfileInfo_channelBandwidth_get(swigCPtr, this);
  }

  public BandwidthProfileInfo() {
    this(EdgeVisEncoderSDKJNI.new_BandwidthProfileInfo(), true);
  }

}
