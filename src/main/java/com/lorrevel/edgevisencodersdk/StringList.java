/*
 * Presents a native list of strings as a java.util List. Strings cross the native boundary as
 * plain Java String values, so there are no element wrappers and no ownership to track for
 * elements. Only the list itself carries an ownership flag, which delete() and finalization use to
 * free it once.
 */
package com.lorrevel.edgevisencodersdk;

import java.util.AbstractList;
import java.util.RandomAccess;

public class StringList extends AbstractList<String> implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected StringList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * The String is passed straight to the native call, with no pointer lookup.
   */
  private void doAdd(int index, String element) { EdgeVisEncoderSDKJNI.StringList_doAdd__SWIG_1(swigCPtr, this, index, element); }
  private void doAdd(String element) { EdgeVisEncoderSDKJNI.StringList_doAdd__SWIG_0(swigCPtr, this, element); }
  /**
   * The value is returned directly as a Java String and is independent of this list's lifetime.
   */
  private String doGet(int index) { return EdgeVisEncoderSDKJNI.StringList_doGet(swigCPtr, this, index); }
  private String doRemove(int index) { return EdgeVisEncoderSDKJNI.StringList_doRemove(swigCPtr, this, index); }
  private void doRemoveRange(int fromIndex, int toIndex) { EdgeVisEncoderSDKJNI.StringList_doRemoveRange(swigCPtr, this, fromIndex, toIndex); }
  private String doSet(int index, String e) { return EdgeVisEncoderSDKJNI.StringList_doSet(swigCPtr, this, index, e); }
  private int doSize() { return EdgeVisEncoderSDKJNI.StringList_doSize(swigCPtr, this); }

  protected static long getCPtr(StringList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public long capacity() {
    return EdgeVisEncoderSDKJNI.StringList_capacity(swigCPtr, this);
  }

  /**
   * Empties the native list in one call instead of removing elements one by one.
   */
  public void clear() {
    EdgeVisEncoderSDKJNI.StringList_clear(swigCPtr, this);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_StringList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public boolean isEmpty() {
    return EdgeVisEncoderSDKJNI.StringList_isEmpty(swigCPtr, this);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public void reserve(long n) {
    EdgeVisEncoderSDKJNI.StringList_reserve(swigCPtr, this, n);
  }

  /**
   * Every size query is a native call; nothing is cached in Java.
   */
  public int size() {
    return doSize();
  }

  public void add(int index, String element) {
    modCount++;
    doAdd(index, element);
  }

  public String get(int index) {
    return doGet(index);
  }

  /**
   * Structural removal bumps modCount so that iterators detect the change.
   */
  public String remove(int index) {
    modCount++;
    return doRemove(index);
  }

  public String set(int index, String element) {
    return doSet(index, element);
  }

  public boolean add(String e) {
    modCount++;
    doAdd(e);
    return true;
  }

  public StringList() {
    this(EdgeVisEncoderSDKJNI.new_StringList__SWIG_0(), true);
  }

  public StringList(StringList arr) {
    this(EdgeVisEncoderSDKJNI.new_StringList__SWIG_1(StringList.getCPtr(arr), arr), true);
  }

  public StringList(Iterable<String> iterable) {
    this();
    for (String o : iterable)
      add(o);
  }

   /**
    * For an empty array, reserve(0) runs and no element is added.
    */
   public StringList(String[] variableArgs) {
      this();
      reserve(variableArgs.length);
      for (String o : variableArgs)
        add(o);
    }

  /**
   * Passes the count and the string to native construction in one call.
   */
  public StringList(int n, String v) { this(EdgeVisEncoderSDKJNI.new_StringList__SWIG_2(n, v), true); }

}
