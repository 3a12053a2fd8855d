/*
 * A java.util.List of Byte whose elements live in a native container reached through the address
 * in swigCPtr, with every read and write forwarded to a static MediaStoreSDKJNI call that gets
 * that address and this object. The public List methods raise modCount where the size changes and
 * then call the private do methods, which make the native call. delete() releases the native
 * container once, and only when this wrapper owns it, and finalize() calls delete() as a fallback.
 */
package com.lorrevel.mediastoresdk;

import java.util.AbstractList;
import java.util.RandomAccess;

public class Int8List extends AbstractList<Byte> implements RandomAccess {
  /**
   * Native address of the container, or 0 once delete() has run.
   */
  private transient long swigCPtr;
  /**
   * True when delete() must free the native container; a wrapper built with false only clears its
   * address.
   */
  protected transient boolean swigCMemOwn;

  protected Int8List(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Int8List obj) {
    // A null list maps to address 0, so callers can pass a missing list without a null check.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The flag is cleared before freeing and the address is then zeroed, so a second delete() or a
   * later finalize() finds 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_Int8List(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Int8List(int initialSize, byte initialElement) {
    this(MediaStoreSDKJNI.new_Int8List__SWIG_2(initialSize, initialElement), true);
  }

  public long capacity() {
    return MediaStoreSDKJNI.Int8List_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    MediaStoreSDKJNI.Int8List_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return MediaStoreSDKJNI.Int8List_isEmpty(swigCPtr, this);
  }

  public void clear() {
    MediaStoreSDKJNI.Int8List_clear(swigCPtr, this);
  }

  public Int8List() {
    this(MediaStoreSDKJNI.new_Int8List__SWIG_0(), true);
  }

  public Int8List(Int8List other) {
    this(MediaStoreSDKJNI.new_Int8List__SWIG_1(getCPtr(other), other), true);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    // Raising modCount lets AbstractList iterators fail fast if the list shrinks while they run;
    // set() leaves it alone because the size does not change.
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public Int8List(byte[] collection) {
    this();
    // Capacity for all the bytes is requested first, so a 1000-byte array is then added one
    // element at a time without the container growing on the way.
    reserve(collection.length);
    for (byte e : collection) {
      add(e);
    }
  }

  public Int8List(Iterable<Byte> collection) {
    this();
    // Each Byte is unboxed here, so a null element throws NullPointerException partway through,
    // leaving the bytes before it already added.
    for (byte e : collection) {
      add(e);
    }
  }

  public int size() {
    return doSize();
  }

  public boolean add(Byte o) {
    modCount++;
    // Unboxing o means a null argument throws NullPointerException before any native call; the
    // method otherwise always reports true, as Collection.add requires.
    doAdd(o);
    return true;
  }

  public void add(int index, Byte o) {
    modCount++;
    doAdd(index, o);
  }

  public Byte remove(int index) {
    modCount++;
    return doRemove(index);
  }

  public Byte get(int index) {
    return doGet(index);
  }

  public Byte set(int index, Byte val) {
    return doSet(index, val);
  }

/**
 * @param val new byte to append to the list.
 */
  private void doAdd(byte val) {
    MediaStoreSDKJNI.Int8List_doAdd__SWIG_0(swigCPtr, this, val);
  }

/**
 * @param index index to add new byte before.
 * @param val new byte to insert.
 */
  private void doAdd(int index, byte val) {
    MediaStoreSDKJNI.Int8List_doAdd__SWIG_1(swigCPtr, this, index, val);
  }

/**
 * @param index index to access in the list.
 */
  private byte doGet(int index) {
    return MediaStoreSDKJNI.Int8List_doGet(swigCPtr, this, index);
  }

/**
 * @param index index to remove.
 */
  private byte doRemove(int index) {
    return MediaStoreSDKJNI.Int8List_doRemove(swigCPtr, this, index);
  }

/**
 * @param fromIndex index to remove from.
 * @param toIndex index after the last element to remove.
 */
  private void doRemoveRange(int fromIndex, int toIndex) {
    MediaStoreSDKJNI.Int8List_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  private byte doSet(int index, byte val) {
    return MediaStoreSDKJNI.Int8List_doSet(swigCPtr, this, index, val);
  }

  private int doSize() {
    return MediaStoreSDKJNI.Int8List_doSize(swigCPtr, this);
  }

}
