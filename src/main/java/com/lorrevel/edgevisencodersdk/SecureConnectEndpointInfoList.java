/*
 * Presents a native list of SecureConnectEndpointInfo objects as a java.util.List. AbstractList
 * builds iteration, contains, indexOf and the rest on the get, set, add, remove and size overrides
 * here. Every operation forwards to EdgeVisEncoderSDKJNI with the pointer in swigCPtr, and the
 * Java object keeps no elements of its own. Structural changes bump modCount so that AbstractList
 * iterators fail fast. delete(), called directly or from finalize, releases the native list only
 * when this wrapper owns it.
 */
package com.lorrevel.edgevisencodersdk;

import java.util.AbstractList;
import java.util.RandomAccess;

public class SecureConnectEndpointInfoList extends AbstractList<SecureConnectEndpointInfo> implements RandomAccess {
  /**
   * True when this wrapper must free the native list; delete() clears it before the native call so
   * that call runs at most once.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected SecureConnectEndpointInfoList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SecureConnectEndpointInfoList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public SecureConnectEndpointInfoList() {
    this(EdgeVisEncoderSDKJNI.new_SecureConnectEndpointInfoList__SWIG_0(), true);
  }

  public SecureConnectEndpointInfoList(SecureConnectEndpointInfoList other) {
    this(EdgeVisEncoderSDKJNI.new_SecureConnectEndpointInfoList__SWIG_1(SecureConnectEndpointInfoList.getCPtr(other), other), true);
  }

  public long capacity() {
    return EdgeVisEncoderSDKJNI.SecureConnectEndpointInfoList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    EdgeVisEncoderSDKJNI.SecureConnectEndpointInfoList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return EdgeVisEncoderSDKJNI.SecureConnectEndpointInfoList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    EdgeVisEncoderSDKJNI.SecureConnectEndpointInfoList_clear(swigCPtr, this);
  }

  public SecureConnectEndpointInfoList(int count, SecureConnectEndpointInfo value) {
    this(EdgeVisEncoderSDKJNI.new_SecureConnectEndpointInfoList__SWIG_2(count, SecureConnectEndpointInfo.getCPtr(value), value), true);
  }

  private int doSize() {
    return EdgeVisEncoderSDKJNI.SecureConnectEndpointInfoList_doSize(swigCPtr, this);
  }

  private void doAdd(SecureConnectEndpointInfo x) {
    EdgeVisEncoderSDKJNI.SecureConnectEndpointInfoList_doAdd__SWIG_0(swigCPtr, this, SecureConnectEndpointInfo.getCPtr(x), x);
  }

  private void doAdd(int index, SecureConnectEndpointInfo x) {
    EdgeVisEncoderSDKJNI.SecureConnectEndpointInfoList_doAdd__SWIG_1(swigCPtr, this, index, SecureConnectEndpointInfo.getCPtr(x), x);
  }

  /**
   * The removed element comes back wrapped with ownership true, so deleting or collecting that
   * wrapper frees the native element.
   */
  private SecureConnectEndpointInfo doRemove(int index) {
    return new SecureConnectEndpointInfo(EdgeVisEncoderSDKJNI.SecureConnectEndpointInfoList_doRemove(swigCPtr, this, index), true);
  }

  /**
   * Wrapped with ownership false, so delete() on the returned element only clears its pointer and
   * never frees native memory.
   */
  private SecureConnectEndpointInfo doGet(int index) {
    return new SecureConnectEndpointInfo(EdgeVisEncoderSDKJNI.SecureConnectEndpointInfoList_doGet(swigCPtr, this, index), false);
  }

  private SecureConnectEndpointInfo doSet(int index, SecureConnectEndpointInfo val) {
    return new SecureConnectEndpointInfo(EdgeVisEncoderSDKJNI.SecureConnectEndpointInfoList_doSet(swigCPtr, this, index, SecureConnectEndpointInfo.getCPtr(val), val), true);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    EdgeVisEncoderSDKJNI.SecureConnectEndpointInfoList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  /**
   * Idempotent: after the first call swigCPtr is 0, so later calls, including the one from
   * finalize, do nothing; a non-owning wrapper just drops its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_SecureConnectEndpointInfoList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public SecureConnectEndpointInfoList(SecureConnectEndpointInfo[] initialElements) {
    this();
    // Sizes capacity to the array length before the adds below; a null array fails here with
    // NullPointerException.
    reserve(initialElements.length);

    for (SecureConnectEndpointInfo element : initialElements) {
      add(element);
    }
  }

  public SecureConnectEndpointInfoList(Iterable<SecureConnectEndpointInfo> initialElements) {
    this();
    for (SecureConnectEndpointInfo element : initialElements) {
      add(element);
    }
  }

  public SecureConnectEndpointInfo get(int index) {
    return doGet(index);
  }

  /**
   * set leaves modCount alone because AbstractList treats replacing an element as a non-structural
   * change.
   */
  public SecureConnectEndpointInfo set(int index, SecureConnectEndpointInfo e) {
    return doSet(index, e);
  }

  public boolean add(SecureConnectEndpointInfo e) {
    // modCount is raised so that open iterators and subLists over this list throw
    // ConcurrentModificationException on their next use.
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, SecureConnectEndpointInfo e) {
    modCount++;
    doAdd(index, e);
  }

  public SecureConnectEndpointInfo remove(int index) {
    modCount++;
    return doRemove(index);
  }

  /**
   * subList(from, to).clear() reaches this override, so the whole range goes in one native call.
   */
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

}
