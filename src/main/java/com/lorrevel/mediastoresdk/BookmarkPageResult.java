/*
 * Wraps one native page of bookmark results: the bookmarks themselves plus forward and backwards
 * PageCursor objects. Each getter makes a new owning wrapper from the handle MediaStoreSDKJNI
 * returns. delete or finalize frees the page only when this wrapper owns it.
 */
package com.lorrevel.mediastoresdk;

public class BookmarkPageResult {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected BookmarkPageResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(BookmarkPageResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clears ownership before delete_BookmarkPageResult and zeroes the handle after, so repeated
   * calls have no further effect.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_BookmarkPageResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Every call builds a new BookmarkList that owns the returned handle; delete it, or leave it to
   * finalize.
   */
  public BookmarkList GetBookmarks() {
    return new BookmarkList(MediaStoreSDKJNI.BookmarkPageResult_GetBookmarks(swigCPtr, this), true);
  }

  /**
   * Wrapped with ownership true, so the PageCursor wrapper is responsible for freeing the returned
   * handle.
   */
  public PageCursor GetForwardCursor() {
    return new PageCursor(MediaStoreSDKJNI.BookmarkPageResult_GetForwardCursor(swigCPtr, this), true);
  }

  /**
   * Same ownership as the forward cursor: the new PageCursor owns its handle.
   */
  public PageCursor GetBackwardsCursor() {
    return new PageCursor(MediaStoreSDKJNI.BookmarkPageResult_GetBackwardsCursor(swigCPtr, this), true);
  }

  public BookmarkPageResult() {
    this(MediaStoreSDKJNI.new_BookmarkPageResult(), true);
  }

}
