package app.core;

/**
 * Class containing flattened references to the resource ids that app and the shared UI classes
 * look up, grouped by kind.
 */
public final class AppResources {

    public static final class StringResources {
        public static final int cancel = R.string.cancel;
        public static final int ok = android.R.string.ok;
        public static final int expired_message = R.string.expired_message;
        public static final int expiry_soon_message = R.string.expiry_soon_message;
        public static final int expiry_warning_message = R.string.expiry_warning_message;
        public static final int external_camera_name = R.string.external_camera_name;
        public static final int invalid_license_message = R.string.invalid_license_message;
        public static final int license_dialog_title = R.string.license_dialog_title;
        public static final int licensed_message = R.string.licensed_message;
        public static final int location_disabled_message = R.string.location_disabled_message;
        public static final int minutes_label = R.string.minutes_label;
        public static final int retry_message = R.string.retry_message;
        public static final int unlicensed_message = R.string.unlicensed_message;
        public static final int locationSettingsButton = R.string.location_settings_button;
        public static final int locationSettingsCancel = R.string.cancel;
        public static final int locationSettingsMessage = R.string.location_settings_message;
        public static final int locationSettingsTitle = R.string.location_settings_title;
        public static final int timeDiffers = R.string.time_differs;
    }

    public static final class StringRes {
        public static final int alertDialogPositiveButton = android.R.string.ok;
        public static final int inputDialogNegativeButton = android.R.string.cancel;
        public static final int inputDialogPositiveButton = android.R.string.ok;
        public static final int inputDialogTitleFormat = R.string.input_dialog_title;
    }

    public static final class StringIds {
        public static final int continueButton = R.string.permission_continue;
        public static final int criticalPermissionTitle = R.string.critical_permission_title;
        public static final int detailsPrefix = R.string.permission_details_prefix;
        public static final int doneButton = R.string.permission_done;
        public static final int keyChangedHeading = R.string.key_changed_heading;
        public static final int keyChangedMessage = R.string.key_changed_message;
        public static final int permissionTitle = R.string.permission_title;
        public static final int specialRequestButton = R.string.permission_special_request;
    }

    public static final class string {
        public static final int permission_message_critical = R.string.permission_message_critical;
        public static final int permission_message_optional = R.string.permission_message_optional;
    }

    public static final class StyleResources {
        public static final int dialogTheme = R.style.DialogTheme;
        public static final int license_dialog_theme = R.style.DialogTheme;
    }

    public static final class StyleRes {
        public static final int dialogTheme = R.style.DialogTheme;
    }

    public static final class Styles {
        public static final int dialog_theme = R.style.DialogTheme;
    }

    public static final class Style {
        public static final int CrossfadeImageControl = R.style.CrossfadeImageControl;
        public static final int DEFAULT_STYLE_RES = R.style.AnimatedProgressBar;
    }

    public static final class StyleIds {
        public static final int InterceptableSwipeRefreshLayout = R.style.InterceptableSwipeRefreshLayout;
        public static final int SmoothSeekBarStyle = R.style.SmoothSeekBarStyle;
    }

    public static final class StyleAttrs {
        public static final int seekBarStyle = R.attr.seekBarStyle;
    }

    public static final class ThemeAttrs {
        public static final int backgroundTint = R.attr.backgroundTint;
    }

    public static final class Attr {
        public static final int DEFAULT_STYLE_ATTR = R.attr.animatedProgressBarStyle;
        public static final int crossfadeImageControlStyle = R.attr.crossfadeImageControlStyle;
    }

    public static final class AttrIds {
        public static final int swipeRefreshLayoutStyle = R.attr.swipeRefreshLayoutStyle;
    }

    public static final class ColorIds {
        public static final int progressColor = R.color.progress_color;
    }

