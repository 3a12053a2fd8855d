package com.lorrevel.mediastoresdk;

/**
 * A native session on a web media store service.
 * MediaStoreSDKJNI names it only as a parameter type of natives that the app does not call.
 */
public class WebSessionDescriptor {
}
