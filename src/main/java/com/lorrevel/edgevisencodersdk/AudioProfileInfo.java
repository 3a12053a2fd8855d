/*
 * Wraps a native audio profile record in a Java object that holds only the record's native
 * address. Each getter and setter passes that address and this object to the JNI bridge class,
 * which reads or writes audioMode, audioQuality or enableAudio. The public constructor creates a
 * fresh native record, and this wrapper owns it.
 */
package com.lorrevel.edgevisencodersdk;

public class AudioProfileInfo {
  /**
   * Native address of the record, or 0 once delete has run; every accessor passes it on unchanged.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected AudioProfileInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AudioProfileInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * At most one native release happens: the pointer is zeroed after the first call, so later
   * calls, including the one from finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_AudioProfileInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setAudioMode(int value) {
    EdgeVisEncoderSDKJNI.AudioProfileInfo_audioMode_set(swigCPtr, this, value);
  }

  public int getAudioMode() {
    return EdgeVisEncoderSDKJNI.AudioProfileInfo_audioMode_get(swigCPtr, this);
  }

  public void setAudioQuality(int value) {
    EdgeVisEncoderSDKJNI.AudioProfileInfo_audioQuality_set(swigCPtr, this, value);
  }

  public int getAudioQuality() {
    return EdgeVisEncoderSDKJNI.AudioProfileInfo_audioQuality_get(swigCPtr, this);
  }

  public void setEnableAudio(boolean value) {
    EdgeVisEncoderSDKJNI.AudioProfileInfo_enableAudio_set(swigCPtr, this, value);
  }

  public boolean getEnableAudio() {
    return EdgeVisEncoderSDKJNI.AudioProfileInfo_enableAudio_get(swigCPtr, this);
  }

  public AudioProfileInfo() {
    this(EdgeVisEncoderSDKJNI.new_AudioProfileInfo(), true);
  }

}
