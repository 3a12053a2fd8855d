package com.lorrevel.adbdock;

/**
 * Class containing flattened references to the view ids of the ADB dock screen.
 */
public final class ViewIds {

    public static final int batteryIcon = R.id.batteryIcon;
    public static final int batteryProgress = R.id.batteryProgress;
    public static final int batteryText = R.id.batteryText;
    public static final int deviceIcon = R.id.deviceIcon;
    public static final int deviceNameText = R.id.deviceNameText;
    public static final int offloadIcon = R.id.offloadIcon;
    public static final int offloadProgress = R.id.offloadProgress;
    public static final int offloadText = R.id.offloadText;
    public static final int serialText = R.id.serialText;
}
