/*
 * Adapts a native list of TVICodecMode values to the AbstractList contract with random access.
 * Reads, inserts, removals and size queries go through private helpers into EdgeVisEncoderSDKJNI
 * using the stored pointer. Elements read with get remain owned by the native list, whereas
 * removed and replaced elements are handed to the caller with ownership.
 */
package com.lorrevel.edgevisencodersdk;

import java.util.AbstractList;
import java.util.RandomAccess;

public class TVICodecModeList extends AbstractList<TVICodecMode> implements RandomAccess {
  /**
   * Zero after delete(); getCPtr also yields zero for a null list.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TVICodecModeList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  private void doAdd(int index, TVICodecMode element) { EdgeVisEncoderSDKJNI.TVICodecModeList_doAdd__SWIG_1(swigCPtr, this, index, TVICodecMode.getCPtr(element), element); }
  private void doAdd(TVICodecMode element) { EdgeVisEncoderSDKJNI.TVICodecModeList_doAdd__SWIG_0(swigCPtr, this, TVICodecMode.getCPtr(element), element); }
  /**
   * Ownership false: the element belongs to this list, and deleting the wrapper releases nothing.
   */
  private TVICodecMode doGet(int index) { return new TVICodecMode(EdgeVisEncoderSDKJNI.TVICodecModeList_doGet(swigCPtr, this, index), false); }
  private TVICodecMode doRemove(int index) { return new TVICodecMode(EdgeVisEncoderSDKJNI.TVICodecModeList_doRemove(swigCPtr, this, index), true); }
  private void doRemoveRange(int fromIndex, int toIndex) { EdgeVisEncoderSDKJNI.TVICodecModeList_doRemoveRange(swigCPtr, this, fromIndex, toIndex); }
  /**
   * The native result is wrapped with ownership, so it is freed when its wrapper is deleted or
   * finalized.
   */
  private TVICodecMode doSet(int index, TVICodecMode e) { return new TVICodecMode(EdgeVisEncoderSDKJNI.TVICodecModeList_doSet(swigCPtr, this, index, TVICodecMode.getCPtr(e), e), true); }
  private int doSize() { return EdgeVisEncoderSDKJNI.TVICodecModeList_doSize(swigCPtr, this); }

  protected static long getCPtr(TVICodecModeList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public long capacity() {
    return EdgeVisEncoderSDKJNI.TVICodecModeList_capacity(swigCPtr, this);
  }

  public void clear() {
    EdgeVisEncoderSDKJNI.TVICodecModeList_clear(swigCPtr, this);
  }

  /**
   * Clears ownership before the native free so concurrent or repeated calls cannot free twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_TVICodecModeList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Asks the native list directly instead of comparing size() with zero.
   */
  public boolean isEmpty() {
    return EdgeVisEncoderSDKJNI.TVICodecModeList_isEmpty(swigCPtr, this);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  /**
   * Pre-sizes native storage; the array constructor calls it with the element count before adding.
   */
  public void reserve(long n) {
    EdgeVisEncoderSDKJNI.TVICodecModeList_reserve(swigCPtr, this, n);
  }

  public int size() {
    return doSize();
  }

  /**
   * Bumps modCount before inserting, marking a structural change for AbstractList iterators.
   */
  public void add(int index, TVICodecMode element) {
    modCount++;
    doAdd(index, element);
  }

  public TVICodecMode get(int index) {
    return doGet(index);
  }

  public TVICodecMode remove(int index) {
    modCount++;
    return doRemove(index);
  }

  public TVICodecMode set(int index, TVICodecMode element) {
    return doSet(index, element);
  }

  public boolean add(TVICodecMode e) {
    modCount++;
    doAdd(e);
    return true;
  }

  public TVICodecModeList() {
    this(EdgeVisEncoderSDKJNI.new_TVICodecModeList__SWIG_0(), true);
  }

  /**
   * Builds an owned native copy of the given list's contents.
   */
  public TVICodecModeList(TVICodecModeList arr) {
    this(EdgeVisEncoderSDKJNI.new_TVICodecModeList__SWIG_1(TVICodecModeList.getCPtr(arr), arr), true);
  }

  public TVICodecModeList(Iterable<TVICodecMode> iterable) {
    this();
    for (TVICodecMode o : iterable)
      add(o);
  }

   public TVICodecModeList(TVICodecMode[] variableArgs) {
      this();
      reserve(variableArgs.length);
      for (TVICodecMode o : variableArgs)
        add(o);
    }

  public TVICodecModeList(int n, TVICodecMode v) { this(EdgeVisEncoderSDKJNI.new_TVICodecModeList__SWIG_2(n, TVICodecMode.getCPtr(v), v), true); }

}
