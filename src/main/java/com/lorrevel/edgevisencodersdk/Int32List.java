/*
 * Exposes a native list of 32-bit ints as a java.util list of Integer, boxing values on the way
 * out and unboxing them on the way in. Each public List method delegates to a private helper that
 * passes the native pointer to the JNI bridge, and inherited operations such as iteration go
 * through get and size. Calls that change the size bump modCount, so AbstractList iterators can
 * detect changes made during iteration.
 */
package com.lorrevel.edgevisencodersdk;

import java.util.AbstractList;
import java.util.RandomAccess;

public class Int32List extends AbstractList<Integer> implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected Int32List(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(Int32List obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_Int32List(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  private int doGet(int index) {
    return EdgeVisEncoderSDKJNI.Int32List_doGet(swigCPtr, this, index);
  }

  private int doSet(int index, int e) {
    return EdgeVisEncoderSDKJNI.Int32List_doSet(swigCPtr, this, index, e);
  }

  private void doAdd(int e) {
    EdgeVisEncoderSDKJNI.Int32List_doAdd__SWIG_0(swigCPtr, this, e);
  }

  private void doAdd(int index, int e) {
    EdgeVisEncoderSDKJNI.Int32List_doAdd__SWIG_1(swigCPtr, this, index, e);
  }

  private int doRemove(int index) {
    return EdgeVisEncoderSDKJNI.Int32List_doRemove(swigCPtr, this, index);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    EdgeVisEncoderSDKJNI.Int32List_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  private int doSize() {
    return EdgeVisEncoderSDKJNI.Int32List_doSize(swigCPtr, this);
  }

  public Int32List() {
    this(EdgeVisEncoderSDKJNI.new_Int32List__SWIG_0(), true);
  }

  public Int32List(Int32List other) {
    this(EdgeVisEncoderSDKJNI.new_Int32List__SWIG_1(Int32List.getCPtr(other), other), true);
  }

  public long capacity() {
    return EdgeVisEncoderSDKJNI.Int32List_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    EdgeVisEncoderSDKJNI.Int32List_reserve(swigCPtr, this, n);
  }

  public Int32List(int count, int value) {
    this(EdgeVisEncoderSDKJNI.new_Int32List__SWIG_2(count, value), true);
  }

  public boolean isEmpty() {
    return EdgeVisEncoderSDKJNI.Int32List_isEmpty(swigCPtr, this);
  }

  public void clear() {
    EdgeVisEncoderSDKJNI.Int32List_clear(swigCPtr, this);
  }

  /**
   * Appends each element in order through add, so a null element throws NullPointerException when
   * it is unboxed, and the elements before it stay added.
   */
  public Int32List(Iterable<Integer> list) {
    this();
    for (Integer item : list)
      add(item);
  }

  /**
   * Reserves capacity for the whole array first. Each int is then boxed to call add, which unboxes
   * it again for the native call.
   */
  public Int32List(int[] initialElements) {
    this();
    reserve(initialElements.length);

    for (int element : initialElements) {
      add(element);
    }
  }

  public Integer get(int index) {
    return doGet(index);
  }

  /**
   * A null e throws NullPointerException before the native call. modCount is left alone because
   * replacing a value does not change the size.
   */
  public Integer set(int index, Integer e) {
    return doSet(index, e.intValue());
  }

  public boolean add(Integer e) {
    modCount++;
    doAdd(e.intValue());
    return true;
  }

  public void add(int index, Integer e) {
    modCount++;
    doAdd(index, e.intValue());
  }

  public Integer remove(int index) {
    modCount++;
    return doRemove(index);
  }

  /**
   * Passes fromIndex and toIndex through unchanged; for example, subList(1, 3).clear() on this
   * list reaches here as removeRange(1, 3).
   */
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

}
