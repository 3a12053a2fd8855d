package com.lorrevel.adbdock;

/**
 * Class containing flattened references to the ADB dock's string resource ids.
 */
public final class StringIds {

    public static final int batteryCharged = R.string.dock_charging_complete;
    public static final int batteryFormat = R.string.dock_charging_progress;
    public static final int notificationText = R.string.dock_notification_text;
    public static final int notificationTicker = R.string.dock_ticker_text;
    public static final int notificationTitle = R.string.dock_notification_title;
    public static final int offloadComplete = R.string.dock_download_complete;
    public static final int offloadFormat = R.string.dock_offload_progress;
}
