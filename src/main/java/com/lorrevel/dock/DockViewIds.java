package com.lorrevel.dock;

import com.lorrevel.androidencoder.R;

/**
 * Class containing flattened references to the dock screens' view ids and the Wi-Fi dock navigation
 * graph's destination and action ids.
 */
public final class DockViewIds {

    public static final int BACKGROUND_VIEW = R.id.backgroundView;
    public static final int BATTERY_ICON = R.id.batteryIcon;
    public static final int BATTERY_PROGRESS = R.id.batteryProgress;
    public static final int BATTERY_TEXT = R.id.batteryText;
    public static final int DEVICE_NAME_TEXT = R.id.deviceNameText;
    public static final int DEVICE_STATUS_ICON = R.id.deviceIcon;
    public static final int DEVICE_STATUS_TEXT = R.id.deviceStatusText;
    public static final int DOWNLOAD_ICON = R.id.offloadIcon;
    public static final int DOWNLOAD_PROGRESS = R.id.offloadProgress;
    public static final int DOWNLOAD_TEXT = R.id.offloadText;
    public static final int ERROR_PANEL = R.id.errorPanel;
    public static final int ERROR_TEXT = R.id.errorText;
    public static final int MESSAGE_PANEL = R.id.messagePanel;
    public static final int MESSAGE_TEXT = R.id.messageText;
    public static final int animationView = R.id.animationView;
    public static final int assignedDestination = R.id.assignedDestination;
    public static final int cancelDestination = R.id.cancelDestination;
    public static final int downloadingDestination = R.id.downloadingDestination;
    public static final int homeDestination = R.id.homeDestination;
    public static final int nextDestination = R.id.nextDestination;
    public static final int retryAction = R.id.retryAction;
    public static final int title_text = R.id.title_text;
    public static final int waitingAction = R.id.waitingAction;
    public static final int start_guideline = R.id.start_guideline;
    public static final int end_guideline = R.id.end_guideline;
    public static final int top_spacer = R.id.top_spacer;
    public static final int bottom_spacer = R.id.bottom_spacer;
}
