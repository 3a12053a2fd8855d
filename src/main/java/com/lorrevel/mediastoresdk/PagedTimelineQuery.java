/*
 * Settings for a paged timeline read: page size, direction and a cursor, all kept in a native
 * object reached through swigCPtr. QueryDirection values cross as their integers through
 * swigValue() and come back through swigToEnum(). GetPageCursor wraps the returned address with
 * ownership, so each call yields a PageCursor that frees its own native memory when deleted.
 * SetPageCursor passes the cursor's address, and a null cursor goes as 0.
 */
package com.lorrevel.mediastoresdk;

public class PagedTimelineQuery {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PagedTimelineQuery(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PagedTimelineQuery obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_PagedTimelineQuery(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PagedTimelineQuery() {
    this(MediaStoreSDKJNI.new_PagedTimelineQuery(), true);
  }

  public long GetPageSize() {
    return MediaStoreSDKJNI.PagedTimelineQuery_GetPageSize(swigCPtr, this);
  }

  public QueryDirection GetQueryDirection() {
    // swigToEnum throws IllegalArgumentException if the native side returns an integer other than
    // 0, 1 or 2.
    return QueryDirection.swigToEnum(MediaStoreSDKJNI.PagedTimelineQuery_GetQueryDirection(swigCPtr, this));
  }

  public PageCursor GetPageCursor() {
    return new PageCursor(MediaStoreSDKJNI.PagedTimelineQuery_GetPageCursor(swigCPtr, this), true);
  }

  public void SetPageSize(long pageSize) {
    MediaStoreSDKJNI.PagedTimelineQuery_SetPageSize(swigCPtr, this, pageSize);
  }

  public void SetQueryDirection(QueryDirection direction) {
    // A null direction throws NullPointerException here, before any native call.
    MediaStoreSDKJNI.PagedTimelineQuery_SetQueryDirection(swigCPtr, this, direction.swigValue());
  }

  public void SetPageCursor(PageCursor pageCursor) {
    MediaStoreSDKJNI.PagedTimelineQuery_SetPageCursor(swigCPtr, this, PageCursor.getCPtr(pageCursor), pageCursor);
  }

  /**
   * Capitalised name, so this is a separate native call and not an override of Object.toString().
   */
  public String ToString() {
    return MediaStoreSDKJNI.PagedTimelineQuery_ToString(swigCPtr, this);
  }

}
