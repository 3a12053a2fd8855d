package com.lorrevel.mediastoresdk;

/**
 * One native page of system events with its paging cursors.
 * MediaStoreSDKJNI names it only as a parameter type of natives that the app does not call.
 */
public class SystemEventPageResult {
}
