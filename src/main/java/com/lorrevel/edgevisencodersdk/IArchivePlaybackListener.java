/*
 * Callback class for archive playback. An instance built through the public constructor is
 * connected to a native listener, so native calls to the ArchivePlayback methods can reach
 * overrides in a Java subclass. Calling a method on this base class forwards it to the native
 * implementation through the JNI bridge. Ownership of the native peer can be handed to native code
 * or taken back, and swigDirectorDisconnect drops the pointer without freeing it.
 */
package com.lorrevel.edgevisencodersdk;

public class IArchivePlaybackListener {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected IArchivePlaybackListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IArchivePlaybackListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_IArchivePlaybackListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void ArchivePlaybackAudioAvailable(ArchiveAudio arclib) {
    EdgeVisEncoderSDKJNI.IArchivePlaybackListener_ArchivePlaybackAudioAvailable(swigCPtr, this, ArchiveAudio.getCPtr(arclib), arclib);
  }

  public void ArchivePlaybackFrameAvailable(ArchiveFrame arclib) {
    EdgeVisEncoderSDKJNI.IArchivePlaybackListener_ArchivePlaybackFrameAvailable__SWIG_0(swigCPtr, this, ArchiveFrame.getCPtr(arclib), arclib);
  }

  public void ArchivePlaybackNoFootage() {
    EdgeVisEncoderSDKJNI.IArchivePlaybackListener_ArchivePlaybackNoFootage(swigCPtr, this);
  }

  public void ArchivePlaybackPosition(long position) {
    EdgeVisEncoderSDKJNI.IArchivePlaybackListener_ArchivePlaybackPosition(swigCPtr, this, position);
  }

  /**
   * The enum is passed as its native integer value, so a null state throws NullPointerException
   * before any native call.
   */
  public void ArchivePlaybackStateChanged(ArchivePlaybackState state) {
    EdgeVisEncoderSDKJNI.IArchivePlaybackListener_ArchivePlaybackStateChanged(swigCPtr, this, state.swigValue());
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    EdgeVisEncoderSDKJNI.IArchivePlaybackListener_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    EdgeVisEncoderSDKJNI.IArchivePlaybackListener_change_ownership(this, swigCPtr, true);
  }

  public void ArchivePlaybackFrameAvailable(YCbCrFrame yuv, long index) {
    EdgeVisEncoderSDKJNI.IArchivePlaybackListener_ArchivePlaybackFrameAvailable__SWIG_1(swigCPtr, this, YCbCrFrame.getCPtr(yuv), yuv, index);
  }

  /**
   * Creates an owned native peer and then connects this object to it. The order matters because
   * the connect call needs the pointer that the first step stored.
   */
  public IArchivePlaybackListener() {
    this(EdgeVisEncoderSDKJNI.new_IArchivePlaybackListener(), true);
    EdgeVisEncoderSDKJNI.IArchivePlaybackListener_director_connect(this, swigCPtr, true, true);
  }

}
