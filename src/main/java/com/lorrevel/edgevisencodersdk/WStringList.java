package com.lorrevel.edgevisencodersdk;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * List view over a native string list reached through swigCPtr. Every read and write is a JNI
 * call, so the Java side caches nothing.
 */
public class WStringList extends AbstractList<String> implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected WStringList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  private void doAdd(String x) {
    EdgeVisEncoderSDKJNI.WStringList_doAdd__SWIG_0(swigCPtr, this, x);
  }

  private String doGet(int index) {
    return EdgeVisEncoderSDKJNI.WStringList_doGet(swigCPtr, this, index);
  }

  private String doRemove(int index) {
    return EdgeVisEncoderSDKJNI.WStringList_doRemove(swigCPtr, this, index);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    EdgeVisEncoderSDKJNI.WStringList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  private String doSet(int index, String e) {
    return EdgeVisEncoderSDKJNI.WStringList_doSet(swigCPtr, this, index, e);
  }

  private int doSize() {
    return EdgeVisEncoderSDKJNI.WStringList_doSize(swigCPtr, this);
  }

  /**
   * Returns 0 for a null wrapper, so native code receives a null pointer.
   */
  protected static long getCPtr(WStringList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public long capacity() {
    return EdgeVisEncoderSDKJNI.WStringList_capacity(swigCPtr, this);
  }

  public void clear() {
    EdgeVisEncoderSDKJNI.WStringList_clear(swigCPtr, this);
  }

  /**
   * Frees the native list only when this wrapper owns it. Ownership is cleared before the native
   * call and the pointer is zeroed, so a second call or finalize does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_WStringList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public boolean isEmpty() {
    return EdgeVisEncoderSDKJNI.WStringList_isEmpty(swigCPtr, this);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    // Structural changes bump modCount so AbstractList iterators fail fast. set() leaves it alone
    // because the size does not change.
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public void reserve(long n) {
    EdgeVisEncoderSDKJNI.WStringList_reserve(swigCPtr, this, n);
  }

  public int size() {
    return doSize();
  }

  private void doAdd(int index, String x) {
    EdgeVisEncoderSDKJNI.WStringList_doAdd__SWIG_1(swigCPtr, this, index, x);
  }

  public String get(int index) {
    return doGet(index);
  }

  public String remove(int index) {
    modCount++;
    return doRemove(index);
  }

  public String set(int index, String x) {
    return doSet(index, x);
  }

  public boolean add(String x) {
    modCount++;
    doAdd(x);
    return true;
  }

  public WStringList(String[] initialElements) {
    // Reserving first avoids repeated native regrowth while adding. A null array throws
    // NullPointerException.
    this();
    reserve(initialElements.length);

    for (String element : initialElements) {
      add(element);
    }
  }

  public void add(int index, String x) {
    modCount++;
    doAdd(index, x);
  }

  public WStringList(java.lang.Iterable<String> initialElements) {
    this();
    for (String element : initialElements) {
      add(element);
    }
  }

  public WStringList() {
    this(EdgeVisEncoderSDKJNI.new_WStringList__SWIG_0(), true);
  }

  public WStringList(WStringList other) {
    // The copy gets its own native list, owned by the new wrapper.
    this(EdgeVisEncoderSDKJNI.new_WStringList__SWIG_1(WStringList.getCPtr(other), other), true);
  }

  public WStringList(int count, String value) {
    this(EdgeVisEncoderSDKJNI.new_WStringList__SWIG_2(count, value), true);
  }

}
