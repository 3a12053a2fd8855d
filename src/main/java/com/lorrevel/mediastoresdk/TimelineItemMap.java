package com.lorrevel.mediastoresdk;

/**
 * A native map from cluster index to TimelineItem.
 * MediaStoreSDKJNI names it only as a parameter type of natives that the app does not call.
 */
public class TimelineItemMap {
  /**
   * A native position in a TimelineItemMap.
   */
  public static class Iterator {
  }
}
