/*
 * Holds the audio, bandwidth and frame settings for one stream in a native object reached through
 * swigCPtr. Each getter and setter forwards straight to EdgeVisEncoderSDKJNI, and enum arguments
 * cross the boundary as ints through swigValue and swigToEnum. The no-arg constructor creates a
 * native config and owns it. delete(), called directly or from finalize, frees it once.
 */
package com.lorrevel.edgevisencodersdk;

public class StreamConfig {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected StreamConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StreamConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public int GetAudioQuality() {
    return EdgeVisEncoderSDKJNI.StreamConfig_GetAudioQuality(swigCPtr, this);
  }

  public AudioSource GetAudioSource() {
    return AudioSource.swigToEnum(EdgeVisEncoderSDKJNI.StreamConfig_GetAudioSource(swigCPtr, this));
  }

  public boolean GetBandwidthSaver() {
    return EdgeVisEncoderSDKJNI.StreamConfig_GetBandwidthSaver(swigCPtr, this);
  }

  public int GetStreamBandwidthShare() {
    return EdgeVisEncoderSDKJNI.StreamConfig_GetStreamBandwidthShare(swigCPtr, this);
  }

  /**
   * Share and share percent come from separate native calls, and Java does no conversion between
   * them.
   */
  public int GetStreamBandwidthSharePercent() {
    return EdgeVisEncoderSDKJNI.StreamConfig_GetStreamBandwidthSharePercent(swigCPtr, this);
  }

  public String GetStreamPrioritisation() {
    return EdgeVisEncoderSDKJNI.StreamConfig_GetStreamPrioritisation(swigCPtr, this);
  }

  public String GetStreamProfileID() {
    return EdgeVisEncoderSDKJNI.StreamConfig_GetStreamProfileID(swigCPtr, this);
  }

  public int GetTargetFrameHeight() {
    return EdgeVisEncoderSDKJNI.StreamConfig_GetTargetFrameHeight(swigCPtr, this);
  }

  public int GetTargetFrameStep() {
    return EdgeVisEncoderSDKJNI.StreamConfig_GetTargetFrameStep(swigCPtr, this);
  }

  /**
   * Each setter returns the boolean from its native call unchanged. The Java object stores no copy
   * of any setting, so a getter always reads the current native value.
   */
  public boolean SetAudioQuality(int quality) {
    return EdgeVisEncoderSDKJNI.StreamConfig_SetAudioQuality(swigCPtr, this, quality);
  }

  public boolean SetAudioSource(AudioSource source) {
    // A null source throws NullPointerException at swigValue() before reaching native code.
    return EdgeVisEncoderSDKJNI.StreamConfig_SetAudioSource(swigCPtr, this, source.swigValue());
  }

  public boolean SetBandwidthSaver(boolean toggle) {
    return EdgeVisEncoderSDKJNI.StreamConfig_SetBandwidthSaver(swigCPtr, this, toggle);
  }

  public boolean SetStreamBandwidthShare(int share) {
    return EdgeVisEncoderSDKJNI.StreamConfig_SetStreamBandwidthShare(swigCPtr, this, share);
  }

  public boolean SetStreamPrioritisation(String priority) {
    return EdgeVisEncoderSDKJNI.StreamConfig_SetStreamPrioritisation(swigCPtr, this, priority);
  }

  public boolean SetStreamProfileID(String profileID) {
    return EdgeVisEncoderSDKJNI.StreamConfig_SetStreamProfileID(swigCPtr, this, profileID);
  }

  public boolean SetTargetFrameHeight(int height) {
    return EdgeVisEncoderSDKJNI.StreamConfig_SetTargetFrameHeight(swigCPtr, this, height);
  }

  public boolean SetTargetFrameStep(int step) {
    return EdgeVisEncoderSDKJNI.StreamConfig_SetTargetFrameStep(swigCPtr, this, step);
  }

  /**
   * The owned native config is freed on the first call only; swigCPtr is then 0, so further calls
   * do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_StreamConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public StreamConfig() {
    this(EdgeVisEncoderSDKJNI.new_StreamConfig(), true);
  }

}
