package com.lorrevel.mediastoresdk;

/**
 * A native vector of system events.
 * MediaStoreSDKJNI names it only as a parameter type of natives that the app does not call.
 */
public class SystemEventList {
}
