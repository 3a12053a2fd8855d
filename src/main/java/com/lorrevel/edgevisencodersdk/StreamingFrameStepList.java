/*
 * Presents a native sequence of StreamingFrameStep values as a java.util List, forwarding every
 * read and write to EdgeVisEncoderSDKJNI together with the stored native pointer. Public List
 * methods delegate to private do* helpers, which wrap native elements in new StreamingFrameStep
 * objects. The native list is freed only when this wrapper owns it, through an explicit delete()
 * or through finalization. Structural changes bump modCount so that AbstractList iterators can
 * detect them.
 */
package com.lorrevel.edgevisencodersdk;

import java.util.AbstractList;
import java.util.RandomAccess;

public class StreamingFrameStepList extends AbstractList<StreamingFrameStep> implements RandomAccess {
  /**
   * Address of the native list; zero once delete() has run, after which no native call should be
   * made.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native list; it is cleared before freeing so the free
   * happens once.
   */
  protected transient boolean swigCMemOwn;

  protected StreamingFrameStepList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Passing both the element's pointer and the element itself keeps that Java object reachable
   * while the native call runs.
   */
  private void doAdd(int index, StreamingFrameStep element) { EdgeVisEncoderSDKJNI.StreamingFrameStepList_doAdd__SWIG_1(swigCPtr, this, index, StreamingFrameStep.getCPtr(element), element); }
  private void doAdd(StreamingFrameStep element) { EdgeVisEncoderSDKJNI.StreamingFrameStepList_doAdd__SWIG_0(swigCPtr, this, StreamingFrameStep.getCPtr(element), element); }
  /**
   * Wraps with ownership false, so the returned step refers to storage inside this list and
   * deleting it frees nothing.
   */
  private StreamingFrameStep doGet(int index) { return new StreamingFrameStep(EdgeVisEncoderSDKJNI.StreamingFrameStepList_doGet(swigCPtr, this, index), false); }
  /**
   * The removed element comes back with ownership true, so its own wrapper frees it on delete or
   * finalization.
   */
  private StreamingFrameStep doRemove(int index) { return new StreamingFrameStep(EdgeVisEncoderSDKJNI.StreamingFrameStepList_doRemove(swigCPtr, this, index), true); }
  private void doRemoveRange(int fromIndex, int toIndex) { EdgeVisEncoderSDKJNI.StreamingFrameStepList_doRemoveRange(swigCPtr, this, fromIndex, toIndex); }
  private StreamingFrameStep doSet(int index, StreamingFrameStep e) { return new StreamingFrameStep(EdgeVisEncoderSDKJNI.StreamingFrameStepList_doSet(swigCPtr, this, index, StreamingFrameStep.getCPtr(e), e), true); }
  private int doSize() { return EdgeVisEncoderSDKJNI.StreamingFrameStepList_doSize(swigCPtr, this); }

  protected static long getCPtr(StreamingFrameStepList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public long capacity() {
    return EdgeVisEncoderSDKJNI.StreamingFrameStepList_capacity(swigCPtr, this);
  }

  public void clear() {
    EdgeVisEncoderSDKJNI.StreamingFrameStepList_clear(swigCPtr, this);
  }

  /**
   * Synchronized and repeatable: a second call sees a zero pointer and does nothing, while a
   * non-owning wrapper just drops its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_StreamingFrameStepList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public boolean isEmpty() {
    return EdgeVisEncoderSDKJNI.StreamingFrameStepList_isEmpty(swigCPtr, this);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public void reserve(long n) {
    EdgeVisEncoderSDKJNI.StreamingFrameStepList_reserve(swigCPtr, this, n);
  }

  public int size() {
    return doSize();
  }

  public void add(int index, StreamingFrameStep element) {
    modCount++;
    doAdd(index, element);
  }

  public StreamingFrameStep get(int index) {
    return doGet(index);
  }

  public StreamingFrameStep remove(int index) {
    modCount++;
    return doRemove(index);
  }

  /**
   * Not counted in modCount, because replacing an element leaves the size unchanged.
   */
  public StreamingFrameStep set(int index, StreamingFrameStep element) {
    return doSet(index, element);
  }

  public boolean add(StreamingFrameStep e) {
    modCount++;
    doAdd(e);
    return true;
  }

  public StreamingFrameStepList() {
    this(EdgeVisEncoderSDKJNI.new_StreamingFrameStepList__SWIG_0(), true);
  }

  public StreamingFrameStepList(StreamingFrameStepList arr) {
    this(EdgeVisEncoderSDKJNI.new_StreamingFrameStepList__SWIG_1(StreamingFrameStepList.getCPtr(arr), arr), true);
  }

  public StreamingFrameStepList(Iterable<StreamingFrameStep> iterable) {
    this();
    for (StreamingFrameStep o : iterable)
      add(o);
  }

   /**
    * Reserves room first, so a three-element array grows native storage once before three add
    * calls; a null array throws on its length.
    */
   public StreamingFrameStepList(StreamingFrameStep[] variableArgs) {
      this();
      reserve(variableArgs.length);
      for (StreamingFrameStep o : variableArgs)
        add(o);
    }

  public StreamingFrameStepList(int n, StreamingFrameStep v) { this(EdgeVisEncoderSDKJNI.new_StreamingFrameStepList__SWIG_2(n, StreamingFrameStep.getCPtr(v), v), true); }

}
