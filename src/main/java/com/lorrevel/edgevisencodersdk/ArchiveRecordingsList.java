/*
 * Presents a native list of recording pairs as a Java List: get, set, add, remove and size map
 * onto native element calls through the private do-helpers. Ownership decides who frees memory.
 * Pairs from get only view an element the list still holds, while pairs from remove and set own
 * their copies. Structural changes bump modCount so that AbstractList iterators can detect
 * concurrent modification.
 */
package com.lorrevel.edgevisencodersdk;

import java.util.AbstractList;
import java.util.RandomAccess;

public class ArchiveRecordingsList extends AbstractList<ArchiveRecordingsListPair> implements RandomAccess {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ArchiveRecordingsList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ArchiveRecordingsList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_ArchiveRecordingsList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public void clear() {
    EdgeVisEncoderSDKJNI.ArchiveRecordingsList_clear(swigCPtr, this);
  }

  private void doAdd(ArchiveRecordingsListPair x) {
    EdgeVisEncoderSDKJNI.ArchiveRecordingsList_doAdd__SWIG_0(swigCPtr, this, ArchiveRecordingsListPair.getCPtr(x), x);
  }

  private void doAdd(int index, ArchiveRecordingsListPair x) {
    EdgeVisEncoderSDKJNI.ArchiveRecordingsList_doAdd__SWIG_1(swigCPtr, this, index, ArchiveRecordingsListPair.getCPtr(x), x);
  }

  private ArchiveRecordingsListPair doRemove(int index) {
    // The returned pair is marked as owning, so it frees its element through its own delete or
    // finalize.
    return new ArchiveRecordingsListPair(EdgeVisEncoderSDKJNI.ArchiveRecordingsList_doRemove(swigCPtr, this, index), true);
  }

  private ArchiveRecordingsListPair doGet(int index) {
    // Created with ownership false, so deleting the returned pair leaves the list's element in
    // place.
    return new ArchiveRecordingsListPair(EdgeVisEncoderSDKJNI.ArchiveRecordingsList_doGet(swigCPtr, this, index), false);
  }

  private ArchiveRecordingsListPair doSet(int index, ArchiveRecordingsListPair val) {
    // Wrapped as owning, so the returned pair frees its native copy on delete.
    return new ArchiveRecordingsListPair(EdgeVisEncoderSDKJNI.ArchiveRecordingsList_doSet(swigCPtr, this, index, ArchiveRecordingsListPair.getCPtr(val), val), true);
  }

  private int doSize() {
    return EdgeVisEncoderSDKJNI.ArchiveRecordingsList_doSize(swigCPtr, this);
  }

  public ArchiveRecordingsList(Iterable<ArchiveRecordingsListPair> iterable) {
    this();
    // Copies by repeated add, so each element costs one native call and one modCount bump.
    for (ArchiveRecordingsListPair element : iterable)
      add(element);
  }

  public ArchiveRecordingsList() {
    this(EdgeVisEncoderSDKJNI.new_ArchiveRecordingsList__SWIG_0(), true);
  }

  public ArchiveRecordingsList(ArchiveRecordingsList other) {
    this(EdgeVisEncoderSDKJNI.new_ArchiveRecordingsList__SWIG_1(ArchiveRecordingsList.getCPtr(other), other), true);
  }

  public ArchiveRecordingsList(int capacity, ArchiveRecordingsListPair initialElement) {
    this(EdgeVisEncoderSDKJNI.new_ArchiveRecordingsList__SWIG_2(capacity, ArchiveRecordingsListPair.getCPtr(initialElement), initialElement), true);
  }

  public boolean isEmpty() {
    return EdgeVisEncoderSDKJNI.ArchiveRecordingsList_isEmpty(swigCPtr, this);
  }

  public long capacity() {
    return EdgeVisEncoderSDKJNI.ArchiveRecordingsList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    EdgeVisEncoderSDKJNI.ArchiveRecordingsList_reserve(swigCPtr, this, n);
  }

  public ArchiveRecordingsList(ArchiveRecordingsListPair[] initialElements) {
    this();
    // Reserving the array length first lets the native storage be sized once instead of growing
    // during the adds.
    reserve(initialElements.length);

    for (ArchiveRecordingsListPair element : initialElements) {
      add(element);
    }
  }

  public ArchiveRecordingsListPair get(int index) {
    return doGet(index);
  }

  public ArchiveRecordingsListPair set(int index, ArchiveRecordingsListPair e) {
    return doSet(index, e);
  }

  public boolean add(ArchiveRecordingsListPair e) {
    // Counted as a structural change before the native add, so an open iterator sees the changed
    // modCount and fails fast.
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, ArchiveRecordingsListPair e) {
    modCount++;
    doAdd(index, e);
  }

  public ArchiveRecordingsListPair remove(int index) {
    modCount++;
    return doRemove(index);
  }

  /**
   * AbstractList calls this, for example from subList(a, b).clear(), to drop the indices from
   * fromIndex up to but not including toIndex in one native call.
   */
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    EdgeVisEncoderSDKJNI.ArchiveRecordingsList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

}
