/*
 * Holds a handle to an object that reports how many files a deletion removed and how much space it
 * freed, both read through MediaStoreSDKJNI; the no-argument constructor creates an owned
 * instance, and delete or finalize frees it once.
 */
package com.lorrevel.mediastoresdk;

public class DeletionStats
{
    protected transient boolean swigCMemOwn;
    private transient long      swigCPtr;

    protected DeletionStats(long cPtr, boolean cMemoryOwn)
    {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(DeletionStats obj)
    {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public int FilesRemoved()
    {
        return MediaStoreSDKJNI.DeletionStats_FilesRemoved(swigCPtr, this);
    }

    public long TotalSpaceFreed()
    {
        return MediaStoreSDKJNI.DeletionStats_TotalSpaceFreed(swigCPtr, this);
    }

    public synchronized void delete()
    {
        if (swigCPtr != 0)
        {
            if (swigCMemOwn)
            {
                swigCMemOwn = false;
                MediaStoreSDKJNI.delete_DeletionStats(swigCPtr);
            }
            // Cleared even when the object is not owned, so later calls pass a zero handle.
            swigCPtr = 0;
        }
    }

    protected void finalize()
    {
        delete();
    }

    public DeletionStats()
    {
        this(MediaStoreSDKJNI.new_DeletionStats(), true);
    }
}
