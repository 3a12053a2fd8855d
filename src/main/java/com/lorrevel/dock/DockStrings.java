package com.lorrevel.dock;

import com.lorrevel.androidencoder.R;

/**
 * Class containing flattened references to the dock screens' string resource ids.
 */
public final class DockStrings {

    public static final int CHARGING_COMPLETE = R.string.dock_charging_complete;
    public static final int CHARGING_PROGRESS_FORMAT = R.string.dock_charging_progress;
    public static final int DEVICE_UNASSIGNED = R.string.dock_label_unassigned;
    public static final int DOCK_NOTIFICATION_TEXT = R.string.dock_notification_text;
    public static final int DOCK_NOTIFICATION_TITLE = R.string.dock_notification_title;
    public static final int DOCK_TICKER_TEXT = R.string.dock_ticker_text;
    public static final int DOWNLOADING = R.string.dock_downloading;
    public static final int DOWNLOAD_COMPLETE = R.string.dock_download_complete;
    public static final int ERROR_1 = R.string.dock_error_1;
    public static final int ERROR_2 = R.string.dock_error_2;
    public static final int ERROR_3 = R.string.dock_error_3;
    public static final int ERROR_4 = R.string.dock_error_4;
    public static final int ERROR_5 = R.string.dock_error_5;
    public static final int ERROR_6 = R.string.dock_error_6;
    public static final int ERROR_7 = R.string.dock_error_7;
    public static final int ERROR_8 = R.string.dock_error_8;
    public static final int ERROR_9 = R.string.dock_error_9;
    public static final int ERROR_10 = R.string.dock_error_10;
    public static final int ERROR_11 = R.string.dock_error_11;
    public static final int ERROR_12 = R.string.dock_error_12;
    public static final int ERROR_13 = R.string.dock_error_13;
    public static final int ERROR_14 = R.string.dock_error_14;
    public static final int ERROR_15 = R.string.dock_error_15;
    public static final int ERROR_16 = R.string.dock_error_16;
    public static final int ERROR_17 = R.string.dock_error_17;
    public static final int ERROR_18 = R.string.dock_error_18;
    public static final int ERROR_19 = R.string.dock_error_19;
    public static final int ERROR_20 = R.string.dock_error_20;
    public static final int ERROR_21 = R.string.dock_error_21;
    public static final int ERROR_22 = R.string.dock_error_22;
    public static final int ERROR_23 = R.string.dock_error_23;
    public static final int ERROR_24 = R.string.dock_error_24;
    public static final int ERROR_25 = R.string.dock_error_25;
    public static final int ERROR_100 = R.string.dock_error_100;
    public static final int ERROR_101 = R.string.dock_error_101;
    public static final int ERROR_102 = R.string.dock_error_102;
    public static final int ERROR_103 = R.string.dock_error_103;
    public static final int ERROR_104 = R.string.dock_error_104;
    public static final int ERROR_105 = R.string.dock_error_105;
    public static final int ERROR_106 = R.string.dock_error_106;
    public static final int ERROR_107 = R.string.dock_error_107;
    public static final int ERROR_108 = R.string.dock_error_108;
    public static final int ERROR_109 = R.string.dock_error_109;
    public static final int ERROR_110 = R.string.dock_error_110;
    public static final int ERROR_111 = R.string.dock_error_111;
    public static final int ERROR_112 = R.string.dock_error_112;
    public static final int ERROR_113 = R.string.dock_error_113;
    public static final int ERROR_114 = R.string.dock_error_114;
    public static final int ERROR_115 = R.string.dock_error_115;
    public static final int FACTORY_RESET_DONE = R.string.dock_factory_reset_done;
    public static final int FIRMWARE_ID_RES = R.string.firmware_id;
    public static final int FIRMWARE_NAME_RES = R.string.app_name;
    public static final int STORAGE_FAILURE = R.string.dock_label_storage_failure;
    public static final int UNKNOWN_ERROR = R.string.dock_unknown_error;
    public static final int UPGRADE_REQUIRED_FORMAT = R.string.dock_upgrade_required;
    public static final int USB_CONNECTED_MESSAGE = R.string.dock_usb_connected;
    public static final int USB_CONNECTING_MESSAGE = R.string.dock_usb_connecting;
    public static final int USB_DISCONNECTED_MESSAGE = R.string.dock_usb_disconnected;
    public static final int VIDEO_VAULT_CONNECTING_MESSAGE = R.string.dock_video_vault_connecting;
    public static final int VIDEO_VAULT_DISCONNECTED_MESSAGE = R.string.dock_video_vault_disconnected;
    public static final int WAITING = R.string.dock_waiting;
    public static final int cert_issuer = R.string.cert_issuer;
    public static final int cert_validity = R.string.cert_validity;
    public static final int deviceError = R.string.dock_device_error;
    public static final int device_label = R.string.device_label;
    public static final int emptyFields = R.string.dock_empty_fields;
    public static final int genericError = R.string.dock_generic_error;
    public static final int loginError = R.string.dock_login_error;
    public static final int progressAssigning = R.string.dock_progress_assigning;
    public static final int progressReturning = R.string.dock_progress_returning;
    public static final int seconds_left = R.string.seconds_left;

    /*------------------------------------------------------------------------------------------------*\
    ** public constants
    \*------------------------------------------------------------------------------------------------*/

    public final static int DOCK_TITLE;

    /**
     * Assigned once here and read as a plain int string resource id.
     */
    static
    {
        DOCK_TITLE = 2131886300;
    }
}
