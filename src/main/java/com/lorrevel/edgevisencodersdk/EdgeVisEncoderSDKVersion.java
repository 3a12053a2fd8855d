/*
 * Reports SDK version and build information through static methods, each a single native call that
 * needs no instance. The instance side only repeats the pointer-and-ownership pattern of the other
 * wrappers: the public constructor allocates an owned native object, delete() frees it at most
 * once and zeroes the address, and finalize() calls delete().
 */
package com.lorrevel.edgevisencodersdk;

public class EdgeVisEncoderSDKVersion {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected EdgeVisEncoderSDKVersion(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Static, so it works without constructing or deleting a wrapper.
   */
  public static int GetBuildNumber() {
    return EdgeVisEncoderSDKJNI.EdgeVisEncoderSDKVersion_GetBuildNumber();
  }

  public static String GetSCMVersionHash() {
    return EdgeVisEncoderSDKJNI.EdgeVisEncoderSDKVersion_GetSCMVersionHash();
  }

  public static String GetSCMVersionSource() {
    return EdgeVisEncoderSDKJNI.EdgeVisEncoderSDKVersion_GetSCMVersionSource();
  }

  public static String GetVersion() {
    return EdgeVisEncoderSDKJNI.EdgeVisEncoderSDKVersion_GetVersion();
  }

  protected static long getCPtr(EdgeVisEncoderSDKVersion obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_EdgeVisEncoderSDKVersion(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Passes true, so this wrapper owns the new native object and must release it through delete()
   * or finalization.
   */
  public EdgeVisEncoderSDKVersion() {
    this(EdgeVisEncoderSDKJNI.new_EdgeVisEncoderSDKVersion(), true);
  }

}
