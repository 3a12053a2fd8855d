package com.lorrevel.mediastoresdk;

/**
 * A native count of system events of one type and name.
 * MediaStoreSDKJNI names it only as a parameter type of natives that the app does not call.
 */
public class SystemEventSummary {
}
