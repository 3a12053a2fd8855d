/*
 * Presents a list of EncoderMediaInfo held behind a handle as a java.util List, so standard
 * collection code can read and edit it. The public AbstractList methods update modCount for
 * structural changes and delegate to private do* helpers; each helper is one MediaStoreSDKJNI call
 * that takes the list handle and, for elements, the element handle plus its wrapper. Wrappers
 * handed out by get do not own their element, while wrappers returned from remove and set do.
 * Every public constructor gives this wrapper ownership of the list, which delete or finalize
 * frees once.
 */
package com.lorrevel.mediastoresdk;

import java.util.AbstractList;
import java.util.RandomAccess;

public class EncoderMediaInfoList extends AbstractList<EncoderMediaInfo> implements RandomAccess
{
    protected transient boolean swigCMemOwn;
    private transient long      swigCPtr;

    protected EncoderMediaInfoList(long cPtr, boolean cMemoryOwn)
    {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    private void doAdd(EncoderMediaInfo x)
    {
        MediaStoreSDKJNI.EncoderMediaInfoList_doAdd__SWIG_0(swigCPtr, this, EncoderMediaInfo.getCPtr(x), x);
    }

    private EncoderMediaInfo doGet(int index)
    {
        // Created with ownership false, so deleting or finalizing the returned wrapper leaves the
        // element in the list.
        return new EncoderMediaInfo(MediaStoreSDKJNI.EncoderMediaInfoList_doGet(swigCPtr, this, index), false);
    }

    private EncoderMediaInfo doRemove(int index)
    {
        // The removed element comes back as an owning wrapper, so calling its delete frees it.
        return new EncoderMediaInfo(MediaStoreSDKJNI.EncoderMediaInfoList_doRemove(swigCPtr, this, index), true);
    }

    private void doRemoveRange(int fromIndex, int toIndex)
    {
        MediaStoreSDKJNI.EncoderMediaInfoList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
    }

    private EncoderMediaInfo doSet(int index, EncoderMediaInfo x)
    {
        // Returns the replaced element as an owning wrapper; passing null sends a zero handle from
        // getCPtr.
        return new EncoderMediaInfo(MediaStoreSDKJNI.EncoderMediaInfoList_doSet(swigCPtr, this, index, EncoderMediaInfo.getCPtr(x), x), true);
    }

    private int doSize()
    {
        return MediaStoreSDKJNI.EncoderMediaInfoList_doSize(swigCPtr, this);
    }

    protected static long getCPtr(EncoderMediaInfoList obj)
    {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public long capacity()
    {
        return MediaStoreSDKJNI.EncoderMediaInfoList_capacity(swigCPtr, this);
    }

    public void clear()
    {
        MediaStoreSDKJNI.EncoderMediaInfoList_clear(swigCPtr, this);
    }

    public synchronized void delete()
    {
        if (swigCPtr != 0)
        {
            if (swigCMemOwn)
            {
                swigCMemOwn = false;
                MediaStoreSDKJNI.delete_EncoderMediaInfoList(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    protected void finalize()
    {
        delete();
    }

    public boolean isEmpty()
    {
        return MediaStoreSDKJNI.EncoderMediaInfoList_isEmpty(swigCPtr, this);
    }

    protected void removeRange(int fromIndex, int toIndex)
    {
        // Counted before the call so that iterators from AbstractList fail fast after a range
        // removal.
        modCount++;
        doRemoveRange(fromIndex, toIndex);
    }

    public void reserve(long n)
    {
        MediaStoreSDKJNI.EncoderMediaInfoList_reserve(swigCPtr, this, n);
    }

    public int size()
    {
        return doSize();
    }

    private void doAdd(int index, EncoderMediaInfo element)
    {
        MediaStoreSDKJNI.EncoderMediaInfoList_doAdd__SWIG_1(swigCPtr, this, index, EncoderMediaInfo.getCPtr(element), element);
    }

    public EncoderMediaInfo get(int index)
    {
        return doGet(index);
    }

    public EncoderMediaInfo remove(int index)
    {
        modCount++;
        return doRemove(index);
    }

    public EncoderMediaInfo set(int index, EncoderMediaInfo element)
    {
        // Leaves modCount unchanged because replacing an element is not a structural change under
        // the AbstractList contract.
        return doSet(index, element);
    }

    public boolean add(EncoderMediaInfo e)
    {
        modCount++;
        doAdd(e);
        return true;
    }

    public void add(int index, EncoderMediaInfo element)
    {
        modCount++;
        doAdd(index, element);
    }

    public EncoderMediaInfoList()
    {
        this(MediaStoreSDKJNI.new_EncoderMediaInfoList__SWIG_0(), true);
    }

    public EncoderMediaInfoList(EncoderMediaInfoList other)
    {
        this(MediaStoreSDKJNI.new_EncoderMediaInfoList__SWIG_1(getCPtr(other), other), true);
    }

    public EncoderMediaInfoList(int count, EncoderMediaInfo value)
    {
        this(MediaStoreSDKJNI.new_EncoderMediaInfoList__SWIG_2(count, EncoderMediaInfo.getCPtr(value), value), true);
    }

    public EncoderMediaInfoList(Iterable<EncoderMediaInfo> initial_elements)
    {
        this();
        for (EncoderMediaInfo element : initial_elements)
            add(element);
    }

    public EncoderMediaInfoList(EncoderMediaInfo[] initial_elements)
    {
        this();
        // Reserving the array length up front lets the adds that follow fill capacity that is set
        // once; a null array throws NullPointerException here.
        reserve(initial_elements.length);
        for (EncoderMediaInfo element : initial_elements)
            add(element);
    }
}
