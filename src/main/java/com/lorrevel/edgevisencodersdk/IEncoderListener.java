/*
 * Encoder event callbacks for disk space alerts, event delivery, media stream and server link
 * state, and VPTZ updates. The public constructor ties this object to a native peer so that native
 * notifications can reach Java overrides, and the base methods forward to native code.
 * ISecureEncoderListener sets this class's pointer and ownership flag through the protected
 * constructor.
 */
package com.lorrevel.edgevisencodersdk;

public class IEncoderListener {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected IEncoderListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IEncoderListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_IEncoderListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void ArchiveDiskSpaceAlert(byte state) {
    EdgeVisEncoderSDKJNI.IEncoderListener_ArchiveDiskSpaceAlert(swigCPtr, this, state);
  }

  public void EventDelivered(int eventId) {
    EdgeVisEncoderSDKJNI.IEncoderListener_EventDelivered(swigCPtr, this, eventId);
  }

  public void MediaStreamStateChanged(MediaStreamState state) {
    EdgeVisEncoderSDKJNI.IEncoderListener_MediaStreamStateChanged(swigCPtr, this, state.swigValue());
  }

  /**
   * Both enums are converted to their native integer values, so if either is null the call throws
   * before anything is forwarded.
   */
  public void ServerStateChanged(ServerLinkState state, ServerLinkError error) {
    EdgeVisEncoderSDKJNI.IEncoderListener_ServerStateChanged(swigCPtr, this, state.swigValue(), error.swigValue());
  }

  public void VPTZUpdated(short x, short y, short z, short tx, short ty, short tz) {
    EdgeVisEncoderSDKJNI.IEncoderListener_VPTZUpdated(swigCPtr, this, x, y, z, tx, ty, tz);
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Once the flag is cleared, delete and finalize no longer free the native listener, and the
   * native side is told of the change.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    EdgeVisEncoderSDKJNI.IEncoderListener_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    EdgeVisEncoderSDKJNI.IEncoderListener_change_ownership(this, swigCPtr, true);
  }

  public IEncoderListener() {
    this(EdgeVisEncoderSDKJNI.new_IEncoderListener(), true);
    EdgeVisEncoderSDKJNI.IEncoderListener_director_connect(this, swigCPtr, true, true);
  }

}
