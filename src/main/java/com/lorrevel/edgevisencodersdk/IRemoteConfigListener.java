/*
 * Receives remote configuration changes through methods that a Java subclass can override: archive
 * recording, audio, GPS, bandwidth, stream, area of interest, profiles and video input. The public
 * constructor creates an owned native listener and connects this object to it, so native
 * notifications can reach those overrides. The base methods only forward to the native
 * implementation. Each object argument is passed as its native pointer plus the wrapper itself,
 * and a null wrapper is sent as pointer 0.
 */
package com.lorrevel.edgevisencodersdk;

public class IRemoteConfigListener {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected IRemoteConfigListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IRemoteConfigListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_IRemoteConfigListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void ArchiveRecordingEnableChanged(boolean state) {
    EdgeVisEncoderSDKJNI.IRemoteConfigListener_ArchiveRecordingEnableChanged(swigCPtr, this, state);
  }

  public void AreaOfInterestConfigChanged(AreaOfInterestConfig aConfig) {
    EdgeVisEncoderSDKJNI.IRemoteConfigListener_AreaOfInterestConfigChanged(swigCPtr, this, AreaOfInterestConfig.getCPtr(aConfig), aConfig);
  }

  public void AudioEnableChanged(boolean state) {
    EdgeVisEncoderSDKJNI.IRemoteConfigListener_AudioEnableChanged(swigCPtr, this, state);
  }

  public void AudioOnlyEnableChanged(boolean state) {
    EdgeVisEncoderSDKJNI.IRemoteConfigListener_AudioOnlyEnableChanged(swigCPtr, this, state);
  }

  public void BandwidthConfigChanged(BandwidthConfig bConfig) {
    EdgeVisEncoderSDKJNI.IRemoteConfigListener_BandwidthConfigChanged(swigCPtr, this, BandwidthConfig.getCPtr(bConfig), bConfig);
  }

  public void GPSEnableChanged(boolean state) {
    EdgeVisEncoderSDKJNI.IRemoteConfigListener_GPSEnableChanged(swigCPtr, this, state);
  }

  /**
   * Only the list's native pointer and its wrapper are passed, and the list's Java-side ownership
   * flag is left unchanged.
   */
  public void ProfilesChanged(EncoderProfileList list) {
    EdgeVisEncoderSDKJNI.IRemoteConfigListener_ProfilesChanged(swigCPtr, this, EncoderProfileList.getCPtr(list), list);
  }

  public void StreamConfigChanged(StreamConfig sConfig) {
    EdgeVisEncoderSDKJNI.IRemoteConfigListener_StreamConfigChanged(swigCPtr, this, StreamConfig.getCPtr(sConfig), sConfig);
  }

  public void VideoInputChanged(byte input) {
    EdgeVisEncoderSDKJNI.IRemoteConfigListener_VideoInputChanged(swigCPtr, this, input);
  }

  /**
   * Ownership is cleared first, so the delete that follows zeroes the pointer without freeing the
   * native listener.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    EdgeVisEncoderSDKJNI.IRemoteConfigListener_change_ownership(this, swigCPtr, false);
  }

  /**
   * After this call, delete or finalize frees the native listener, and the native side is told of
   * the change.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    EdgeVisEncoderSDKJNI.IRemoteConfigListener_change_ownership(this, swigCPtr, true);
  }

  public IRemoteConfigListener() {
    this(EdgeVisEncoderSDKJNI.new_IRemoteConfigListener(), true);
    EdgeVisEncoderSDKJNI.IRemoteConfigListener_director_connect(this, swigCPtr, true, true);
  }

}