    public static final class LayoutIds {
        public static final int dialogInput = R.layout.dialog_input_fragment;
        public static final int inputDialog = R.layout.dialog_input;
        public static final int itemChoice = R.layout.item_choice;
        public static final int itemEditText = R.layout.item_edit_text;
        public static final int itemEmpty = R.layout.item_empty;
        public static final int itemIconText = R.layout.item_icon_text;
        public static final int itemProgress = R.layout.item_progress;
        public static final int itemSeek = R.layout.item_seek;
        public static final int itemSwitch = R.layout.item_switch;
        public static final int itemTextRes = R.layout.item_text_res;
        public static final int itemTitleRes = R.layout.item_title_res;
        public static final int itemToggleDetail = R.layout.item_toggle_detail;
        public static final int itemToggleSmall = R.layout.item_toggle_small;
        public static final int number_dialog = R.layout.dialog_number;
        public static final int permissionDialog = R.layout.dialog_permission;
        public static final int verifyKeyDialog = R.layout.dialog_verify_key;
    }

    public static final class ViewIds {
        public static final int actionButton = R.id.actionButton;
        public static final int cancelButton = R.id.cancelButton;
        public static final int confirmButton = R.id.confirmButton;
        public static final int detail = R.id.detail;
        public static final int detailView = R.id.detailView;
        public static final int dialogTitle = R.id.dialogTitle;
        public static final int divider = R.id.divider;
        public static final int edit_text = R.id.edit_text;
        public static final int fingerprintText = R.id.fingerprintText;
        public static final int firstInput = R.id.firstInput;
        public static final int headingText = R.id.headingText;
        public static final int icon = R.id.icon;
        public static final int inputText = R.id.inputText;
        public static final int label = R.id.label;
        public static final int message = R.id.message;
        public static final int messageText = R.id.messageText;
        public static final int messageView = R.id.messageView;
        public static final int progress = R.id.progress;
        public static final int recycler_view = R.id.recyclerview;
        public static final int secondInput = R.id.secondInput;
        public static final int seek_bar = R.id.seek_bar;
        public static final int seek_label = R.id.seek_label;
        public static final int serverNameText = R.id.serverNameText;
        public static final int title = R.id.title;
        public static final int toggle = R.id.toggle;
        public static final int value = R.id.value;
        public static final int verifyButton = R.id.verifyButton;
    }

    public static final class Styleable {
        public static final int[] colorCycler = R.styleable.ColorCycler;
        public static final int colorCyclerPalette = R.styleable.ColorCycler_colorCyclerPalette;
    }

