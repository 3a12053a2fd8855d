/*
 * Presents a native sequence of AudioQuality entries as a java.util.List. AbstractList builds
 * iteration, indexOf and similar operations on top of get, size, add, set and remove, and each of
 * those forwards to the JNI bridge class with the list's native address. Elements travel as their
 * own native address plus the wrapper itself. Structural changes bump modCount, so AbstractList
 * iterators fail fast.
 */
package com.lorrevel.edgevisencodersdk;

import java.util.AbstractList;
import java.util.RandomAccess;

public class AudioQualityList extends AbstractList<AudioQuality> implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected AudioQualityList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AudioQualityList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_AudioQualityList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  private void doAdd(AudioQuality e) {
    EdgeVisEncoderSDKJNI.AudioQualityList_doAdd__SWIG_0(swigCPtr, this, AudioQuality.getCPtr(e), e);
  }

  private void doAdd(int index, AudioQuality e) {
    EdgeVisEncoderSDKJNI.AudioQualityList_doAdd__SWIG_1(swigCPtr, this, index, AudioQuality.getCPtr(e), e);
  }

  private int doSize() {
    return EdgeVisEncoderSDKJNI.AudioQualityList_doSize(swigCPtr, this);
  }

  /**
   * The returned wrapper does not own its native entry, so deleting it or letting it be collected
   * never frees the element the list still holds.
   */
  private AudioQuality doGet(int index) {
    return new AudioQuality(EdgeVisEncoderSDKJNI.AudioQualityList_doGet(swigCPtr, this, index), false);
  }

  /**
   * The removed entry comes back in an owning wrapper, so its native storage is released when that
   * wrapper is deleted or finalized.
   */
  private AudioQuality doRemove(int index) {
    return new AudioQuality(EdgeVisEncoderSDKJNI.AudioQualityList_doRemove(swigCPtr, this, index), true);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    EdgeVisEncoderSDKJNI.AudioQualityList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  /**
   * Returns the entry that was replaced, also in an owning wrapper.
   */
  private AudioQuality doSet(int index, AudioQuality e) {
    return new AudioQuality(EdgeVisEncoderSDKJNI.AudioQualityList_doSet(swigCPtr, this, index, AudioQuality.getCPtr(e), e), true);
  }

  public AudioQualityList() {
    this(EdgeVisEncoderSDKJNI.new_AudioQualityList__SWIG_0(), true);
  }

  /**
   * Room for initial.length entries is requested before the adds; for example, a 10-element array
   * makes one reserve(10) call, then ten add calls, each bumping modCount.
   */
  public AudioQualityList(AudioQuality[] initial) {
    this();
    reserve(initial.length);

    for (AudioQuality element : initial) {
      add(element);
    }
  }

  /**
   * An Iterable has no known size, so no reserve is made here.
   */
  public AudioQualityList(Iterable<AudioQuality> initial) {
    this();
    for (AudioQuality element : initial) {
      add(element);
    }
  }

  public AudioQuality get(int index) {
    return doGet(index);
  }

  public AudioQuality set(int index, AudioQuality e) {
    return doSet(index, e);
  }

  public boolean add(AudioQuality e) {
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, AudioQuality e) {
    modCount++;
    doAdd(index, e);
  }

  public int size() {
    return doSize();
  }

  public void clear() {
      EdgeVisEncoderSDKJNI.AudioQualityList_clear(swigCPtr, this);
  }

  public AudioQualityList(AudioQualityList other) {
    this(EdgeVisEncoderSDKJNI.new_AudioQualityList__SWIG_1(AudioQualityList.getCPtr(other), other), true);
  }

  public long capacity() {
    return EdgeVisEncoderSDKJNI.AudioQualityList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    EdgeVisEncoderSDKJNI.AudioQualityList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return EdgeVisEncoderSDKJNI.AudioQualityList_isEmpty(swigCPtr, this);
  }

  /**
   * Builds the native list from count and value in a single native call; value's native address is
   * passed, and it is 0 if value is null.
   */
  public AudioQualityList(int count, AudioQuality value) {
    this(EdgeVisEncoderSDKJNI.new_AudioQualityList__SWIG_2(count, AudioQuality.getCPtr(value), value), true);
  }

  @Override public AudioQuality remove(int index) {
    modCount++;
    return doRemove(index);
  }

  @Override protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

}
