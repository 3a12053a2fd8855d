/*
 * Holds a native description of one camera input: its name, numeric ID, enabled flag and PTZ
 * settings, all read through the JNI bridge class. There are no setters, so the values are fixed
 * when the native object is created from six arguments or built from another CameraProfile.
 */
package com.lorrevel.edgevisencodersdk;

public class CameraProfile {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CameraProfile(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CameraProfile obj) {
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
        EdgeVisEncoderSDKJNI.delete_CameraProfile(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String InputName() {
    return EdgeVisEncoderSDKJNI.CameraProfile_InputName(swigCPtr, this);
  }

  /**
   * Java byte is signed, so a stored ID above 127 reads back negative, for example 200 as -56; use
   * InputID() & 0xFF to get 0 to 255. PTZAddress behaves the same way.
   */
  public byte InputID() {
    return EdgeVisEncoderSDKJNI.CameraProfile_InputID(swigCPtr, this);
  }

  public boolean Enabled() {
    return EdgeVisEncoderSDKJNI.CameraProfile_Enabled(swigCPtr, this);
  }

  public boolean PTZEnabled() {
    return EdgeVisEncoderSDKJNI.CameraProfile_PTZEnabled(swigCPtr, this);
  }

  public String PTZProtocol() {
    return EdgeVisEncoderSDKJNI.CameraProfile_PTZProtocol(swigCPtr, this);
  }

  public byte PTZAddress() {
    return EdgeVisEncoderSDKJNI.CameraProfile_PTZAddress(swigCPtr, this);
  }

  public CameraProfile(String inputName, byte inputID, boolean enabled, boolean PTZEnabled, String ptzProtocol, byte ptzAddress) {
    this(EdgeVisEncoderSDKJNI.new_CameraProfile__SWIG_0(inputName, inputID, enabled, PTZEnabled, ptzProtocol, ptzAddress), true);
  }

  /**
   * Builds a new native object from rhs, owned by this wrapper; a null rhs sends native address 0.
   */
  public CameraProfile(CameraProfile rhs) {
    this(EdgeVisEncoderSDKJNI.new_CameraProfile__SWIG_1(CameraProfile.getCPtr(rhs), rhs), true);
  }

}
