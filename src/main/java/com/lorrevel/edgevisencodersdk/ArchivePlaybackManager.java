/*
 * Java handle for a native archive playback controller. Listing recordings, adding bookmarks, and
 * starting, stopping, seeking and changing the speed of playback all go to EdgeVisEncoderSDKJNI
 * with the stored pointer. Speed and state cross the native boundary as ints and are mapped
 * through the swigToEnum lookups of ArchivePlaybackSpeed and ArchivePlaybackState. The no-argument
 * constructor creates and owns the native manager, and delete frees it once.
 */
package com.lorrevel.edgevisencodersdk;

public class ArchivePlaybackManager {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ArchivePlaybackManager(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ArchivePlaybackManager obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public boolean AddBookmark(int channelId, long timestamp, String name, String description) {
    return EdgeVisEncoderSDKJNI.ArchivePlaybackManager_AddBookmark(swigCPtr, this, channelId, timestamp, name, description);
  }

  public boolean CanControlPlayback() {
    return EdgeVisEncoderSDKJNI.ArchivePlaybackManager_CanControlPlayback(swigCPtr, this);
  }

  public ArchivePlaybackSpeed GetPlaybackSpeed() {
    // Throws IllegalArgumentException if the native side returns an int that matches no
    // ArchivePlaybackSpeed constant.
    return ArchivePlaybackSpeed.swigToEnum(EdgeVisEncoderSDKJNI.ArchivePlaybackManager_GetPlaybackSpeed(swigCPtr, this));
  }

  public ArchivePlaybackState GetPlaybackState() {
    return ArchivePlaybackState.swigToEnum(EdgeVisEncoderSDKJNI.ArchivePlaybackManager_GetPlaybackState(swigCPtr, this));
  }

  public ArchiveRecordingInfo ListRecordings(byte inputOrChannel, long fromTime, long toTime) {
    // The result is wrapped as owning, so the returned ArchiveRecordingInfo is responsible for
    // freeing that native object.
    return new ArchiveRecordingInfo(EdgeVisEncoderSDKJNI.ArchivePlaybackManager_ListRecordings(swigCPtr, this, inputOrChannel, fromTime, toTime), true);
  }

  public void SetPlaybackPosition(long timeOffset) {
    EdgeVisEncoderSDKJNI.ArchivePlaybackManager_SetPlaybackPosition(swigCPtr, this, timeOffset);
  }

  public void SetPlaybackSpeed(ArchivePlaybackSpeed speed) {
    // A null speed throws NullPointerException before any native call, because swigValue is read
    // from the argument.
    EdgeVisEncoderSDKJNI.ArchivePlaybackManager_SetPlaybackSpeed(swigCPtr, this, speed.swigValue());
  }

  public void StartPlayback(long fromTime) {
    EdgeVisEncoderSDKJNI.ArchivePlaybackManager_StartPlayback(swigCPtr, this, fromTime);
  }

  public void StopPlayback() {
    EdgeVisEncoderSDKJNI.ArchivePlaybackManager_StopPlayback(swigCPtr, this);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_ArchivePlaybackManager(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public ArchivePlaybackManager() {
    this(EdgeVisEncoderSDKJNI.new_ArchivePlaybackManager(), true);
  }

}
