/*
 * Holds a native capabilities object and exposes its option lists. Each getter forwards the stored
 * address to EdgeVisEncoderSDKJNI and wraps the returned list in a new owning wrapper. The native
 * object is freed once by delete, whether that is called explicitly or reached from finalize.
 */
package com.lorrevel.edgevisencodersdk;

public class EncoderCapabilities {
  protected transient boolean swigCMemOwn;
  private transient long nativePtr;

  protected EncoderCapabilities(long ptr, boolean own) {
    swigCMemOwn = own;
    nativePtr = ptr;
  }

  protected static long getCPtr(EncoderCapabilities obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public AudioQualityList GetAudioQualityOptions() {
    // Each list returned here is owned by its own wrapper and is released separately from this
    // object.
    return new AudioQualityList(EdgeVisEncoderSDKJNI.EncoderCapabilities_GetAudioQualityOptions(nativePtr, this), true);
  }

  public TVICodecModeList GetCodecModes() {
    return new TVICodecModeList(EdgeVisEncoderSDKJNI.EncoderCapabilities_GetCodecModes(nativePtr, this), true);
  }

  public StreamingDimensionList GetStreamingDimensions() {
    return new StreamingDimensionList(EdgeVisEncoderSDKJNI.EncoderCapabilities_GetStreamingDimensions(nativePtr, this), true);
  }

  public StreamingProfileList GetStreamingProfiles() {
    return new StreamingProfileList(EdgeVisEncoderSDKJNI.EncoderCapabilities_GetStreamingProfiles(nativePtr, this), true);
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_EncoderCapabilities(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Creates a new native object and takes ownership of it.
   */
  public EncoderCapabilities() {
    this(EdgeVisEncoderSDKJNI.new_EncoderCapabilities(), true);
  }

}
