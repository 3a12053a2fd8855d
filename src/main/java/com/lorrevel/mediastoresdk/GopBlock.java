/*
 * Wraps a handle to a block of GOP data with a type, raw bytes and a start time, all read through
 * MediaStoreSDKJNI. The static Process methods pass a block and a caller-supplied target
 * (analytics, camera info, GPS or system event) to MediaStoreSDKJNI together and report success as
 * a boolean.
 */
package com.lorrevel.mediastoresdk;

public class GopBlock
{
    protected transient boolean swigCMemOwn;
    private transient long      swigCPtr;

    protected GopBlock(long cPtr, boolean cMemoryOwn)
    {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public static boolean ProcessAnalyticsBlock(GopBlock block, Analytics analytics)
    {
        // Both objects are passed as handle plus wrapper, and a null argument becomes a zero
        // handle via getCPtr.
        return MediaStoreSDKJNI.GopBlock_ProcessAnalyticsBlock(getCPtr(block), block, Analytics.getCPtr(analytics), analytics);
    }

    public static boolean ProcessCameraInfoBlock(GopBlock block, CameraInfo cameraInfo)
    {
        return MediaStoreSDKJNI.GopBlock_ProcessCameraInfoBlock(getCPtr(block), block, CameraInfo.getCPtr(cameraInfo), cameraInfo);
    }

    public static boolean ProcessGpsBlock(GopBlock block, GpsInfo gpsInfo)
    {
        return MediaStoreSDKJNI.GopBlock_ProcessGpsBlock(getCPtr(block), block, GpsInfo.getCPtr(gpsInfo), gpsInfo);
    }

    public static boolean ProcessSystemEventBlock(GopBlock block, SystemEvent systemEvent)
    {
        return MediaStoreSDKJNI.GopBlock_ProcessSystemEventBlock(getCPtr(block), block, SystemEvent.getCPtr(systemEvent), systemEvent);
    }

    protected static long getCPtr(GopBlock obj)
    {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public GopBlockType BlockType()
    {
        return GopBlockType.swigToEnum(MediaStoreSDKJNI.GopBlock_BlockType(swigCPtr, this));
    }

    public byte[] Data()
    {
        return MediaStoreSDKJNI.GopBlock_Data(swigCPtr, this);
    }

    public long StartTime()
    {
        return MediaStoreSDKJNI.GopBlock_StartTime(swigCPtr, this);
    }

    public synchronized void delete()
    {
        if (swigCPtr != 0)
        {
            if (swigCMemOwn)
            {
                swigCMemOwn = false;
                MediaStoreSDKJNI.delete_GopBlock(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    protected void finalize()
    {
        delete();
    }

    /**
     * The public constructor creates an empty block and owns it; delete never frees a block
     * wrapped with ownership false through the protected constructor.
     */
    public GopBlock()
    {
        this(MediaStoreSDKJNI.new_GopBlock(), true);
    }
}
