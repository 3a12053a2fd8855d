package com.lorrevel.mediastoresdk;

/**
 * A native media store reached over a web service; IWebMediaStoreListener receives its progress.
 * MediaStoreSDKJNI names it only as a parameter type of natives that the app does not call.
 */
public class WebMediaStore {
}
