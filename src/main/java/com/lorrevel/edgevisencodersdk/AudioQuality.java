/*
 * Holds one audio quality entry from the native side and exposes its name and integer value as
 * read-only calls through the JNI bridge class; a wrapper built with ownership releases the entry
 * on delete or finalization.
 */
package com.lorrevel.edgevisencodersdk;

public class AudioQuality {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * cMemoryOwn is false for entries fetched by AudioQualityList.get, so those wrappers never
   * release the list's storage.
   */
  protected AudioQuality(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AudioQuality obj) {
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
        EdgeVisEncoderSDKJNI.delete_AudioQuality(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String Name() {
    return EdgeVisEncoderSDKJNI.AudioQuality_Name(swigCPtr, this);
  }

  public int Value() {
    return EdgeVisEncoderSDKJNI.AudioQuality_Value(swigCPtr, this);
  }

  public AudioQuality() {
    this(EdgeVisEncoderSDKJNI.new_AudioQuality(), true);
  }

}
