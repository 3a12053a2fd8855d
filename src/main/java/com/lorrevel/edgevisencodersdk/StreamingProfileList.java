/*
 * Exposes a native list of StreamingProfile values through the AbstractList contract with random
 * access. Every operation passes the stored pointer to EdgeVisEncoderSDKJNI. Elements read with
 * get stay owned by the list, while elements taken out by remove or replaced by set come back as
 * owning wrappers. delete() and finalize share one idempotent release path.
 */
package com.lorrevel.edgevisencodersdk;

import java.util.AbstractList;
import java.util.RandomAccess;

public class StreamingProfileList extends AbstractList<StreamingProfile> implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * The ownership flag decides whether delete() frees the native list, so a wrapper can also refer
   * to a list it must not free.
   */
  protected StreamingProfileList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  private void doAdd(int index, StreamingProfile element) { EdgeVisEncoderSDKJNI.StreamingProfileList_doAdd__SWIG_1(swigCPtr, this, index, StreamingProfile.getCPtr(element), element); }
  private void doAdd(StreamingProfile element) { EdgeVisEncoderSDKJNI.StreamingProfileList_doAdd__SWIG_0(swigCPtr, this, StreamingProfile.getCPtr(element), element); }
  /**
   * Non-owning view into this list's storage, so it depends on the list staying alive.
   */
  private StreamingProfile doGet(int index) { return new StreamingProfile(EdgeVisEncoderSDKJNI.StreamingProfileList_doGet(swigCPtr, this, index), false); }
  private StreamingProfile doRemove(int index) { return new StreamingProfile(EdgeVisEncoderSDKJNI.StreamingProfileList_doRemove(swigCPtr, this, index), true); }
  private void doRemoveRange(int fromIndex, int toIndex) { EdgeVisEncoderSDKJNI.StreamingProfileList_doRemoveRange(swigCPtr, this, fromIndex, toIndex); }
  /**
   * Wrapped with ownership true, so the caller becomes responsible for the native object that
   * comes back.
   */
  private StreamingProfile doSet(int index, StreamingProfile e) { return new StreamingProfile(EdgeVisEncoderSDKJNI.StreamingProfileList_doSet(swigCPtr, this, index, StreamingProfile.getCPtr(e), e), true); }
  private int doSize() { return EdgeVisEncoderSDKJNI.StreamingProfileList_doSize(swigCPtr, this); }

  protected static long getCPtr(StreamingProfileList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public long capacity() {
    return EdgeVisEncoderSDKJNI.StreamingProfileList_capacity(swigCPtr, this);
  }

  public void clear() {
    EdgeVisEncoderSDKJNI.StreamingProfileList_clear(swigCPtr, this);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_StreamingProfileList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public boolean isEmpty() {
    return EdgeVisEncoderSDKJNI.StreamingProfileList_isEmpty(swigCPtr, this);
  }

  /**
   * Counted as a structural change; AbstractList's subList clearing reaches the native range
   * removal through this method.
   */
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public void reserve(long n) {
    EdgeVisEncoderSDKJNI.StreamingProfileList_reserve(swigCPtr, this, n);
  }

  public int size() {
    return doSize();
  }

  /**
   * Each insertion bumps modCount before the native call, so an open iterator fails fast on its
   * next step.
   */
  public void add(int index, StreamingProfile element) {
    modCount++;
    doAdd(index, element);
  }

  public StreamingProfile get(int index) {
    return doGet(index);
  }

  public StreamingProfile remove(int index) {
    modCount++;
    return doRemove(index);
  }

  public StreamingProfile set(int index, StreamingProfile element) {
    return doSet(index, element);
  }

  /**
   * Returns true in every case, as Collection.add requires whenever the list changes.
   */
  public boolean add(StreamingProfile e) {
    modCount++;
    doAdd(e);
    return true;
  }

  public StreamingProfileList() {
    this(EdgeVisEncoderSDKJNI.new_StreamingProfileList__SWIG_0(), true);
  }

  /**
   * A null source yields pointer zero from getCPtr, and that zero is what the native copy
   * receives.
   */
  public StreamingProfileList(StreamingProfileList arr) {
    this(EdgeVisEncoderSDKJNI.new_StreamingProfileList__SWIG_1(StreamingProfileList.getCPtr(arr), arr), true);
  }

  /**
   * Adds elements one at a time through add; a null iterable throws when the loop starts.
   */
  public StreamingProfileList(Iterable<StreamingProfile> iterable) {
    this();
    for (StreamingProfile o : iterable)
      add(o);
  }

   public StreamingProfileList(StreamingProfile[] variableArgs) {
      this();
      reserve(variableArgs.length);
      for (StreamingProfile o : variableArgs)
        add(o);
    }

  public StreamingProfileList(int n, StreamingProfile v) { this(EdgeVisEncoderSDKJNI.new_StreamingProfileList__SWIG_2(n, StreamingProfile.getCPtr(v), v), true); }

}
