package com.lorrevel.mediastoresdk;

/**
 * A native timeline item: a cluster of recordings, bookmarks or events in a time interval.
 * MediaStoreSDKJNI names it only as a parameter type of natives that the app does not call.
 */
public class TimelineItem {
}
