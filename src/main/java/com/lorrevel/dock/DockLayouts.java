package com.lorrevel.dock;

import com.lorrevel.androidencoder.R;

/**
 * Class containing flattened references to the dock layout ids. The upper-case names are the ones
 * DataBinderMapperImpl registers; the lower-case ones, which the screens inflate, name the same layouts.
 */
public final class DockLayouts {

    public static final int DOCK_ACTIVITY_LAYOUT = R.layout.activity_dock;
    public static final int WIFI_DOCK_ACCEPT_CERTIFICATE_FRAGMENT = R.layout.wifi_dock_accept_certificate_fragment;
    public static final int action_dialog = R.layout.wifi_dock_accept_certificate_fragment;
    public static final int WIFI_DOCK_ACTIVITY = R.layout.wifi_dock_activity;
    public static final int wifiDock = R.layout.wifi_dock_activity;
    public static final int WIFI_DOCK_CLOSING = R.layout.wifi_dock_closing;
    public static final int single_text = R.layout.wifi_dock_closing;
    public static final int WIFI_DOCK_DEVICE_ASSIGNED_FRAGMENT = R.layout.wifi_dock_device_assigned_fragment;
    public static final int deviceAssigned = R.layout.wifi_dock_device_assigned_fragment;
    public static final int WIFI_DOCK_DOWNLOADING_FILES_FRAGMENT = R.layout.wifi_dock_downloading_files_fragment;
    public static final int downloadingFiles = R.layout.wifi_dock_downloading_files_fragment;
    public static final int WIFI_DOCK_MANUAL_ASSIGNMENT_FRAGMENT = R.layout.wifi_dock_manual_assignment_fragment;
    public static final int manualAssignment = R.layout.wifi_dock_manual_assignment_fragment;
    public static final int WIFI_DOCK_REBOOTING = R.layout.wifi_dock_rebooting;
    public static final int rebooting = R.layout.wifi_dock_rebooting;
    public static final int WIFI_DOCK_RETURN_DEVICE_FRAGMENT = R.layout.wifi_dock_return_device_fragment;
    public static final int returnDevice = R.layout.wifi_dock_return_device_fragment;
    public static final int WIFI_DOCK_WAIT_ASSIGNMENT_FRAGMENT = R.layout.wifi_dock_wait_assignment_fragment;
    public static final int waitingAssignment = R.layout.wifi_dock_wait_assignment_fragment;
}
