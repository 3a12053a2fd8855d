/*
 * Presents a sequence of 64-bit values held behind the handle swigCPtr as a List<Long>. Each
 * public list method boxes or unboxes and forwards to a private do* helper, which passes swigCPtr
 * and this to EdgeVisEncoderSDKJNI. Structural changes bump modCount so that AbstractList
 * iterators fail fast. delete, run directly or from finalize, frees the object only when
 * swigCMemOwn is set and then zeroes the handle.
 */
package com.lorrevel.edgevisencodersdk;

import java.util.AbstractList;
import java.util.RandomAccess;

public class Int64List extends AbstractList<Long> implements RandomAccess {
  private transient long swigCPtr;
  /**
   * When true, delete frees the object behind swigCPtr; when false, delete only zeroes the handle.
   */
  protected transient boolean swigCMemOwn;

  protected Int64List(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Int64List obj) {
    // A null list maps to handle 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the free call and swigCPtr is zeroed after it, so a second
        // delete or a later finalize does nothing.
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_Int64List(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Int64List(long[] initialElements) {
    this();
    // Reserves room for every element first: a 3-element array gives reserve(3) followed by three
    // single adds.
    reserve(initialElements.length);
    for (long element : initialElements) {
      add(element);
    }
  }

  public Int64List(Iterable<Long> initialElements) {
    this();
    for (Long element : initialElements) {
      // A null element throws NullPointerException when add unboxes it.
      add(element);
    }
  }

  public Long get(int index) {
    return doGet(index);
  }

  public Long set(int index, Long e) {
    return doSet(index, e);
  }

  public boolean add(Long e) {
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, Long e) {
    modCount++;
    doAdd(index, e);
  }

  public Long remove(int index) {
    modCount++;
    return doRemove(index);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    // AbstractList reaches this from subList(...).clear(), so removing a range is one bridge call.
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

  public Int64List() {
    this(EdgeVisEncoderSDKJNI.new_Int64List__SWIG_0(), true);
  }

  public Int64List(Int64List other) {
    this(EdgeVisEncoderSDKJNI.new_Int64List__SWIG_1(Int64List.getCPtr(other), other), true);
  }

  public long capacity() {
    return EdgeVisEncoderSDKJNI.Int64List_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    EdgeVisEncoderSDKJNI.Int64List_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return EdgeVisEncoderSDKJNI.Int64List_isEmpty(swigCPtr, this);
  }

  public void clear() {
    EdgeVisEncoderSDKJNI.Int64List_clear(swigCPtr, this);
  }

  public Int64List(int n, long value) {
    this(EdgeVisEncoderSDKJNI.new_Int64List__SWIG_2(n, value), true);
  }

  private int doSize() {
    return EdgeVisEncoderSDKJNI.Int64List_doSize(swigCPtr, this);
  }

  private void doAdd(long x) {
    EdgeVisEncoderSDKJNI.Int64List_doAdd__SWIG_0(swigCPtr, this, x);
  }

  private void doAdd(int index, long x) {
    EdgeVisEncoderSDKJNI.Int64List_doAdd__SWIG_1(swigCPtr, this, index, x);
  }

  private long doRemove(int index) {
    return EdgeVisEncoderSDKJNI.Int64List_doRemove(swigCPtr, this, index);
  }

  private long doGet(int index) {
    return EdgeVisEncoderSDKJNI.Int64List_doGet(swigCPtr, this, index);
  }

  private long doSet(int index, long val) {
    return EdgeVisEncoderSDKJNI.Int64List_doSet(swigCPtr, this, index, val);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    EdgeVisEncoderSDKJNI.Int64List_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
