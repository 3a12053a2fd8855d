/*
 * Holds an area-of-interest configuration in a native object: on/off, blur, bias, input number, a
 * grid of columns by rows, and a region map of 8-bit values. Each setter forwards to the native
 * object and returns the native call's boolean result. Each getter reads the stored value back.
 */
package com.lorrevel.edgevisencodersdk;

public class AreaOfInterestConfig {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected AreaOfInterestConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AreaOfInterestConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Only an owning wrapper frees the native config; a non-owning one just drops its pointer.
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_AreaOfInterestConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public AreaOfInterestConfig() {
    // The public constructor always creates an owned native config.
    this(EdgeVisEncoderSDKJNI.new_AreaOfInterestConfig(), true);
  }

  public boolean SetEnabled(boolean enabled) {
    return EdgeVisEncoderSDKJNI.AreaOfInterestConfig_SetEnabled(swigCPtr, this, enabled);
  }

  public boolean GetEnabled() {
    return EdgeVisEncoderSDKJNI.AreaOfInterestConfig_GetEnabled(swigCPtr, this);
  }

  public boolean SetBlur(boolean blur) {
    return EdgeVisEncoderSDKJNI.AreaOfInterestConfig_SetBlur(swigCPtr, this, blur);
  }

  public boolean GetBlur() {
    return EdgeVisEncoderSDKJNI.AreaOfInterestConfig_GetBlur(swigCPtr, this);
  }

  public boolean SetBias(int bias) {
    return EdgeVisEncoderSDKJNI.AreaOfInterestConfig_SetBias(swigCPtr, this, bias);
  }

  public int GetBias() {
    return EdgeVisEncoderSDKJNI.AreaOfInterestConfig_GetBias(swigCPtr, this);
  }

  public boolean SetInput(int input) {
    return EdgeVisEncoderSDKJNI.AreaOfInterestConfig_SetInput(swigCPtr, this, input);
  }

  public int GetInput() {
    return EdgeVisEncoderSDKJNI.AreaOfInterestConfig_GetInput(swigCPtr, this);
  }

  public boolean SetColumns(int columns) {
    return EdgeVisEncoderSDKJNI.AreaOfInterestConfig_SetColumns(swigCPtr, this, columns);
  }

  public int GetColumns() {
    return EdgeVisEncoderSDKJNI.AreaOfInterestConfig_GetColumns(swigCPtr, this);
  }

  public boolean SetRows(int rows) {
    return EdgeVisEncoderSDKJNI.AreaOfInterestConfig_SetRows(swigCPtr, this, rows);
  }

  public int GetRows() {
    return EdgeVisEncoderSDKJNI.AreaOfInterestConfig_GetRows(swigCPtr, this);
  }

  public boolean SetRegionMap(Int8List map) {
    // Only the map's native pointer is passed, together with the wrapper itself so that it stays
    // reachable during the call. A null map is sent as pointer 0.
    return EdgeVisEncoderSDKJNI.AreaOfInterestConfig_SetRegionMap(swigCPtr, this, Int8List.getCPtr(map), map);
  }

  public Int8List GetRegionMap() {
    // The returned Int8List is marked as owning, so its own delete frees that native memory.
    return new Int8List(EdgeVisEncoderSDKJNI.AreaOfInterestConfig_GetRegionMap(swigCPtr, this), true);
  }

}
