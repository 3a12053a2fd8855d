/*
 * Wraps a handle to an underlying deletion-policy object whose recording age limit, in days, is
 * read and written through MediaStoreSDKJNI; the public constructor creates and owns that object,
 * and delete or finalize releases it at most once.
 */
package com.lorrevel.mediastoresdk;

public class DeletionPolicy
{
    /**
     * True only while this wrapper must free the object; delete clears it before freeing, so the
     * free call is never repeated.
     */
    protected transient boolean swigCMemOwn;
    private transient long      swigCPtr;

    protected DeletionPolicy(long cPtr, boolean cMemoryOwn)
    {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(DeletionPolicy obj)
    {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public int GetRecordingAgeLimitDays()
    {
        return MediaStoreSDKJNI.DeletionPolicy_GetRecordingAgeLimitDays(swigCPtr, this);
    }

    public void SetRecordingAgeLimitDays(int days)
    {
        MediaStoreSDKJNI.DeletionPolicy_SetRecordingAgeLimitDays(swigCPtr, this, days);
    }

    public synchronized void delete()
    {
        if (swigCPtr != 0)
        {
            if (swigCMemOwn)
            {
                swigCMemOwn = false;
                MediaStoreSDKJNI.delete_DeletionPolicy(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    protected void finalize()
    {
        delete();
    }

    public DeletionPolicy(int daysToKeep)
    {
        this(MediaStoreSDKJNI.new_DeletionPolicy(daysToKeep), true);
    }
}
