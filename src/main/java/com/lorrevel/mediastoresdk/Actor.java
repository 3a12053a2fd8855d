/*
 * Wraps a native Actor reached through a long handle, and every getter forwards that handle and
 * this to one MediaStoreSDKJNI call, returning its result unchanged. A constructor sets the handle
 * and an ownership flag once. delete, called directly or from finalize, frees the native object
 * only when this wrapper owns it, then zeroes the handle.
 */
package com.lorrevel.mediastoresdk;

public class Actor {
  /**
   * Handle passed to every native call; it becomes zero after delete. Being transient, it is
   * skipped by Java serialization.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Actor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps null to handle 0, so list wrappers can pass a missing Actor to native calls without a
   * NullPointerException.
   */
  protected static long getCPtr(Actor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Safe to call repeatedly: once the handle is zero nothing happens. Ownership is cleared before
   * delete_Actor, so a later call from finalize cannot free the same object again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_Actor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int GetX() {
    return MediaStoreSDKJNI.Actor_GetX(swigCPtr, this);
  }

  public int GetY() {
    return MediaStoreSDKJNI.Actor_GetY(swigCPtr, this);
  }

  public int GetHeight() {
    return MediaStoreSDKJNI.Actor_GetHeight(swigCPtr, this);
  }

  public int GetWidth() {
    return MediaStoreSDKJNI.Actor_GetWidth(swigCPtr, this);
  }

  public int GetCentreX() {
    return MediaStoreSDKJNI.Actor_GetCentreX(swigCPtr, this);
  }

  public int GetCentreY() {
    return MediaStoreSDKJNI.Actor_GetCentreY(swigCPtr, this);
  }

  public int GetFrameWidth() {
    return MediaStoreSDKJNI.Actor_GetFrameWidth(swigCPtr, this);
  }

  public int GetFrameHeight() {
    return MediaStoreSDKJNI.Actor_GetFrameHeight(swigCPtr, this);
  }

  public boolean IsAlert() {
    return MediaStoreSDKJNI.Actor_IsAlert(swigCPtr, this);
  }

  public int GetActorID() {
    return MediaStoreSDKJNI.Actor_GetActorID(swigCPtr, this);
  }

  public boolean IsMaintained() {
    return MediaStoreSDKJNI.Actor_IsMaintained(swigCPtr, this);
  }

  public String ToString() {
    return MediaStoreSDKJNI.Actor_ToString(swigCPtr, this);
  }

  /**
   * Creates a new native Actor and takes ownership, so delete or finalize will release it.
   */
  public Actor() {
    this(MediaStoreSDKJNI.new_Actor(), true);
  }

}
