/*
 * Exposes a native list of RecordingsListPair values as a random-access java.util.List whose
 * storage stays behind swigCPtr. Reads and writes go through private do* helpers to
 * MediaStoreSDKJNI. Elements come back as a new RecordingsListPair wrapper on every call, so two
 * get calls for one index give distinct Java objects. add, remove and removeRange bump modCount
 * for AbstractList's fail-fast iterators.
 */
package com.lorrevel.mediastoresdk;

public class RecordingsList extends java.util.AbstractList<RecordingsListPair> implements java.util.RandomAccess {
  private transient long swigCPtr;
  /**
   * Every public constructor sets this flag, and it decides whether delete frees the native list.
   */
  protected transient boolean swigCMemOwn;

  protected RecordingsList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RecordingsList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_RecordingsList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  private void doAdd(int index, RecordingsListPair x) {
    MediaStoreSDKJNI.RecordingsList_doAdd__SWIG_1(swigCPtr, this, index, RecordingsListPair.getCPtr(x), x);
  }

  private void doAdd(RecordingsListPair x) {
    MediaStoreSDKJNI.RecordingsList_doAdd__SWIG_0(swigCPtr, this, RecordingsListPair.getCPtr(x), x);
  }

  private RecordingsListPair doGet(int index) {
    // Borrowed wrapper: its ownership is false because the pair still belongs to the list.
    return new RecordingsListPair(MediaStoreSDKJNI.RecordingsList_doGet(swigCPtr, this, index), false);
  }

  private RecordingsListPair doRemove(int index) {
    // The removed pair comes back in an owning wrapper that frees it on delete.
    return new RecordingsListPair(MediaStoreSDKJNI.RecordingsList_doRemove(swigCPtr, this, index), true);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    MediaStoreSDKJNI.RecordingsList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  private RecordingsListPair doSet(int index, RecordingsListPair x) {
    return new RecordingsListPair(MediaStoreSDKJNI.RecordingsList_doSet(swigCPtr, this, index, RecordingsListPair.getCPtr(x), x), true);
  }

  private int doSize() {
    return MediaStoreSDKJNI.RecordingsList_doSize(swigCPtr, this);
  }

  public RecordingsList(RecordingsList other) {
    this(MediaStoreSDKJNI.new_RecordingsList__SWIG_1(getCPtr(other), other), true);
  }

  public RecordingsList(Iterable<RecordingsListPair> other) {
    // Starts from an empty native list and appends one element at a time through add, which bumps
    // modCount for each element.
    this();
    for (RecordingsListPair element : other)
      add(element);
  }

  public RecordingsList(RecordingsListPair[] other) {
    this();
    reserve(other.length);
    for (RecordingsListPair element : other)
      add(element);
  }

  public long capacity() {
    return MediaStoreSDKJNI.RecordingsList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    MediaStoreSDKJNI.RecordingsList_reserve(swigCPtr, this, n);
  }

  public RecordingsList() {
    this(MediaStoreSDKJNI.new_RecordingsList__SWIG_0(), true);
  }

  public boolean isEmpty() {
    return MediaStoreSDKJNI.RecordingsList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    MediaStoreSDKJNI.RecordingsList_clear(swigCPtr, this);
  }

  public RecordingsList(int count, RecordingsListPair value) {
    // Builds the native list from count and value in one call; both value's native address and the
    // object itself are passed.
    this(MediaStoreSDKJNI.new_RecordingsList__SWIG_2(count, RecordingsListPair.getCPtr(value), value), true);
  }

  public int size() {
    // size, and with it the bounds of AbstractList's iterator, always asks the native side instead
    // of keeping a count in Java.
    return doSize();
  }

  public void add(int index, RecordingsListPair x) {
    ++modCount;
    doAdd(index, x);
  }

  public RecordingsListPair get(int index) {
    return doGet(index);
  }

  public RecordingsListPair set(int index, RecordingsListPair val) {
    return doSet(index, val);
  }

  public boolean add(RecordingsListPair x) {
    ++modCount;
    doAdd(x);
    return true;
  }

  public RecordingsListPair remove(int index) {
    ++modCount;
    return doRemove(index);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    // AbstractList calls removeRange from subList(...).clear(). Its contract makes fromIndex
    // inclusive and toIndex exclusive, so (2, 5) means indexes 2, 3 and 4, forwarded in one native
    // call.
    ++modCount;
    doRemoveRange(fromIndex, toIndex);
  }

}
