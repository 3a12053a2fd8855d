/*
 * Exposes a sequence of bytes held behind the handle swigCPtr as a List<Byte>. The public list
 * methods convert between Byte and byte and delegate to private do* helpers, each of which calls
 * EdgeVisEncoderSDKJNI with swigCPtr and this. add, remove and removeRange increment modCount so
 * that AbstractList iterators detect changes made during iteration. Ownership follows swigCMemOwn:
 * delete frees only owned objects and leaves the handle at 0.
 */
package com.lorrevel.edgevisencodersdk;

import java.util.AbstractList;
import java.util.RandomAccess;

public class Int8List extends AbstractList<Byte> implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an existing handle; with cMemoryOwn false, this list never frees it.
   */
  protected Int8List(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Int8List obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized on the instance, so finalize and an explicit delete run one after the other; once
   * the first has run, swigCPtr is 0 and later calls skip the free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_Int8List(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Int8List(byte[] initialElements) {
    this();
    // Asks for room for initialElements.length entries before adding them one by one.
    reserve(initialElements.length);
    for (byte element : initialElements) {
      add(element);
    }
  }

  public Int8List(Iterable<Byte> initialElements) {
    this();
    for (Byte element : initialElements) {
      // A null Byte fails with NullPointerException when add unboxes it.
      add(element);
    }
  }

  public Byte get(int index) {
    return doGet(index);
  }

  public Byte set(int index, Byte e) {
    return doSet(index, e);
  }

  public boolean add(Byte e) {
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, Byte e) {
    modCount++;
    doAdd(index, e);
  }

  public Byte remove(int index) {
    modCount++;
    return doRemove(index);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

  public Int8List() {
    this(EdgeVisEncoderSDKJNI.new_Int8List__SWIG_0(), true);
  }

  public Int8List(Int8List other) {
    // A null other passes handle 0 to the copy call.
    this(EdgeVisEncoderSDKJNI.new_Int8List__SWIG_1(Int8List.getCPtr(other), other), true);
  }

  public long capacity() {
    return EdgeVisEncoderSDKJNI.Int8List_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    EdgeVisEncoderSDKJNI.Int8List_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return EdgeVisEncoderSDKJNI.Int8List_isEmpty(swigCPtr, this);
  }

  public void clear() {
    EdgeVisEncoderSDKJNI.Int8List_clear(swigCPtr, this);
  }

  public Int8List(int n, byte value) {
    this(EdgeVisEncoderSDKJNI.new_Int8List__SWIG_2(n, value), true);
  }

  private int doSize() {
    return EdgeVisEncoderSDKJNI.Int8List_doSize(swigCPtr, this);
  }

  private void doAdd(byte x) {
    EdgeVisEncoderSDKJNI.Int8List_doAdd__SWIG_0(swigCPtr, this, x);
  }

  private void doAdd(int index, byte x) {
    EdgeVisEncoderSDKJNI.Int8List_doAdd__SWIG_1(swigCPtr, this, index, x);
  }

  private byte doRemove(int index) {
    return EdgeVisEncoderSDKJNI.Int8List_doRemove(swigCPtr, this, index);
  }

  private byte doGet(int index) {
    return EdgeVisEncoderSDKJNI.Int8List_doGet(swigCPtr, this, index);
  }

  private byte doSet(int index, byte val) {
    return EdgeVisEncoderSDKJNI.Int8List_doSet(swigCPtr, this, index, val);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    EdgeVisEncoderSDKJNI.Int8List_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
