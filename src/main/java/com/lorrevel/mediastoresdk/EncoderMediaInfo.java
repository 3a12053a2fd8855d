/*
 * Wraps a handle to one encoder's identity and recording time span and gives read-only access
 * through MediaStoreSDKJNI; the values are fixed when the public constructor creates the object
 * and takes ownership of it.
 */
package com.lorrevel.mediastoresdk;

public class EncoderMediaInfo
{
    protected transient boolean swigCMemOwn;
    private transient long      swigCPtr;

    protected EncoderMediaInfo(long cPtr, boolean cMemoryOwn)
    {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(EncoderMediaInfo obj)
    {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public String GetEncoderID()
    {
        return MediaStoreSDKJNI.EncoderMediaInfo_GetEncoderID(swigCPtr, this);
    }

    public String GetEncoderName()
    {
        return MediaStoreSDKJNI.EncoderMediaInfo_GetEncoderName(swigCPtr, this);
    }

    public long GetRecordingEndTime()
    {
        return MediaStoreSDKJNI.EncoderMediaInfo_GetRecordingEndTime(swigCPtr, this);
    }

    public long GetRecordingStartTime()
    {
        return MediaStoreSDKJNI.EncoderMediaInfo_GetRecordingStartTime(swigCPtr, this);
    }

    public synchronized void delete()
    {
        if (swigCPtr != 0)
        {
            if (swigCMemOwn)
            {
                swigCMemOwn = false;
                MediaStoreSDKJNI.delete_EncoderMediaInfo(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    /**
     * Depends on the garbage collector, so an owned object may stay allocated until collection
     * unless delete is called first.
     */
    protected void finalize()
    {
        delete();
    }

    /**
     * Start and end times are passed as longs in the same order the getters return them; their
     * unit and their ordering are not checked here.
     */
    public EncoderMediaInfo(String encoderId, String encoderName, long recordingStartTime, long recordingEndTime)
    {
        this(MediaStoreSDKJNI.new_EncoderMediaInfo(encoderId, encoderName, recordingStartTime, recordingEndTime), true);
    }
}