    public static final class Colors {
        public static final int palette0Shade0 = R.color.palette0_shade0;
        public static final int palette0Shade1 = R.color.palette0_shade1;
        public static final int palette0Shade2 = R.color.palette0_shade2;
        public static final int palette0Shade3 = R.color.palette0_shade3;
        public static final int palette0Shade4 = R.color.palette0_shade4;
        public static final int palette0Shade5 = R.color.palette0_shade5;
        public static final int palette0Shade6 = R.color.palette0_shade6;
        public static final int palette0Shade7 = R.color.palette0_shade7;
        public static final int palette0Shade8 = R.color.palette0_shade8;
        public static final int palette0Shade9 = R.color.palette0_shade9;
        public static final int palette1Shade0 = R.color.palette1_shade0;
        public static final int palette1Shade1 = R.color.palette1_shade1;
        public static final int palette1Shade2 = R.color.palette1_shade2;
        public static final int palette1Shade3 = R.color.palette1_shade3;
        public static final int palette1Shade4 = R.color.palette1_shade4;
        public static final int palette1Shade5 = R.color.palette1_shade5;
        public static final int palette1Shade6 = R.color.palette1_shade6;
        public static final int palette1Shade7 = R.color.palette1_shade7;
        public static final int palette1Shade8 = R.color.palette1_shade8;
        public static final int palette1Shade9 = R.color.palette1_shade9;
        public static final int palette2Shade0 = R.color.palette2_shade0;
        public static final int palette2Shade1 = R.color.palette2_shade1;
        public static final int palette2Shade2 = R.color.palette2_shade2;
        public static final int palette2Shade3 = R.color.palette2_shade3;
        public static final int palette2Shade4 = R.color.palette2_shade4;
        public static final int palette2Shade5 = R.color.palette2_shade5;
        public static final int palette2Shade6 = R.color.palette2_shade6;
        public static final int palette2Shade7 = R.color.palette2_shade7;
        public static final int palette2Shade8 = R.color.palette2_shade8;
        public static final int palette2Shade9 = R.color.palette2_shade9;
        public static final int palette3Shade0 = R.color.palette3_shade0;
        public static final int palette3Shade1 = R.color.palette3_shade1;
        public static final int palette3Shade2 = R.color.palette3_shade2;
        public static final int palette3Shade3 = R.color.palette3_shade3;
        public static final int palette3Shade4 = R.color.palette3_shade4;
        public static final int palette3Shade5 = R.color.palette3_shade5;
        public static final int palette3Shade6 = R.color.palette3_shade6;
        public static final int palette3Shade7 = R.color.palette3_shade7;
        public static final int palette3Shade8 = R.color.palette3_shade8;
        public static final int palette3Shade9 = R.color.palette3_shade9;
        public static final int palette4Shade0 = R.color.palette4_shade0;
        public static final int palette4Shade1 = R.color.palette4_shade1;
        public static final int palette4Shade2 = R.color.palette4_shade2;
        public static final int palette4Shade3 = R.color.palette4_shade3;
        public static final int palette4Shade4 = R.color.palette4_shade4;
        public static final int palette4Shade5 = R.color.palette4_shade5;
        public static final int palette4Shade6 = R.color.palette4_shade6;
        public static final int palette4Shade7 = R.color.palette4_shade7;
        public static final int palette4Shade8 = R.color.palette4_shade8;
        public static final int palette4Shade9 = R.color.palette4_shade9;
        public static final int palette5Shade0 = R.color.palette5_shade0;
        public static final int palette5Shade1 = R.color.palette5_shade1;
        public static final int palette5Shade2 = R.color.palette5_shade2;
        public static final int palette5Shade3 = R.color.palette5_shade3;
        public static final int palette5Shade4 = R.color.palette5_shade4;
        public static final int palette5Shade5 = R.color.palette5_shade5;
        public static final int palette5Shade6 = R.color.palette5_shade6;
        public static final int palette5Shade7 = R.color.palette5_shade7;
        public static final int palette5Shade8 = R.color.palette5_shade8;
        public static final int palette5Shade9 = R.color.palette5_shade9;
        public static final int palette6Shade0 = R.color.palette6_shade0;
        public static final int palette6Shade1 = R.color.palette6_shade1;
        public static final int palette6Shade2 = R.color.palette6_shade2;
        public static final int palette6Shade3 = R.color.palette6_shade3;
        public static final int palette6Shade4 = R.color.palette6_shade4;
        public static final int palette6Shade5 = R.color.palette6_shade5;
        public static final int palette6Shade6 = R.color.palette6_shade6;
        public static final int palette6Shade7 = R.color.palette6_shade7;
        public static final int palette6Shade8 = R.color.palette6_shade8;
        public static final int palette6Shade9 = R.color.palette6_shade9;
        public static final int palette7Shade0 = R.color.palette7_shade0;
        public static final int palette7Shade1 = R.color.palette7_shade1;
        public static final int palette7Shade2 = R.color.palette7_shade2;
        public static final int palette7Shade3 = R.color.palette7_shade3;
        public static final int palette7Shade4 = R.color.palette7_shade4;
        public static final int palette7Shade5 = R.color.palette7_shade5;
        public static final int palette7Shade6 = R.color.palette7_shade6;
        public static final int palette7Shade7 = R.color.palette7_shade7;
        public static final int palette7Shade8 = R.color.palette7_shade8;
        public static final int palette7Shade9 = R.color.palette7_shade9;
        public static final int palette8Shade0 = R.color.palette8_shade0;
        public static final int palette8Shade1 = R.color.palette8_shade1;
        public static final int palette8Shade2 = R.color.palette8_shade2;
        public static final int palette8Shade3 = R.color.palette8_shade3;
        public static final int palette8Shade4 = R.color.palette8_shade4;
        public static final int palette8Shade5 = R.color.palette8_shade5;
        public static final int palette8Shade6 = R.color.palette8_shade6;
        public static final int palette8Shade7 = R.color.palette8_shade7;
        public static final int palette8Shade8 = R.color.palette8_shade8;
        public static final int palette8Shade9 = R.color.palette8_shade9;
        public static final int palette9Shade0 = R.color.palette9_shade0;
        public static final int palette9Shade1 = R.color.palette9_shade1;
        public static final int palette9Shade2 = R.color.palette9_shade2;
        public static final int palette9Shade3 = R.color.palette9_shade3;
        public static final int palette9Shade4 = R.color.palette9_shade4;
        public static final int palette9Shade5 = R.color.palette9_shade5;
        public static final int palette9Shade6 = R.color.palette9_shade6;
        public static final int palette9Shade7 = R.color.palette9_shade7;
        public static final int palette9Shade8 = R.color.palette9_shade8;
        public static final int palette9Shade9 = R.color.palette9_shade9;
        public static final int palette10Shade0 = R.color.palette10_shade0;
        public static final int palette10Shade1 = R.color.palette10_shade1;
        public static final int palette10Shade2 = R.color.palette10_shade2;
        public static final int palette10Shade3 = R.color.palette10_shade3;
        public static final int palette10Shade4 = R.color.palette10_shade4;
        public static final int palette10Shade5 = R.color.palette10_shade5;
        public static final int palette10Shade6 = R.color.palette10_shade6;
        public static final int palette10Shade7 = R.color.palette10_shade7;
        public static final int palette10Shade8 = R.color.palette10_shade8;
        public static final int palette10Shade9 = R.color.palette10_shade9;
        public static final int palette11Shade0 = R.color.palette11_shade0;
        public static final int palette11Shade1 = R.color.palette11_shade1;
        public static final int palette11Shade2 = R.color.palette11_shade2;
        public static final int palette11Shade3 = R.color.palette11_shade3;
        public static final int palette11Shade4 = R.color.palette11_shade4;
        public static final int palette11Shade5 = R.color.palette11_shade5;
        public static final int palette11Shade6 = R.color.palette11_shade6;
        public static final int palette11Shade7 = R.color.palette11_shade7;
        public static final int palette11Shade8 = R.color.palette11_shade8;
        public static final int palette11Shade9 = R.color.palette11_shade9;
        public static final int palette12Shade0 = R.color.palette12_shade0;
        public static final int palette12Shade1 = R.color.palette12_shade1;
        public static final int palette12Shade2 = R.color.palette12_shade2;
        public static final int palette12Shade3 = R.color.palette12_shade3;
        public static final int palette12Shade4 = R.color.palette12_shade4;
        public static final int palette12Shade5 = R.color.palette12_shade5;
        public static final int palette12Shade6 = R.color.palette12_shade6;
        public static final int palette12Shade7 = R.color.palette12_shade7;
        public static final int palette12Shade8 = R.color.palette12_shade8;
        public static final int palette12Shade9 = R.color.palette12_shade9;
        public static final int palette13Shade0 = R.color.palette13_shade0;
        public static final int palette13Shade1 = R.color.palette13_shade1;
        public static final int palette13Shade2 = R.color.palette13_shade2;
        public static final int palette13Shade3 = R.color.palette13_shade3;
        public static final int palette13Shade4 = R.color.palette13_shade4;
        public static final int palette13Shade5 = R.color.palette13_shade5;
        public static final int palette13Shade6 = R.color.palette13_shade6;
        public static final int palette13Shade7 = R.color.palette13_shade7;
        public static final int palette13Shade8 = R.color.palette13_shade8;
        public static final int palette13Shade9 = R.color.palette13_shade9;
        public static final int palette14Shade0 = R.color.palette14_shade0;
        public static final int palette14Shade1 = R.color.palette14_shade1;
        public static final int palette14Shade2 = R.color.palette14_shade2;
        public static final int palette14Shade3 = R.color.palette14_shade3;
        public static final int palette14Shade4 = R.color.palette14_shade4;
        public static final int palette14Shade5 = R.color.palette14_shade5;
        public static final int palette14Shade6 = R.color.palette14_shade6;
        public static final int palette14Shade7 = R.color.palette14_shade7;
        public static final int palette14Shade8 = R.color.palette14_shade8;
        public static final int palette14Shade9 = R.color.palette14_shade9;
        public static final int palette15Shade0 = R.color.palette15_shade0;
        public static final int palette15Shade1 = R.color.palette15_shade1;
        public static final int palette15Shade2 = R.color.palette15_shade2;
        public static final int palette15Shade3 = R.color.palette15_shade3;
        public static final int palette15Shade4 = R.color.palette15_shade4;
        public static final int palette15Shade5 = R.color.palette15_shade5;
        public static final int palette15Shade6 = R.color.palette15_shade6;
        public static final int palette15Shade7 = R.color.palette15_shade7;
        public static final int palette15Shade8 = R.color.palette15_shade8;
        public static final int palette15Shade9 = R.color.palette15_shade9;
        public static final int palette16Shade0 = R.color.palette16_shade0;
        public static final int palette16Shade1 = R.color.palette16_shade1;
        public static final int palette16Shade2 = R.color.palette16_shade2;
        public static final int palette16Shade3 = R.color.palette16_shade3;
        public static final int palette16Shade4 = R.color.palette16_shade4;
        public static final int palette16Shade5 = R.color.palette16_shade5;
        public static final int palette16Shade6 = R.color.palette16_shade6;
        public static final int palette16Shade7 = R.color.palette16_shade7;
        public static final int palette16Shade8 = R.color.palette16_shade8;
        public static final int palette16Shade9 = R.color.palette16_shade9;
        public static final int palette17Shade0 = R.color.palette17_shade0;
        public static final int palette17Shade1 = R.color.palette17_shade1;
        public static final int palette17Shade2 = R.color.palette17_shade2;
        public static final int palette17Shade3 = R.color.palette17_shade3;
        public static final int palette17Shade4 = R.color.palette17_shade4;
        public static final int palette17Shade5 = R.color.palette17_shade5;
        public static final int palette17Shade6 = R.color.palette17_shade6;
        public static final int palette17Shade7 = R.color.palette17_shade7;
        public static final int palette17Shade8 = R.color.palette17_shade8;
        public static final int palette17Shade9 = R.color.palette17_shade9;
        public static final int palette18Shade0 = R.color.palette18_shade0;
        public static final int palette18Shade1 = R.color.palette18_shade1;
        public static final int palette18Shade2 = R.color.palette18_shade2;
        public static final int palette18Shade3 = R.color.palette18_shade3;
        public static final int palette18Shade4 = R.color.palette18_shade4;
        public static final int palette18Shade5 = R.color.palette18_shade5;
        public static final int palette18Shade6 = R.color.palette18_shade6;
        public static final int palette18Shade7 = R.color.palette18_shade7;
        public static final int palette18Shade8 = R.color.palette18_shade8;
        public static final int palette18Shade9 = R.color.palette18_shade9;
    }

