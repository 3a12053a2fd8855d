package com.lorrevel.mediastoresdk;

/**
 * The native authenticator that opens sessions on a web media store.
 * MediaStoreSDKJNI names it only as a parameter type of natives that the app does not call.
 */
public class WebMediaStoreAuthenticator {
}
