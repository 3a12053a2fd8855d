/*
 * Java handle for a native audio sample. Every method passes the stored native pointer to
 * EdgeVisEncoderSDKJNI, and the object keeps no audio data of its own. The public constructors
 * create the native object and take ownership of it, while the protected constructor can wrap a
 * pointer without owning it. delete frees an owned native object once and zeros the pointer, and
 * finalize calls delete as a fallback when the handle is garbage collected.
 */
package com.lorrevel.edgevisencodersdk;

public class ArchiveAudio {
  /**
   * True only when this handle must free the native object. It is cleared before the free, so a
   * second delete cannot free the object again.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ArchiveAudio(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ArchiveAudio obj) {
    // Returns 0 for a null handle instead of throwing NullPointerException.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void Assign(short format, byte[] src, byte input, int sampleRate, long timestamp, byte bitsPerSample, byte channels) {
    EdgeVisEncoderSDKJNI.ArchiveAudio_Assign(swigCPtr, this, format, src, input, sampleRate, timestamp, bitsPerSample, channels);
  }

  public byte GetBitsPerSample() {
    return EdgeVisEncoderSDKJNI.ArchiveAudio_GetBitsPerSample(swigCPtr, this);
  }

  public byte GetChannels() {
    return EdgeVisEncoderSDKJNI.ArchiveAudio_GetChannels(swigCPtr, this);
  }

  public byte[] GetData() {
    return EdgeVisEncoderSDKJNI.ArchiveAudio_GetData(swigCPtr, this);
  }

  public long GetDuration() {
    return EdgeVisEncoderSDKJNI.ArchiveAudio_GetDuration(swigCPtr, this);
  }

  public short GetFormat() {
    return EdgeVisEncoderSDKJNI.ArchiveAudio_GetFormat(swigCPtr, this);
  }

  public byte GetInput() {
    return EdgeVisEncoderSDKJNI.ArchiveAudio_GetInput(swigCPtr, this);
  }

  public String GetSDP() {
    return EdgeVisEncoderSDKJNI.ArchiveAudio_GetSDP(swigCPtr, this);
  }

  public int GetSampleRate() {
    return EdgeVisEncoderSDKJNI.ArchiveAudio_GetSampleRate(swigCPtr, this);
  }

  public long GetTimestamp() {
    return EdgeVisEncoderSDKJNI.ArchiveAudio_GetTimestamp(swigCPtr, this);
  }

  /**
   * Synchronized, so concurrent calls, including the one from finalize, free the native object at
   * most once. A handle that does not own the object only forgets its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_ArchiveAudio(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public ArchiveAudio(short format, byte[] src, byte input, int sampleRate, long timestamp, byte bitsPerSample, byte channels) {
    this(EdgeVisEncoderSDKJNI.new_ArchiveAudio__SWIG_0(format, src, input, sampleRate, timestamp, bitsPerSample, channels), true);
  }

  public ArchiveAudio(short format, byte[] src, String sessionDesc, long duration, long timestamp) {
    this(EdgeVisEncoderSDKJNI.new_ArchiveAudio__SWIG_1(format, src, sessionDesc, duration, timestamp), true);
  }

}
