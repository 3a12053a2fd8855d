/*
 * Wraps a native bookmark record behind a long handle, returning its id, version, name,
 * description, timestamp and channel number by forwarding the handle to MediaStoreSDKJNI getters.
 * The wrapper frees the native object in delete, or in finalize, only when it owns it. After
 * delete, the getters pass handle 0.
 */
package com.lorrevel.mediastoresdk;

public class Bookmark {
  /**
   * Zero after delete; transient keeps the raw handle out of Java serialization.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Bookmark(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Null becomes 0 so BookmarkList can pass a missing Bookmark to native calls.
   */
  protected static long getCPtr(Bookmark obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before delete_Bookmark and the handle zeroed after, so repeated or
   * concurrent calls free the object at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_Bookmark(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int BookmarkID() {
    return MediaStoreSDKJNI.Bookmark_BookmarkID(swigCPtr, this);
  }

  public int Version() {
    return MediaStoreSDKJNI.Bookmark_Version(swigCPtr, this);
  }

  public String Name() {
    return MediaStoreSDKJNI.Bookmark_Name(swigCPtr, this);
  }

  public String Description() {
    return MediaStoreSDKJNI.Bookmark_Description(swigCPtr, this);
  }

  /**
   * Returned as a long with no conversion on the Java side.
   */
  public long Timestamp() {
    return MediaStoreSDKJNI.Bookmark_Timestamp(swigCPtr, this);
  }

  public int ChannelNumber() {
    return MediaStoreSDKJNI.Bookmark_ChannelNumber(swigCPtr, this);
  }

  /**
   * Allocates a native Bookmark and owns it.
   */
  public Bookmark() {
    this(MediaStoreSDKJNI.new_Bookmark(), true);
  }

}
