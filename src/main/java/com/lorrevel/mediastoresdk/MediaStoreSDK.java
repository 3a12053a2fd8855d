/*
 * Empty class with no fields, constructors or methods declared.
 */
package com.lorrevel.mediastoresdk;

public class MediaStoreSDK {
}
