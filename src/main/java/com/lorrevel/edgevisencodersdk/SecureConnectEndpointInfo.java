package com.lorrevel.edgevisencodersdk;

/**
 * Describes one connection endpoint through four properties stored in the object behind swigCPtr:
 * description, listener flag, remote IP and remote port. Each get/set pair is a single
 * EdgeVisEncoderSDKJNI call, so the Java class keeps only the handle and the ownership flag, and a
 * value read back reflects what the bridge holds at that moment.
 */
public class SecureConnectEndpointInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SecureConnectEndpointInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SecureConnectEndpointInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // After delete, swigCPtr is 0, and later getters and setters pass that 0 to the bridge.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_SecureConnectEndpointInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setDescription(String value) {
    EdgeVisEncoderSDKJNI.SecureConnectEndpointInfo_description_set(swigCPtr, this, value);
  }

  public String getDescription() {
    return EdgeVisEncoderSDKJNI.SecureConnectEndpointInfo_description_get(swigCPtr, this);
  }

  public void setIs_listener(boolean value) {
    EdgeVisEncoderSDKJNI.SecureConnectEndpointInfo_is_listener_set(swigCPtr, this, value);
  }

  public boolean getIs_listener() {
    return EdgeVisEncoderSDKJNI.SecureConnectEndpointInfo_is_listener_get(swigCPtr, this);
  }

  public void setRemote_ip(String value) {
    EdgeVisEncoderSDKJNI.SecureConnectEndpointInfo_remote_ip_set(swigCPtr, this, value);
  }

  public String getRemote_ip() {
    return EdgeVisEncoderSDKJNI.SecureConnectEndpointInfo_remote_ip_get(swigCPtr, this);
  }

  public void setRemote_port(int value) {
    EdgeVisEncoderSDKJNI.SecureConnectEndpointInfo_remote_port_set(swigCPtr, this, value);
  }

  public int getRemote_port() {
    return EdgeVisEncoderSDKJNI.SecureConnectEndpointInfo_remote_port_get(swigCPtr, this);
  }

  public SecureConnectEndpointInfo() {
    // Creates an object owned by this wrapper, so delete or finalize frees it.
    this(EdgeVisEncoderSDKJNI.new_SecureConnectEndpointInfo(), true);
  }

}