    public static final class CropStyleable {
        public static final int[] ANIMATED_PROGRESS_BAR = R.styleable.AnimatedProgressBar;
        public static final int ANIMATED_PROGRESS_BAR_DURATION = R.styleable.AnimatedProgressBar_duration;
        public static final int ANIMATED_PROGRESS_BAR_INTERPOLATOR = R.styleable.AnimatedProgressBar_interpolator;
        public static final int[] CropOverlay = R.styleable.CropOverlay;
        public static final int CropOverlay_showGuides = R.styleable.CropOverlay_showGuides;
        public static final int CropOverlay_showShade = R.styleable.CropOverlay_showShade;
        public static final int[] CrossfadeImageControl = R.styleable.CrossfadeImageControl;
        public static final int CrossfadeImageControl_animateChanges = R.styleable.CrossfadeImageControl_animateChanges;
        public static final int CrossfadeImageControl_checkable = R.styleable.CrossfadeImageControl_checkable;
        public static final int CrossfadeImageControl_colorDisabled = R.styleable.CrossfadeImageControl_colorDisabled;
        public static final int CrossfadeImageControl_colorNormal = R.styleable.CrossfadeImageControl_colorNormal;
        public static final int CrossfadeImageControl_colorPressed = R.styleable.CrossfadeImageControl_colorPressed;
        public static final int CrossfadeImageControl_fadeDuration = R.styleable.CrossfadeImageControl_fadeDuration;
        public static final int CrossfadeImageControl_normalSrc = R.styleable.CrossfadeImageControl_normalSrc;
        public static final int CrossfadeImageControl_pressedSrc = R.styleable.CrossfadeImageControl_pressedSrc;
        public static final int[] HideOnScrollDownBehavior = R.styleable.HideOnScrollDownBehavior;
        public static final int animationDuration = R.styleable.HideOnScrollDownBehavior_animationDuration;
        public static final int scrollThreshold = R.styleable.HideOnScrollDownBehavior_scrollThreshold;
        public static final int showThreshold = R.styleable.HideOnScrollDownBehavior_showThreshold;
        public static final int trackHorizontal = R.styleable.HideOnScrollDownBehavior_trackHorizontal;
        public static final int trackVertical = R.styleable.HideOnScrollDownBehavior_trackVertical;
        public static final int[] InterceptableSwipeRefreshLayout = R.styleable.InterceptableSwipeRefreshLayout;
        public static final int InterceptableSwipeRefreshLayout_circleOffset = R.styleable.InterceptableSwipeRefreshLayout_circleOffset;
        public static final int InterceptableSwipeRefreshLayout_progressBackgroundColor = R.styleable.InterceptableSwipeRefreshLayout_progressBackgroundColor;
        public static final int InterceptableSwipeRefreshLayout_progressColor = R.styleable.InterceptableSwipeRefreshLayout_progressColor;
        public static final int[] PercentLayout = R.styleable.PercentLayout;
        public static final int PercentLayout_gravity = R.styleable.PercentLayout_layout_percentGravity;
        public static final int PercentLayout_height = R.styleable.PercentLayout_layout_percentHeight;
        public static final int PercentLayout_heightPercent = R.styleable.PercentLayout_layout_heightPercent;
        public static final int PercentLayout_mode = R.styleable.PercentLayout_layout_percentMode;
        public static final int PercentLayout_visibility = R.styleable.PercentLayout_layout_percentVisibility;
        public static final int PercentLayout_weight = R.styleable.PercentLayout_layout_percentWeight;
        public static final int PercentLayout_width = R.styleable.PercentLayout_layout_percentWidth;
        public static final int PercentLayout_widthPercent = R.styleable.PercentLayout_layout_widthPercent;
        public static final int[] SmoothSeekBar = R.styleable.SmoothSeekBar;
        public static final int duration = R.styleable.SmoothSeekBar_duration;
        public static final int interpolator = R.styleable.SmoothSeekBar_interpolator;
        public static final int[] TOGGLEABLE_VIEW_PAGER = R.styleable.ToggleableViewPager;
        public static final int TOGGLEABLE_VIEW_PAGER_SCROLL_ENABLED = R.styleable.ToggleableViewPager_scrollEnabled;
        public static final int TOGGLEABLE_VIEW_PAGER_TOUCH_ENABLED = R.styleable.ToggleableViewPager_touchEnabled;
        public static final int[] ToggleElevationAppBarLayout = R.styleable.ToggleElevationAppBarLayout;
        public static final int ToggleElevationAppBarLayout_elevationEnabled = R.styleable.ToggleElevationAppBarLayout_elevationEnabled;
        public static final int[] UiIds = R.styleable.UiIds;
        public static final int UiIds_id = R.styleable.UiIds_targetId;
        public static final int UiIds_removeAfterLayout = R.styleable.UiIds_removeAfterLayout;
    }
}
