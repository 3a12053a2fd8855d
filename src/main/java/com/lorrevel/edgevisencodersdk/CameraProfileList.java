/*
 * Exposes a native sequence of CameraProfile entries through the java.util.List interface, with
 * reads and writes made as index-based calls to the JNI bridge class; RandomAccess marks indexed
 * get as the intended access path. Wrappers handed out by get borrow the list's element, while
 * remove and set return wrappers that own the element they carry.
 */
package com.lorrevel.edgevisencodersdk;

import java.util.AbstractList;
import java.util.RandomAccess;

public class CameraProfileList extends AbstractList<CameraProfile> implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CameraProfileList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CameraProfileList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so a finalizer thread and an explicit delete cannot both pass the pointer check
   * and release the list twice; the ownership flag is cleared before the native release.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_CameraProfileList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  private void doAdd(CameraProfile e) {
    EdgeVisEncoderSDKJNI.CameraProfileList_doAdd__SWIG_0(swigCPtr, this, CameraProfile.getCPtr(e), e);
  }

  private void doAdd(int index, CameraProfile e) {
    EdgeVisEncoderSDKJNI.CameraProfileList_doAdd__SWIG_1(swigCPtr, this, index, CameraProfile.getCPtr(e), e);
  }

  private int doSize() {
    return EdgeVisEncoderSDKJNI.CameraProfileList_doSize(swigCPtr, this);
  }

  /**
   * This wrapper borrows the element; calling delete on it only clears its own pointer and never
   * touches the list.
   */
  private CameraProfile doGet(int index) {
    return new CameraProfile(EdgeVisEncoderSDKJNI.CameraProfileList_doGet(swigCPtr, this, index), false);
  }

  private CameraProfile doRemove(int index) {
    return new CameraProfile(EdgeVisEncoderSDKJNI.CameraProfileList_doRemove(swigCPtr, this, index), true);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    EdgeVisEncoderSDKJNI.CameraProfileList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  private CameraProfile doSet(int index, CameraProfile e) {
    return new CameraProfile(EdgeVisEncoderSDKJNI.CameraProfileList_doSet(swigCPtr, this, index, CameraProfile.getCPtr(e), e), true);
  }

  public CameraProfileList() {
    this(EdgeVisEncoderSDKJNI.new_CameraProfileList__SWIG_0(), true);
  }

  /**
   * The array length is reserved before the loop, so three profiles cost one reserve(3) call and
   * three add calls; a null array throws NullPointerException at initial.length.
   */
  public CameraProfileList(CameraProfile[] initial) {
    this();
    reserve(initial.length);

    for (CameraProfile element : initial) {
      add(element);
    }
  }

  public CameraProfileList(Iterable<CameraProfile> initial) {
    this();
    for (CameraProfile element : initial) {
      add(element);
    }
  }

  public CameraProfile get(int index) {
    return doGet(index);
  }

  /**
   * set leaves modCount unchanged, because replacing an element does not change the size.
   */
  public CameraProfile set(int index, CameraProfile e) {
    return doSet(index, e);
  }

  /**
   * Incrementing modCount before the native add makes any open iterator throw
   * ConcurrentModificationException on its next step.
   */
  public boolean add(CameraProfile e) {
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, CameraProfile e) {
    modCount++;
    doAdd(index, e);
  }

  public int size() {
    return doSize();
  }

  public void clear() {
      EdgeVisEncoderSDKJNI.CameraProfileList_clear(swigCPtr, this);
  }

  public CameraProfileList(CameraProfileList other) {
    this(EdgeVisEncoderSDKJNI.new_CameraProfileList__SWIG_1(CameraProfileList.getCPtr(other), other), true);
  }

  public long capacity() {
    return EdgeVisEncoderSDKJNI.CameraProfileList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    EdgeVisEncoderSDKJNI.CameraProfileList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return EdgeVisEncoderSDKJNI.CameraProfileList_isEmpty(swigCPtr, this);
  }

  /**
   * count and value go to a single native constructor call; a null value sends address 0.
   */
  public CameraProfileList(int count, CameraProfile value) {
    this(EdgeVisEncoderSDKJNI.new_CameraProfileList__SWIG_2(count, CameraProfile.getCPtr(value), value), true);
  }

  @Override public CameraProfile remove(int index) {
    modCount++;
    return doRemove(index);
  }

  /**
   * AbstractList routes subList(from, to).clear() here; fromIndex is inclusive and toIndex
   * exclusive.
   */
  @Override protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

}
