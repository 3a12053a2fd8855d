package com.lorrevel.edgevisencodersdk;

/**
 * Holds a byte buffer together with a rate, timestamp, channel count and input value behind the
 * handle swigCPtr. The constructor fills a new object, Assign refills an existing one, and the Get
 * methods read the fields back through EdgeVisEncoderSDKJNI.
 */
public class PCMAudio {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * With cMemoryOwn false, delete zeroes the handle without freeing the object.
   */
  protected PCMAudio(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PCMAudio obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_PCMAudio(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PCMAudio(byte[] data, int rate, long ts, byte chan, byte input) {
    this(EdgeVisEncoderSDKJNI.new_PCMAudio(data, rate, ts, chan, input), true);
  }

  public void Assign(byte[] data, int rate, long ts, byte chan, byte input) {
    // Works on the existing object, so the handle and ownership stay the same.
    EdgeVisEncoderSDKJNI.PCMAudio_Assign(swigCPtr, this, data, rate, ts, chan, input);
  }

  public int GetSampleRate() {
    return EdgeVisEncoderSDKJNI.PCMAudio_GetSampleRate(swigCPtr, this);
  }

  public long GetTimestamp() {
    return EdgeVisEncoderSDKJNI.PCMAudio_GetTimestamp(swigCPtr, this);
  }

  public byte GetInput() {
    return EdgeVisEncoderSDKJNI.PCMAudio_GetInput(swigCPtr, this);
  }

  public byte GetChannels() {
    return EdgeVisEncoderSDKJNI.PCMAudio_GetChannels(swigCPtr, this);
  }

  public byte[] GetData() {
    return EdgeVisEncoderSDKJNI.PCMAudio_GetData(swigCPtr, this);
  }

}
