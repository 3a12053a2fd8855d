/*
 * Wraps a native encoder profile held by a raw pointer, and forwards each call to the JNI bridge
 * with that pointer and this wrapper. Each audio, bandwidth and video info getter returns a new
 * wrapper that owns its own native object. The setters pass the argument's native pointer across
 * and return the native result as a boolean.
 */
package com.lorrevel.edgevisencodersdk;

public class EncoderProfile {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected EncoderProfile(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(EncoderProfile obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the native free and the pointer is zeroed afterwards, so
   * a second delete or a later finalize does nothing. A wrapper that does not own its object only
   * drops its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_EncoderProfile(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public EncoderProfile(EncoderProfile prof) {
    this(EdgeVisEncoderSDKJNI.new_EncoderProfile(EncoderProfile.getCPtr(prof), prof), true);
  }

  public String ProfileName() {
    return EdgeVisEncoderSDKJNI.EncoderProfile_ProfileName(swigCPtr, this);
  }

  public AudioProfileInfo GetAudioInfo() {
    return new AudioProfileInfo(EdgeVisEncoderSDKJNI.EncoderProfile_GetAudioInfo(swigCPtr, this), true);
  }

  public BandwidthProfileInfo GetBandwidthInfo() {
    return new BandwidthProfileInfo(EdgeVisEncoderSDKJNI.EncoderProfile_GetBandwidthInfo(swigCPtr, this), true);
  }

  public VideoProfileInfo GetVideoInfo() {
    return new VideoProfileInfo(EdgeVisEncoderSDKJNI.EncoderProfile_GetVideoInfo(swigCPtr, this), true);
  }

  public boolean SetAudioInfo(AudioProfileInfo aPrf) {
    return EdgeVisEncoderSDKJNI.EncoderProfile_SetAudioInfo(swigCPtr, this, AudioProfileInfo.getCPtr(aPrf), aPrf);
  }

  public boolean SetBandwidthInfo(BandwidthProfileInfo bPrf) {
    return EdgeVisEncoderSDKJNI.EncoderProfile_SetBandwidthInfo(swigCPtr, this, BandwidthProfileInfo.getCPtr(bPrf), bPrf);
  }

  public boolean SetVideoInfo(VideoProfileInfo vPrf) {
    return EdgeVisEncoderSDKJNI.EncoderProfile_SetVideoInfo(swigCPtr, this, VideoProfileInfo.getCPtr(vPrf), vPrf);
  }

}
