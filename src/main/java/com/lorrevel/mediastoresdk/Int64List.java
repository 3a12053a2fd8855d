/*
 * Presents a native vector of 64-bit integers as a java.util.List<Long>, with element storage and
 * all reads and writes done through MediaStoreSDKJNI. Public List methods delegate to private do*
 * wrappers, converting between long and Long at the boundary. add, remove and removeRange bump
 * modCount for AbstractList's iterator checks. Ownership and delete follow the same pattern as the
 * other wrappers.
 */
package com.lorrevel.mediastoresdk;

public class Int64List extends java.util.AbstractList<Long> implements java.util.RandomAccess {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected Int64List(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Int64List obj) {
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
        MediaStoreSDKJNI.delete_Int64List(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long capacity() {
    return MediaStoreSDKJNI.Int64List_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    MediaStoreSDKJNI.Int64List_reserve(swigCPtr, this, n);
  }

  public Int64List() {
    this(MediaStoreSDKJNI.new_Int64List__SWIG_0(), true);
  }

  public Int64List(Int64List other) {
    // Creates a separate native vector from other's address; a null other passes address 0.
    this(MediaStoreSDKJNI.new_Int64List__SWIG_1(Int64List.getCPtr(other), other), true);
  }

  public Int64List(int count, long value) {
    // count is an int while value is a long; for example, (2, 5L) yields [5, 5].
    this(MediaStoreSDKJNI.new_Int64List__SWIG_2(count, value), true);
  }

  public Int64List(long[] array) {
	    this();
	    // Reserves space for the whole array before appending. A null array throws
	    // NullPointerException.
	    reserve(array.length);

	    for (long element : array) {
	        add(element);
	    }
}

  public Int64List(Iterable<Long> input) {
	    this();

	    for (long element : input) {
	        // Unboxing each Long means a null element throws NullPointerException partway through
	        // filling the list.
	        add(element);
	    }
  }

  public boolean isEmpty() {
    return MediaStoreSDKJNI.Int64List_isEmpty(swigCPtr, this);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    // Used by subList(...).clear(); the range is half-open, from fromIndex up to but excluding
    // toIndex.
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size()
  {
    return doSize();
  }

  public void clear() {
    MediaStoreSDKJNI.Int64List_clear(swigCPtr, this);
  }

  private int doSize() {
    return MediaStoreSDKJNI.Int64List_doSize(swigCPtr, this);
  }

  private void doAdd(long x) {
    MediaStoreSDKJNI.Int64List_doAdd__SWIG_0(swigCPtr, this, x);
  }

  private void doAdd(int i, long x) {
    MediaStoreSDKJNI.Int64List_doAdd__SWIG_1(swigCPtr, this, i, x);
  }

  private long doRemove(int i) {
    return MediaStoreSDKJNI.Int64List_doRemove(swigCPtr, this, i);
  }

  private long doGet(int i) {
    return MediaStoreSDKJNI.Int64List_doGet(swigCPtr, this, i);
  }

  private long doSet(int i, long x) {
    return MediaStoreSDKJNI.Int64List_doSet(swigCPtr, this, i, x);
  }

  private void doRemoveRange(int i, int j) {
    MediaStoreSDKJNI.Int64List_doRemoveRange(swigCPtr, this, i, j);
  }



  public Long get(int index)
  {
    return doGet(index);
  }

  public Long remove(int index)
  {
    modCount++;
    return doRemove(index);
  }

  public Long set(int index, Long element)
  {
    // A null element throws NullPointerException on unboxing; modCount stays unchanged since the
    // size does not change.
    return doSet(index, element);
  }

  public boolean add(Long element)
  {
    modCount++;
    doAdd(element);
    return true;
  }

  public void add(int index, Long element)
  {
    modCount++;
    // Inserts at index, shifting later elements; counted as a structural change through modCount.
    doAdd(index, element);
  }

}
