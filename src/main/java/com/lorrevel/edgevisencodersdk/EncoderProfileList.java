/*
 * Presents a native list of profiles as a java.util list, so iteration, indexOf and the other
 * inherited operations run through get and size, each of which crosses into native code. Every
 * public List method delegates to a private do-helper that passes the native pointer, and any
 * index, to the JNI bridge. Calls that change the size bump modCount, so AbstractList iterators
 * can detect changes made during iteration.
 */
package com.lorrevel.edgevisencodersdk;

import java.util.AbstractList;
import java.util.RandomAccess;

public class EncoderProfileList extends AbstractList<EncoderProfile> implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected EncoderProfileList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(EncoderProfileList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_EncoderProfileList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Returns a wrapper that does not own its pointer, so deleting or finalizing it never frees
   * native memory; get relies on this for every element read.
   */
  private EncoderProfile doGet(int index) {
    return new EncoderProfile(EdgeVisEncoderSDKJNI.EncoderProfileList_doGet(swigCPtr, this, index), false);
  }

  /**
   * Unlike doGet, the wrappers returned here and by doRemove own their native object, which is
   * freed when the wrapper is deleted or finalized.
   */
  private EncoderProfile doSet(int index, EncoderProfile e) {
    return new EncoderProfile(EdgeVisEncoderSDKJNI.EncoderProfileList_doSet(swigCPtr, this, index, EncoderProfile.getCPtr(e), e), true);
  }

  private void doAdd(EncoderProfile e) {
    EdgeVisEncoderSDKJNI.EncoderProfileList_doAdd__SWIG_0(swigCPtr, this, EncoderProfile.getCPtr(e), e);
  }

  private void doAdd(int index, EncoderProfile e) {
    EdgeVisEncoderSDKJNI.EncoderProfileList_doAdd__SWIG_1(swigCPtr, this, index, EncoderProfile.getCPtr(e), e);
  }

  private EncoderProfile doRemove(int index) {
    return new EncoderProfile(EdgeVisEncoderSDKJNI.EncoderProfileList_doRemove(swigCPtr, this, index), true);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    EdgeVisEncoderSDKJNI.EncoderProfileList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  private int doSize() {
    return EdgeVisEncoderSDKJNI.EncoderProfileList_doSize(swigCPtr, this);
  }

  public EncoderProfileList() {
    this(EdgeVisEncoderSDKJNI.new_EncoderProfileList__SWIG_0(), true);
  }

  public EncoderProfileList(EncoderProfileList other) {
    this(EdgeVisEncoderSDKJNI.new_EncoderProfileList__SWIG_1(EncoderProfileList.getCPtr(other), other), true);
  }

  public long capacity() {
    return EdgeVisEncoderSDKJNI.EncoderProfileList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    EdgeVisEncoderSDKJNI.EncoderProfileList_reserve(swigCPtr, this, n);
  }

  public EncoderProfileList(int count, EncoderProfile value) {
    this(EdgeVisEncoderSDKJNI.new_EncoderProfileList__SWIG_2(count, EncoderProfile.getCPtr(value), value), true);
  }

  public boolean isEmpty() {
    return EdgeVisEncoderSDKJNI.EncoderProfileList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    EdgeVisEncoderSDKJNI.EncoderProfileList_clear(swigCPtr, this);
  }

  /**
   * Starts from an empty native list and appends each element in iteration order through add, so
   * each append also bumps modCount.
   */
  public EncoderProfileList(Iterable<EncoderProfile> list) {
    this();
    for (EncoderProfile item : list)
      add(item);
  }

  /**
   * Reserves room for the whole array before appending, so a three-element array asks for capacity
   * 3 once instead of growing as each add runs. A null array throws when its length is read.
   */
  public EncoderProfileList(EncoderProfile[] initialElements) {
    this();
    reserve(initialElements.length);

    for (EncoderProfile element : initialElements) {
      add(element);
    }
  }

  public EncoderProfile get(int index) {
    return doGet(index);
  }

  /**
   * Leaves modCount unchanged, because replacing an element does not change the size and
   * AbstractList iterators only track structural changes.
   */
  public EncoderProfile set(int index, EncoderProfile e) {
    return doSet(index, e);
  }

  public boolean add(EncoderProfile e) {
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, EncoderProfile e) {
    modCount++;
    doAdd(index, e);
  }

  public EncoderProfile remove(int index) {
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

}
