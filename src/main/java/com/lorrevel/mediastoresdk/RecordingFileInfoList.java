/*
 * Presents a native list of RecordingFileInfo objects as a random-access java.util.List. The
 * list's storage stays on the native side, behind the handle in swigCPtr. Each overridden list
 * operation goes through a private do* helper or straight to a static MediaStoreSDKJNI call.
 * Structural changes bump modCount, so iterators inherited from AbstractList fail fast. The native
 * list is freed by delete or finalize only when swigCMemOwn is set, and the handle is zero
 * afterwards.
 */
package com.lorrevel.mediastoresdk;

public class RecordingFileInfoList extends java.util.AbstractList<RecordingFileInfo> implements java.util.RandomAccess {
  /**
   * Native address of the list. It is zero after delete, and getCPtr also returns zero for a null
   * wrapper.
   */
  private transient long swigCPtr;
  /**
   * When true, delete frees the native list; a wrapper built with false only borrows it.
   */
  protected transient boolean swigCMemOwn;

  protected RecordingFileInfoList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RecordingFileInfoList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears the ownership flag before the native free and zeroes the handle after it, so a second
   * call from code or from finalize does nothing. Being synchronized keeps two threads from
   * freeing the same list.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_RecordingFileInfoList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  private void doAdd(int index, RecordingFileInfo x) {
    MediaStoreSDKJNI.RecordingFileInfoList_doAdd__SWIG_1(swigCPtr, this, index, RecordingFileInfo.getCPtr(x), x);
  }

  private void doAdd(RecordingFileInfo x) {
    MediaStoreSDKJNI.RecordingFileInfoList_doAdd__SWIG_0(swigCPtr, this, RecordingFileInfo.getCPtr(x), x);
  }

  private RecordingFileInfo doGet(int index) {
    // The element comes back with ownership false, so deleting it never frees storage held by the
    // list.
    return new RecordingFileInfo(MediaStoreSDKJNI.RecordingFileInfoList_doGet(swigCPtr, this, index), false);
  }

  private RecordingFileInfo doRemove(int index) {
    // Built with ownership true, so the returned wrapper frees its native element when deleted or
    // finalized.
    return new RecordingFileInfo(MediaStoreSDKJNI.RecordingFileInfoList_doRemove(swigCPtr, this, index), true);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    MediaStoreSDKJNI.RecordingFileInfoList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  private RecordingFileInfo doSet(int index, RecordingFileInfo x) {
    // As with doRemove, the wrapper handed back for the replaced slot owns its native object.
    return new RecordingFileInfo(MediaStoreSDKJNI.RecordingFileInfoList_doSet(swigCPtr, this, index, RecordingFileInfo.getCPtr(x), x), true);
  }

  private int doSize() {
    return MediaStoreSDKJNI.RecordingFileInfoList_doSize(swigCPtr, this);
  }

  public RecordingFileInfoList(RecordingFileInfoList other) {
    this(MediaStoreSDKJNI.new_RecordingFileInfoList__SWIG_1(getCPtr(other), other), true);
  }

  public RecordingFileInfoList(Iterable<RecordingFileInfo> other) {
    this();
    for (RecordingFileInfo element : other)
      add(element);
  }

  public RecordingFileInfoList(RecordingFileInfo[] other) {
    this();
    // Reserves room for the whole array before any add. A null array throws NullPointerException
    // here, before the loop starts.
    reserve(other.length);
    for (RecordingFileInfo element : other)
      add(element);
  }

  public long capacity() {
    return MediaStoreSDKJNI.RecordingFileInfoList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    MediaStoreSDKJNI.RecordingFileInfoList_reserve(swigCPtr, this, n);
  }

  public RecordingFileInfoList() {
    this(MediaStoreSDKJNI.new_RecordingFileInfoList__SWIG_0(), true);
  }

  public boolean isEmpty() {
    return MediaStoreSDKJNI.RecordingFileInfoList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    MediaStoreSDKJNI.RecordingFileInfoList_clear(swigCPtr, this);
  }

  public RecordingFileInfoList(int count, RecordingFileInfo value) {
    this(MediaStoreSDKJNI.new_RecordingFileInfoList__SWIG_2(count, RecordingFileInfo.getCPtr(value), value), true);
  }

  public int size() {
    return doSize();
  }

  public void add(int index, RecordingFileInfo x) {
    // Only size-changing calls bump modCount; set leaves it alone, matching the AbstractList rule
    // for structural changes.
    ++modCount;
    doAdd(index, x);
  }

  public RecordingFileInfo get(int index) {
    return doGet(index);
  }

  public RecordingFileInfo set(int index, RecordingFileInfo val) {
    return doSet(index, val);
  }

  public boolean add(RecordingFileInfo x) {
    ++modCount;
    doAdd(x);
    // Always returns true, as the Collection contract requires for a list that accepts every add.
    return true;
  }

  public RecordingFileInfo remove(int index) {
    ++modCount;
    return doRemove(index);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    ++modCount;
    doRemoveRange(fromIndex, toIndex);
  }

}
