/*
 * Adapts a native list of Bookmark objects to java.util.List through AbstractList, which supplies
 * iteration, search and subList on top of the overridden size, get, set, add and remove. Each
 * public call passes the list handle to MediaStoreSDKJNI, usually through a private do* helper.
 * add, remove and removeRange bump modCount first, so AbstractList iterators see such changes.
 * Bookmarks returned by get are non-owning views, while those returned by remove and set own their
 * handles. RandomAccess tells generic algorithms that indexed get is the preferred access path.
 */
package com.lorrevel.mediastoresdk;

import java.util.AbstractList;
import java.util.RandomAccess;

public class BookmarkList extends AbstractList<com.lorrevel.mediastoresdk.Bookmark> implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Calls reserve with the array length before appending each element in order; a null array
   * throws NullPointerException.
   */
  public BookmarkList(com.lorrevel.mediastoresdk.Bookmark[] other) {
    this();
    reserve(other.length);
    for (com.lorrevel.mediastoresdk.Bookmark element : other) {
      add(element);
    }
  }

  /**
   * Appends elements one by one in iteration order; no reserve is possible because the count is
   * unknown.
   */
  public BookmarkList(Iterable<com.lorrevel.mediastoresdk.Bookmark> other) {
    this();
    for (com.lorrevel.mediastoresdk.Bookmark element : other) {
      add(element);
    }
  }

  /**
   * Adopts an existing handle; BookmarkPageResult.GetBookmarks uses this with ownership true.
   */
  protected BookmarkList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(BookmarkList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * A zero handle short-circuits. Ownership is cleared before delete_BookmarkList, so the native
   * list is released at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_BookmarkList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  private int doSize() {
    return MediaStoreSDKJNI.BookmarkList_doSize(swigCPtr, this);
  }

  public BookmarkList() {
    this(MediaStoreSDKJNI.new_BookmarkList__SWIG_0(), true);
  }

  /**
   * Hands other's handle, or 0 for null, to the native constructor and owns the list it returns.
   */
  public BookmarkList(BookmarkList other) {
    this(MediaStoreSDKJNI.new_BookmarkList__SWIG_1(BookmarkList.getCPtr(other), other), true);
  }

  /**
   * Forwards count and value's handle, or 0 when value is null, to the native constructor.
   */
  public BookmarkList(int count, com.lorrevel.mediastoresdk.Bookmark value) {
    this(MediaStoreSDKJNI.new_BookmarkList__SWIG_2(count, com.lorrevel.mediastoresdk.Bookmark.getCPtr(value), value), true);
  }

  public long capacity() {
    return MediaStoreSDKJNI.BookmarkList_capacity(swigCPtr, this);
  }

  /**
   * Overrides AbstractList's removeRange-based clear with one native call.
   */
  @Override public void clear() {
    MediaStoreSDKJNI.BookmarkList_clear(swigCPtr, this);
  }

  /**
   * The removed Bookmark is owned by its new wrapper, so its delete frees it with delete_Bookmark.
   */
  private com.lorrevel.mediastoresdk.Bookmark doRemove(int index) {
    return new com.lorrevel.mediastoresdk.Bookmark(MediaStoreSDKJNI.BookmarkList_doRemove(swigCPtr, this, index), true);
  }

  public boolean isEmpty() {
    return MediaStoreSDKJNI.BookmarkList_isEmpty(swigCPtr, this);
  }

  /**
   * Reached through AbstractList subList views, so clearing a subList removes that range natively.
   */
  @Override protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }
  private void doRemoveRange(int fromIndex, int toIndex) {
    MediaStoreSDKJNI.BookmarkList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  public void reserve(long n) {
    MediaStoreSDKJNI.BookmarkList_reserve(swigCPtr, this, n);
  }

  @Override
    public int size() {
    return doSize();
  }

  @Override public void add(int index, com.lorrevel.mediastoresdk.Bookmark x) {
    modCount++;
    doAdd(index, x);
  }

  /**
   * Always true, since the element is appended unconditionally.
   */
  @Override
    public boolean add(com.lorrevel.mediastoresdk.Bookmark x) {
    modCount++;
    doAdd(x);
    return true;
  }

  private void doAdd(int index, com.lorrevel.mediastoresdk.Bookmark x) {
    MediaStoreSDKJNI.BookmarkList_doAdd__SWIG_1(swigCPtr, this, index, com.lorrevel.mediastoresdk.Bookmark.getCPtr(x), x);
  }

  private void doAdd(com.lorrevel.mediastoresdk.Bookmark x) {
    MediaStoreSDKJNI.BookmarkList_doAdd__SWIG_0(swigCPtr, this, com.lorrevel.mediastoresdk.Bookmark.getCPtr(x), x);
  }

  @Override public com.lorrevel.mediastoresdk.Bookmark get(int index) {
    return doGet(index);
  }

  /**
   * The modCount increment precedes removal so fail-fast iterators notice it.
   */
  @Override public com.lorrevel.mediastoresdk.Bookmark remove(int index) {
    modCount++;
    return doRemove(index);
  }

  /**
   * Replacing an element is not structural, so modCount is left unchanged, as AbstractList
   * expects.
   */
  @Override public com.lorrevel.mediastoresdk.Bookmark set(int index, com.lorrevel.mediastoresdk.Bookmark val) {
    return doSet(index, val);
  }

  /**
   * Non-owning wrapper: its delete clears its handle without calling delete_Bookmark.
   */
  private com.lorrevel.mediastoresdk.Bookmark doGet(int index) {
    return new com.lorrevel.mediastoresdk.Bookmark(MediaStoreSDKJNI.BookmarkList_doGet(swigCPtr, this, index), false);
  }

  /**
   * Returns the displaced Bookmark wrapped with ownership true.
   */
  private com.lorrevel.mediastoresdk.Bookmark doSet(int index, com.lorrevel.mediastoresdk.Bookmark val) {
    return new com.lorrevel.mediastoresdk.Bookmark(MediaStoreSDKJNI.BookmarkList_doSet(swigCPtr, this, index, com.lorrevel.mediastoresdk.Bookmark.getCPtr(val), val), true);
  }

}
