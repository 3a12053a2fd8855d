/*
 * Wraps a native Analytics object behind a long handle and ownership flag, exposing its actors as
 * an ActorList. delete, called directly or from finalize, frees the object only when this wrapper
 * owns it.
 */
package com.lorrevel.mediastoresdk;

public class Analytics {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Analytics(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Analytics obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Repeat calls do nothing once the handle is zero; clearing ownership first prevents a second
   * delete_Analytics.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_Analytics(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Each call wraps the returned handle in a new ActorList with ownership true, so the caller's
   * list frees it on delete or finalize.
   */
  public ActorList GetActors() {
    return new ActorList(MediaStoreSDKJNI.Analytics_GetActors(swigCPtr, this), true);
  }

  /**
   * Creates a native Analytics object owned by this wrapper.
   */
  public Analytics() {
    this(MediaStoreSDKJNI.new_Analytics(), true);
  }

}
