/*
 * Presents a native list of Actor objects as a java.util List by extending AbstractList.
 * Iteration, contains, indexOf and subList come from AbstractList, built on the overridden size,
 * get, set, add and remove. Each public operation delegates through a private do* helper or
 * directly to a MediaStoreSDKJNI call that takes the list handle. add, remove and removeRange bump
 * modCount first, so AbstractList iterators fail with ConcurrentModificationException after such
 * changes. Actors from get do not own their handle, while those from remove and set do.
 */
package com.lorrevel.mediastoresdk;

import java.util.AbstractList;
import java.util.RandomAccess;

public class ActorList extends AbstractList<com.lorrevel.mediastoresdk.Actor> implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Reserves space for the whole array before adding each element in order; a null array throws
   * NullPointerException at other.length.
   */
  public ActorList(com.lorrevel.mediastoresdk.Actor[] other) {
    this();
    reserve(other.length);
    for (com.lorrevel.mediastoresdk.Actor element : other) {
      add(element);
    }
  }

  /**
   * The size of an Iterable is not known in advance, so elements are added one at a time with no
   * reserve step.
   */
  public ActorList(Iterable<com.lorrevel.mediastoresdk.Actor> other) {
    this();
    for (com.lorrevel.mediastoresdk.Actor element : other) {
      add(element);
    }
  }

  /**
   * Wraps an existing handle; cMemoryOwn decides whether delete will free it, for example true for
   * lists returned by Analytics.GetActors.
   */
  protected ActorList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ActorList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Idempotent: a zero handle ends the call. Ownership is cleared before delete_ActorList, so the
   * native list is freed at most once by this wrapper.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_ActorList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  private int doSize() {
    return MediaStoreSDKJNI.ActorList_doSize(swigCPtr, this);
  }

  public ActorList() {
    this(MediaStoreSDKJNI.new_ActorList__SWIG_0(), true);
  }

  /**
   * Passes other's handle, or 0 when other is null, to the native constructor; the new wrapper
   * owns whatever handle comes back.
   */
  public ActorList(ActorList other) {
    this(MediaStoreSDKJNI.new_ActorList__SWIG_1(ActorList.getCPtr(other), other), true);
  }

  /**
   * Forwards count and value's handle, or 0 for null, to the native constructor and owns the
   * result.
   */
  public ActorList(int count, com.lorrevel.mediastoresdk.Actor value) {
    this(MediaStoreSDKJNI.new_ActorList__SWIG_2(count, com.lorrevel.mediastoresdk.Actor.getCPtr(value), value), true);
  }

  public long capacity() {
    return MediaStoreSDKJNI.ActorList_capacity(swigCPtr, this);
  }

  /**
   * Overridden so clearing goes straight to the native list rather than through AbstractList's
   * removeRange loop.
   */
  @Override public void clear() {
    MediaStoreSDKJNI.ActorList_clear(swigCPtr, this);
  }

  /**
   * The removed Actor is wrapped with ownership true, so its delete or finalize calls delete_Actor
   * on it.
   */
  private com.lorrevel.mediastoresdk.Actor doRemove(int index) {
    return new com.lorrevel.mediastoresdk.Actor(MediaStoreSDKJNI.ActorList_doRemove(swigCPtr, this, index), true);
  }

  public boolean isEmpty() {
    return MediaStoreSDKJNI.ActorList_isEmpty(swigCPtr, this);
  }

  /**
   * AbstractList's subList views call this when they are cleared, so subList(a, b).clear() removes
   * the range natively in one call.
   */
  @Override protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }
  private void doRemoveRange(int fromIndex, int toIndex) {
    MediaStoreSDKJNI.ActorList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  /**
   * Takes a long while the array constructor passes an int length; widening makes that call
   * compile unchanged.
   */
  public void reserve(long n) {
    MediaStoreSDKJNI.ActorList_reserve(swigCPtr, this, n);
  }

  @Override
    public int size() {
    return doSize();
  }

  @Override public void add(int index, com.lorrevel.mediastoresdk.Actor x) {
    modCount++;
    doAdd(index, x);
  }

  @Override
    public boolean add(com.lorrevel.mediastoresdk.Actor x) {
    modCount++;
    doAdd(x);
    return true;
  }

  private void doAdd(int index, com.lorrevel.mediastoresdk.Actor x) {
    MediaStoreSDKJNI.ActorList_doAdd__SWIG_1(swigCPtr, this, index, com.lorrevel.mediastoresdk.Actor.getCPtr(x), x);
  }

  private void doAdd(com.lorrevel.mediastoresdk.Actor x) {
    MediaStoreSDKJNI.ActorList_doAdd__SWIG_0(swigCPtr, this, com.lorrevel.mediastoresdk.Actor.getCPtr(x), x);
  }

  @Override public com.lorrevel.mediastoresdk.Actor get(int index) {
    return doGet(index);
  }

  /**
   * modCount is bumped before the native removal, so open iterators detect the change on their
   * next step.
   */
  @Override public com.lorrevel.mediastoresdk.Actor remove(int index) {
    modCount++;
    return doRemove(index);
  }

  /**
   * Not counted as a structural change, so modCount stays the same, matching AbstractList's rules
   * for set.
   */
  @Override public com.lorrevel.mediastoresdk.Actor set(int index, com.lorrevel.mediastoresdk.Actor val) {
    return doSet(index, val);
  }

  /**
   * Wrapped with ownership false: delete on the result only zeroes its handle and never calls
   * delete_Actor.
   */
  private com.lorrevel.mediastoresdk.Actor doGet(int index) {
    return new com.lorrevel.mediastoresdk.Actor(MediaStoreSDKJNI.ActorList_doGet(swigCPtr, this, index), false);
  }

  /**
   * The returned Actor, the one that was replaced, is owned by its wrapper and freed by its delete
   * or finalize.
   */
  private com.lorrevel.mediastoresdk.Actor doSet(int index, com.lorrevel.mediastoresdk.Actor val) {
    return new com.lorrevel.mediastoresdk.Actor(MediaStoreSDKJNI.ActorList_doSet(swigCPtr, this, index, com.lorrevel.mediastoresdk.Actor.getCPtr(val), val), true);
  }

}
