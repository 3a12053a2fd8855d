package com.lorrevel.mediastoresdk;

/**
 * A native vector of system event summaries.
 * MediaStoreSDKJNI names it only as a parameter type of natives that the app does not call.
 */
public class SystemEventSummaryList {
}
