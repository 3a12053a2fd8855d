/*
 * Backs a java.util.List of Java strings with a native string list reached through swigCPtr.
 * Unlike the element-wrapper lists, strings cross the boundary as plain String values, so get, set
 * and remove return Java strings with no ownership flag to manage. Otherwise it behaves like the
 * sibling lists: do* helpers forward to MediaStoreSDKJNI, structural changes bump modCount, and
 * delete frees the native list once when owned.
 */
package com.lorrevel.mediastoresdk;

public class StringList extends java.util.AbstractList<String> implements java.util.RandomAccess {
  private transient long swigCPtr;
  /**
   * Decides whether delete frees the native list; every public constructor sets it to true.
   */
  protected transient boolean swigCMemOwn;

  protected StringList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StringList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Zeroing swigCPtr after the free makes repeated delete calls, including the one from finalize,
   * do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_StringList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  private void doAdd(int index, String x) {
    MediaStoreSDKJNI.StringList_doAdd__SWIG_1(swigCPtr, this, index, x);
  }

  private void doAdd(String x) {
    MediaStoreSDKJNI.StringList_doAdd__SWIG_0(swigCPtr, this, x);
  }

  private String doGet(int index) {
    return MediaStoreSDKJNI.StringList_doGet(swigCPtr, this, index);
  }

  private String doRemove(int index) {
    return MediaStoreSDKJNI.StringList_doRemove(swigCPtr, this, index);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    MediaStoreSDKJNI.StringList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  private String doSet(int index, String x) {
    // Returns the string the native side reports for the replaced slot; the new value is passed as
    // a Java String.
    return MediaStoreSDKJNI.StringList_doSet(swigCPtr, this, index, x);
  }

  private int doSize() {
    return MediaStoreSDKJNI.StringList_doSize(swigCPtr, this);
  }

  public StringList(StringList other) {
    this(MediaStoreSDKJNI.new_StringList__SWIG_1(getCPtr(other), other), true);
  }

  public StringList(Iterable<String> other) {
    // Delegating to this() creates the empty owned native list before the loop appends each
    // element through add.
    this();
    for (String element : other)
      add(element);
  }

  public StringList(String[] other) {
    this();
    reserve(other.length);
    for (String element : other)
      add(element);
  }

  public long capacity() {
    return MediaStoreSDKJNI.StringList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    MediaStoreSDKJNI.StringList_reserve(swigCPtr, this, n);
  }

  public StringList() {
    this(MediaStoreSDKJNI.new_StringList__SWIG_0(), true);
  }

  public boolean isEmpty() {
    return MediaStoreSDKJNI.StringList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    MediaStoreSDKJNI.StringList_clear(swigCPtr, this);
  }

  public StringList(int count, String value) {
    // Builds the native list from count and value in one call, without going through add or
    // touching modCount.
    this(MediaStoreSDKJNI.new_StringList__SWIG_2(count, value), true);
  }

  public int size() {
    return doSize();
  }

  public void add(int index, String x) {
    ++modCount;
    doAdd(index, x);
  }

  public String get(int index) {
    return doGet(index);
  }

  public String set(int index, String val) {
    return doSet(index, val);
  }

  public boolean add(String x) {
    ++modCount;
    doAdd(x);
    return true;
  }

  public String remove(int index) {
    ++modCount;
    return doRemove(index);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    ++modCount;
    doRemoveRange(fromIndex, toIndex);
  }

}
