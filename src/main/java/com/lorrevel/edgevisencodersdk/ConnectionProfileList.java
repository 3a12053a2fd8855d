/*
 * Adapts a native vector of profiles to AbstractList, so inherited methods such as iteration,
 * indexOf and subList work through the overridden get, set, add, remove and size. Each override
 * delegates to a private do* helper that makes one native call on swigCPtr. Structural changes
 * bump modCount first, so AbstractList iterators fail fast. Element wrappers differ in ownership:
 * get returns a non-owning view, while set and remove return owning wrappers. delete() and
 * finalize() follow the same once-only release rule as ConnectionProfile.
 */
package com.lorrevel.edgevisencodersdk;

// SWIG wrapper exposing a native vector of connection profiles as a java.util.List.
public class ConnectionProfileList extends java.util.AbstractList<ConnectionProfile> implements java.util.RandomAccess {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ConnectionProfileList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ConnectionProfileList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public long capacity() {
    return EdgeVisEncoderSDKJNI.ConnectionProfileList_capacity(swigCPtr, this);
  }

  @Override
  public void clear() {
    EdgeVisEncoderSDKJNI.ConnectionProfileList_clear(swigCPtr, this);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_ConnectionProfileList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public boolean isEmpty() {
    return EdgeVisEncoderSDKJNI.ConnectionProfileList_isEmpty(swigCPtr, this);
  }

  @Override
  protected void removeRange(int fromIndex, int toIndex) {
     // Bumping modCount marks a structural change, so an open iterator throws
     // ConcurrentModificationException on its next step.
     modCount++;
     doRemoveRange(fromIndex, toIndex);
  }

  public void reserve(long n) {
    EdgeVisEncoderSDKJNI.ConnectionProfileList_reserve(swigCPtr, this, n);
  }

  public ConnectionProfileList() {
    this(EdgeVisEncoderSDKJNI.new_ConnectionProfileList__SWIG_0(), true);
  }

  public ConnectionProfileList(ConnectionProfileList other) {
    // getCPtr(other) yields 0 when other is null.
    this(EdgeVisEncoderSDKJNI.new_ConnectionProfileList__SWIG_1(getCPtr(other), other), true);
  }

  public ConnectionProfileList(int count, ConnectionProfile value) {
    this(EdgeVisEncoderSDKJNI.new_ConnectionProfileList__SWIG_2(count, ConnectionProfile.getCPtr(value), value), true);
  }

  private int doSize() {
    return EdgeVisEncoderSDKJNI.ConnectionProfileList_doSize(swigCPtr, this);
  }

  private void doAdd(ConnectionProfile x) {
    EdgeVisEncoderSDKJNI.ConnectionProfileList_doAdd__SWIG_0(swigCPtr, this, ConnectionProfile.getCPtr(x), x);
  }

  private void doAdd(int index, ConnectionProfile x) {
    EdgeVisEncoderSDKJNI.ConnectionProfileList_doAdd__SWIG_1(swigCPtr, this, index, ConnectionProfile.getCPtr(x), x);
  }

  private ConnectionProfile doRemove(int index) {
    // Passes true, so the returned wrapper owns the removed native value and frees it on delete()
    // or finalize().
    return new ConnectionProfile(EdgeVisEncoderSDKJNI.ConnectionProfileList_doRemove(swigCPtr, this, index), true);
  }

  private ConnectionProfile doGet(int index) {
    // Passes false, so the wrapper never frees the element; the list stays responsible for that
    // memory.
    return new ConnectionProfile(EdgeVisEncoderSDKJNI.ConnectionProfileList_doGet(swigCPtr, this, index), false);
  }

  private ConnectionProfile doSet(int index, ConnectionProfile val) {
    // The returned wrapper owns the value handed back, which List.set defines as the element
    // previously at index.
    return new ConnectionProfile(EdgeVisEncoderSDKJNI.ConnectionProfileList_doSet(swigCPtr, this, index, ConnectionProfile.getCPtr(val), val), true);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    EdgeVisEncoderSDKJNI.ConnectionProfileList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  public ConnectionProfileList(ConnectionProfile[] initialElements) {
    this();
    // Reserves room for every element up front, then appends each one through add. For a
    // three-element array this is reserve(3) followed by three adds, raising modCount by 3.
    reserve(initialElements.length);

    for (ConnectionProfile element : initialElements) {
        add(element);
    }
  }

    public ConnectionProfileList(Iterable<ConnectionProfile> initialElements) {
    // An Iterable gives no length in advance, so nothing is reserved and elements are appended one
    // at a time.
    this();
    for (ConnectionProfile element : initialElements) {
        add(element);
    }
  }

  @Override
  public ConnectionProfile get(int index) {
    return doGet(index);
  }

  @Override
  public ConnectionProfile set(int index, ConnectionProfile val) {
    // Replacing an element is not a structural change under AbstractList, so modCount is left
    // alone.
    return doSet(index, val);
  }

  @Override
  public boolean add(ConnectionProfile obj) {
     modCount++;
     doAdd(obj);
     // Always true, as List.add requires whenever the element was appended.
     return true;
  }

  @Override
  public void add(int index, ConnectionProfile val) {
    modCount++;
    doAdd(index, val);
  }

  @Override
  public ConnectionProfile remove(int index) {
    modCount++;
    return doRemove(index);
  }

  @Override
  public int size() {
    return doSize();
  }

}
