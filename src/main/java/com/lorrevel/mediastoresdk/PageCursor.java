/*
 * A paging position of an id and a timestamp, stored in native memory and read or written through
 * MediaStoreSDKJNI on every call. PagedTimelineQuery hands it out through GetPageCursor and takes
 * it back through SetPageCursor. delete() frees the native object only when this wrapper owns it.
 */
package com.lorrevel.mediastoresdk;

public class PageCursor {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PageCursor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PageCursor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_PageCursor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PageCursor() {
    this(MediaStoreSDKJNI.new_PageCursor(), true);
  }

  public long GetId() {
    return MediaStoreSDKJNI.PageCursor_GetId(swigCPtr, this);
  }

  public long GetTimestamp() {
    return MediaStoreSDKJNI.PageCursor_GetTimestamp(swigCPtr, this);
  }

  /**
   * The id is written straight to the native object, so any query holding this same native cursor
   * sees the change.
   */
  public void SetId(long id) {
    MediaStoreSDKJNI.PageCursor_SetId(swigCPtr, this, id);
  }

  public void SetTimestamp(long timestamp) {
    MediaStoreSDKJNI.PageCursor_SetTimestamp(swigCPtr, this, timestamp);
  }

}
