package com.lorrevel.mediastoresdk;

/**
 * A native vector of wide strings.
 * MediaStoreSDKJNI names it only as a parameter type of natives that the app does not call.
 */
public class WStringList {
}
