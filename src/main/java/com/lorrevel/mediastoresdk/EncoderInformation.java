/*
 * Holds a handle to a record of camera, encoder and server names and identifiers, each read or
 * written through its own MediaStoreSDKJNI call that takes the handle and this wrapper. Both
 * public constructors create and own a new record, and the six-string form fills every field at
 * once; delete or finalize frees it a single time.
 */
package com.lorrevel.mediastoresdk;

public class EncoderInformation
{
    protected transient boolean swigCMemOwn;
    private transient long      swigCPtr;

    protected EncoderInformation(long cPtr, boolean cMemoryOwn)
    {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(EncoderInformation obj)
    {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public String CameraName()
    {
        return MediaStoreSDKJNI.EncoderInformation_CameraName(swigCPtr, this);
    }

    public String EncoderName()
    {
        return MediaStoreSDKJNI.EncoderInformation_EncoderName(swigCPtr, this);
    }

    public String EncoderUUID()
    {
        return MediaStoreSDKJNI.EncoderInformation_EncoderUUID(swigCPtr, this);
    }

    public String ServerCluster()
    {
        return MediaStoreSDKJNI.EncoderInformation_ServerCluster(swigCPtr, this);
    }

    public String ServerName()
    {
        return MediaStoreSDKJNI.EncoderInformation_ServerName(swigCPtr, this);
    }

    public String ServerUUID()
    {
        return MediaStoreSDKJNI.EncoderInformation_ServerUUID(swigCPtr, this);
    }

    /**
     * Setters return nothing, so the Java side gets no sign of whether a value was accepted.
     */
    public void SetCameraName(String name)
    {
        MediaStoreSDKJNI.EncoderInformation_SetCameraName(swigCPtr, this, name);
    }

    public void SetEncoderName(String name)
    {
        MediaStoreSDKJNI.EncoderInformation_SetEncoderName(swigCPtr, this, name);
    }

    public void SetEncoderUUID(String uuid)
    {
        MediaStoreSDKJNI.EncoderInformation_SetEncoderUUID(swigCPtr, this, uuid);
    }

    public void SetServerCluster(String clusterName)
    {
        MediaStoreSDKJNI.EncoderInformation_SetServerCluster(swigCPtr, this, clusterName);
    }

    public void SetServerName(String name)
    {
        MediaStoreSDKJNI.EncoderInformation_SetServerName(swigCPtr, this, name);
    }

    public void SetServerUUID(String uuid)
    {
        MediaStoreSDKJNI.EncoderInformation_SetServerUUID(swigCPtr, this, uuid);
    }

    /**
     * Spelled with a capital T, so it does not override Object.toString; string concatenation and
     * printing still use the default Object form.
     */
    public String ToString()
    {
        return MediaStoreSDKJNI.EncoderInformation_ToString(swigCPtr, this);
    }

    /**
     * Synchronized so that two callers cannot both see a nonzero handle and free it twice; an
     * unowned wrapper only drops its handle.
     */
    public synchronized void delete()
    {
        if (swigCPtr != 0)
        {
            if (swigCMemOwn)
            {
                swigCMemOwn = false;
                MediaStoreSDKJNI.delete_EncoderInformation(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    /**
     * The garbage collector calls this at most once, and it ends in delete; an explicit delete
     * beforehand turns it into a no-op.
     */
    protected void finalize()
    {
        delete();
    }

    public EncoderInformation()
    {
        this(MediaStoreSDKJNI.new_EncoderInformation__SWIG_0(), true);
    }

    public EncoderInformation(String encoderName, String cameraName, String encoderUUID, String serverName, String serverUUID, String serverCluster)
    {
        this(MediaStoreSDKJNI.new_EncoderInformation__SWIG_1(encoderName, cameraName, encoderUUID, serverName, serverUUID, serverCluster), true);
    }
}
