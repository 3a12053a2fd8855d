/*
 * Exposes a native list of StreamingDimension objects through the java.util.List interface by
 * extending AbstractList. Reads and writes pass through the private do* methods to
 * EdgeVisEncoderSDKJNI using swigCPtr, and no elements are held on the Java side. Structural
 * changes increment modCount for fail-fast iteration. delete() or finalize releases the native
 * list when this wrapper owns it.
 */
package com.lorrevel.edgevisencodersdk;

import java.util.AbstractList;
import java.util.RandomAccess;

public class StreamingDimensionList extends AbstractList<StreamingDimension> implements RandomAccess {
  /**
   * Set by whichever constructor created the native list; delete() resets it before freeing so a
   * second call frees nothing.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected StreamingDimensionList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StreamingDimensionList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public StreamingDimensionList() {
    this(EdgeVisEncoderSDKJNI.new_StreamingDimensionList__SWIG_0(), true);
  }

  public StreamingDimensionList(StreamingDimensionList other) {
    this(EdgeVisEncoderSDKJNI.new_StreamingDimensionList__SWIG_1(StreamingDimensionList.getCPtr(other), other), true);
  }

  public long capacity() {
    return EdgeVisEncoderSDKJNI.StreamingDimensionList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    EdgeVisEncoderSDKJNI.StreamingDimensionList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return EdgeVisEncoderSDKJNI.StreamingDimensionList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    EdgeVisEncoderSDKJNI.StreamingDimensionList_clear(swigCPtr, this);
  }

  public StreamingDimensionList(int count, StreamingDimension value) {
    this(EdgeVisEncoderSDKJNI.new_StreamingDimensionList__SWIG_2(count, StreamingDimension.getCPtr(value), value), true);
  }

  private int doSize() {
    return EdgeVisEncoderSDKJNI.StreamingDimensionList_doSize(swigCPtr, this);
  }

  private void doAdd(StreamingDimension x) {
    EdgeVisEncoderSDKJNI.StreamingDimensionList_doAdd__SWIG_0(swigCPtr, this, StreamingDimension.getCPtr(x), x);
  }

  private void doAdd(int index, StreamingDimension x) {
    EdgeVisEncoderSDKJNI.StreamingDimensionList_doAdd__SWIG_1(swigCPtr, this, index, StreamingDimension.getCPtr(x), x);
  }

  private StreamingDimension doRemove(int index) {
    // Returns the removed element as an owning wrapper, so that wrapper frees it when deleted.
    return new StreamingDimension(EdgeVisEncoderSDKJNI.StreamingDimensionList_doRemove(swigCPtr, this, index), true);
  }

  private StreamingDimension doGet(int index) {
    // A borrowed view: ownership false means the returned element's delete() never frees native
    // memory.
    return new StreamingDimension(EdgeVisEncoderSDKJNI.StreamingDimensionList_doGet(swigCPtr, this, index), false);
  }

  private StreamingDimension doSet(int index, StreamingDimension val) {
    // The returned element is wrapped with ownership true, the same as in doRemove.
    return new StreamingDimension(EdgeVisEncoderSDKJNI.StreamingDimensionList_doSet(swigCPtr, this, index, StreamingDimension.getCPtr(val), val), true);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    EdgeVisEncoderSDKJNI.StreamingDimensionList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  /**
   * Synchronized, so concurrent calls from user code and the finalizer cannot both free the native
   * list.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_StreamingDimensionList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public StreamingDimensionList(StreamingDimension[] initialElements) {
    this();
    // Capacity is set to the array length before adding; a null array throws NullPointerException
    // here.
    reserve(initialElements.length);

    for (StreamingDimension element : initialElements) {
      add(element);
    }
  }

  public StreamingDimensionList(Iterable<StreamingDimension> initialElements) {
    this();
    for (StreamingDimension element : initialElements) {
      add(element);
    }
  }

  public StreamingDimension get(int index) {
    return doGet(index);
  }

  /**
   * Not a structural change, so modCount stays as it is and open iterators remain valid.
   */
  public StreamingDimension set(int index, StreamingDimension e) {
    return doSet(index, e);
  }

  public boolean add(StreamingDimension e) {
    // Incrementing modCount first makes existing iterators throw ConcurrentModificationException
    // on their next step.
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, StreamingDimension e) {
    modCount++;
    doAdd(index, e);
  }

  public StreamingDimension remove(int index) {
    modCount++;
    return doRemove(index);
  }

  /**
   * Reached from subList(from, to).clear(), which removes the whole range in one native call.
   */
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

}
