/*
 * Presents a native vector of 32-bit integers as a java.util.List<Integer>, so the elements live
 * in native memory. The AbstractList overrides route through private do* methods to
 * MediaStoreSDKJNI, boxing and unboxing at the boundary. add, remove and removeRange increment
 * modCount, so AbstractList iterators detect those structural changes. The swigCMemOwn flag
 * decides whether delete frees the native vector.
 */
package com.lorrevel.mediastoresdk;

public class Int32List extends java.util.AbstractList<Integer> implements java.util.RandomAccess {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected Int32List(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Int32List obj) {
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
        MediaStoreSDKJNI.delete_Int32List(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long capacity() {
    return MediaStoreSDKJNI.Int32List_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    MediaStoreSDKJNI.Int32List_reserve(swigCPtr, this, n);
  }

  public Int32List() {
    this(MediaStoreSDKJNI.new_Int32List__SWIG_0(), true);
  }

  public Int32List(Int32List other) {
    // Builds a separate native vector from other's address; a null other passes address 0.
    this(MediaStoreSDKJNI.new_Int32List__SWIG_1(Int32List.getCPtr(other), other), true);
  }

  public Int32List(int count, int value) {
    // Creates count elements, each equal to value; for example, (3, 7) gives [7, 7, 7].
    this(MediaStoreSDKJNI.new_Int32List__SWIG_2(count, value), true);
  }

  public Int32List(int[] array) {
	    this();
	    // Reserves room for all elements up front before adding them one by one. A null array
	    // throws NullPointerException here.
	    reserve(array.length);

	    for (int element : array) {
	        add(element);
	    }
  }

  public Int32List(Iterable<Integer> input) {
	    this();

	    // Each Integer is unboxed, so a null element throws NullPointerException after the earlier
	    // elements have been added.
	    for (int element : input) {
	        add(element);
	    }
  }


  public boolean isEmpty() {
    return MediaStoreSDKJNI.Int32List_isEmpty(swigCPtr, this);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    // Called by AbstractList for subList(...).clear(); it removes indices fromIndex up to but
    // excluding toIndex natively.
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size()
  {
    return doSize();
  }

  public void clear() {
    MediaStoreSDKJNI.Int32List_clear(swigCPtr, this);
  }

  private int doSize() {
    return MediaStoreSDKJNI.Int32List_doSize(swigCPtr, this);
  }

  private void doAdd(int x) {
    MediaStoreSDKJNI.Int32List_doAdd__SWIG_0(swigCPtr, this, x);
  }

  private void doAdd(int i, int x) {
    MediaStoreSDKJNI.Int32List_doAdd__SWIG_1(swigCPtr, this, i, x);
  }

  private int doRemove(int i) {
    return MediaStoreSDKJNI.Int32List_doRemove(swigCPtr, this, i);
  }

  private int doGet(int i) {
    return MediaStoreSDKJNI.Int32List_doGet(swigCPtr, this, i);
  }

  private int doSet(int i, int x) {
    return MediaStoreSDKJNI.Int32List_doSet(swigCPtr, this, i, x);
  }

  private void doRemoveRange(int i, int j) {
    MediaStoreSDKJNI.Int32List_doRemoveRange(swigCPtr, this, i, j);
  }



  @Override
  public Integer get(int index)
  {
    // The native int is boxed to Integer on return.
    return doGet(index);
  }

  @Override
  public Integer remove(int index)
  {
    modCount++;
    return doRemove(index);
  }

  @Override
  public Integer set(int index, Integer element)
  {
    // Unboxing makes a null element throw NullPointerException. modCount is left unchanged because
    // the size does not change.
    return doSet(index, element);
  }

  @Override
  public boolean add(Integer element)
  {
    modCount++;
    doAdd(element);
    // Always returns true, as List.add requires when the element is appended.
    return true;
  }

  @Override
  public void add(int index, Integer element)
  {
    modCount++;
    doAdd(index, element);
  }

}
