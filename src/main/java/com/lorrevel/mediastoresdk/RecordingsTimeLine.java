/*
 * Presents a native sequence of RecordingTimeLineEntry objects as a random-access java.util.List.
 * It holds only a native handle and forwards each call to MediaStoreSDKJNI through private do*
 * helpers. The ownership flag on each returned entry decides who frees it: get hands back borrowed
 * entries, while remove and set hand back owned ones. Structural changes bump modCount, and
 * delete, whether called directly or from finalize, frees the native sequence once when owned.
 */
package com.lorrevel.mediastoresdk;

public class RecordingsTimeLine extends java.util.AbstractList<RecordingTimeLineEntry> implements java.util.RandomAccess {
  private transient long swigCPtr;
  /**
   * Each public constructor sets this to true. The protected constructor lets code in the package
   * wrap a timeline without owning it.
   */
  protected transient boolean swigCMemOwn;

  protected RecordingsTimeLine(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RecordingsTimeLine obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * If the wrapper is finalized, this runs delete and frees an owned timeline; calling delete
   * directly frees it sooner.
   */
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_RecordingsTimeLine(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  private void doAdd(int index, RecordingTimeLineEntry x) {
    // Inserts at index and shifts later entries along, per the List contract. Both the entry's
    // native address and the entry itself are passed.
    MediaStoreSDKJNI.RecordingsTimeLine_doAdd__SWIG_1(swigCPtr, this, index, RecordingTimeLineEntry.getCPtr(x), x);
  }

  private void doAdd(RecordingTimeLineEntry x) {
    MediaStoreSDKJNI.RecordingsTimeLine_doAdd__SWIG_0(swigCPtr, this, RecordingTimeLineEntry.getCPtr(x), x);
  }

  private RecordingTimeLineEntry doGet(int index) {
    return new RecordingTimeLineEntry(MediaStoreSDKJNI.RecordingsTimeLine_doGet(swigCPtr, this, index), false);
  }

  private RecordingTimeLineEntry doRemove(int index) {
    return new RecordingTimeLineEntry(MediaStoreSDKJNI.RecordingsTimeLine_doRemove(swigCPtr, this, index), true);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    MediaStoreSDKJNI.RecordingsTimeLine_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  private RecordingTimeLineEntry doSet(int index, RecordingTimeLineEntry x) {
    return new RecordingTimeLineEntry(MediaStoreSDKJNI.RecordingsTimeLine_doSet(swigCPtr, this, index, RecordingTimeLineEntry.getCPtr(x), x), true);
  }

  private int doSize() {
    return MediaStoreSDKJNI.RecordingsTimeLine_doSize(swigCPtr, this);
  }

  public RecordingsTimeLine(RecordingsTimeLine other) {
    this(MediaStoreSDKJNI.new_RecordingsTimeLine__SWIG_1(getCPtr(other), other), true);
  }

  public RecordingsTimeLine(Iterable<RecordingTimeLineEntry> other) {
    this();
    for (RecordingTimeLineEntry element : other)
      add(element);
  }

  public RecordingsTimeLine(RecordingTimeLineEntry[] other) {
    this();
    // For a 3-entry array this makes one reserve call and then three add calls, each of which
    // raises modCount.
    reserve(other.length);
    for (RecordingTimeLineEntry element : other)
      add(element);
  }

  public long capacity() {
    return MediaStoreSDKJNI.RecordingsTimeLine_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    MediaStoreSDKJNI.RecordingsTimeLine_reserve(swigCPtr, this, n);
  }

  public RecordingsTimeLine() {
    this(MediaStoreSDKJNI.new_RecordingsTimeLine__SWIG_0(), true);
  }

  public boolean isEmpty() {
    // Asks the native side directly instead of comparing size to zero.
    return MediaStoreSDKJNI.RecordingsTimeLine_isEmpty(swigCPtr, this);
  }

  public void clear() {
    MediaStoreSDKJNI.RecordingsTimeLine_clear(swigCPtr, this);
  }

  public RecordingsTimeLine(int count, RecordingTimeLineEntry value) {
    this(MediaStoreSDKJNI.new_RecordingsTimeLine__SWIG_2(count, RecordingTimeLineEntry.getCPtr(value), value), true);
  }

  public int size() {
    return doSize();
  }

  public void add(int index, RecordingTimeLineEntry x) {
    ++modCount;
    doAdd(index, x);
  }

  public RecordingTimeLineEntry get(int index) {
    return doGet(index);
  }

  public RecordingTimeLineEntry set(int index, RecordingTimeLineEntry val) {
    // Replacing an entry is not structural, so modCount is unchanged; the old entry comes back in
    // an owning wrapper.
    return doSet(index, val);
  }

  public boolean add(RecordingTimeLineEntry x) {
    ++modCount;
    doAdd(x);
    return true;
  }

  public RecordingTimeLineEntry remove(int index) {
    ++modCount;
    return doRemove(index);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    ++modCount;
    doRemoveRange(fromIndex, toIndex);
  }

}
