/*
 * Builds the top-level settings list and keeps its row subtitles in step with the encoder service.
 * buildItems creates the rows once and keeps them in fields, and every later callback and
 * updateEnabledStates writes to those fields, so buildItems has to run first. register asks the
 * service and the presenter for fresh state. The replies arrive through listener callbacks such as
 * onEncoderState, onCredentials, onRecordingState and onArchiveDiskUsage, and each one stores its
 * part in a shared field before rewriting a subtitle. Row taps go through MainSettingsListener,
 * which turns each navigation row into a fixed number passed to listener. Toggles write straight
 * to EncoderServiceHelper or AppSettings.
 */
package com.lorrevel.androidencoder.settings.fragments;

import static app.encoder.Encoder.ConnectionState.STATE_CONNECTED;
import static app.encoder.Encoder.ConnectionState.STATE_DISCONNECTED;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.camera2.MessageListener;
import app.core.BaseApplication;
import app.core.Poller;
import app.stream.config.EncodingProfile;
import app.stream.config.ServerConfig;
import app.encoder.Encoder.AlertLevel;
import app.encoder.Encoder.ConnectionState;
import app.encoder.Encoder.ErrorState;
import app.encoder.Encoder.OverflowPolicy;
import app.encoder.EncoderControl;
import app.settings.AppSettings;

import com.lorrevel.androidencoder.EncoderSettingsManager;
import com.lorrevel.androidencoder.R;
import com.lorrevel.androidencoder.UpdateListener;
import com.lorrevel.androidstudiocommon.ui.rows.EmptyItem;
import com.lorrevel.androidstudiocommon.ui.rows.IconTextItem;
import com.lorrevel.androidstudiocommon.ui.rows.ItemAdapter;
import com.lorrevel.androidstudiocommon.ui.rows.ListItem;
import com.lorrevel.androidstudiocommon.ui.rows.TitleResItem;
import com.lorrevel.androidstudiocommon.ui.rows.ToggleItem;
import com.lorrevel.androidstudiocommon.ui.rows.ToggleItem.ToggleType;
import com.lorrevel.dock.logging.AuditLogger;
import com.lorrevel.encoderlogic.service.BandwidthProfile;
import com.lorrevel.encoderlogic.service.EncoderServiceHelper;
import com.lorrevel.encoderlogic.service.FrameStep;
import com.lorrevel.encoderlogic.service.StreamingDimensionParcel;
import com.lorrevel.encoderlogic.service.WifiCameraState;
import com.lorrevel.libdevices.DeviceHelper;

import java.util.ArrayList;

/**
 * The main settings fragment for the application.  This only initialises settings views.
 * It uses a presenter to execute business logic.
 */

public class MainSettingsFragment extends SettingsFragment implements EncoderControl,
        MessageListener, UpdateListener {
  public static String TAG = "MainSettingsFragment";
  private ToggleItem runInBackgroundItem;
  private ToggleItem showAlertItem;
  private ToggleItem showFaceDetectionItem;
  private IconTextItem profileSettingsItem;
  private IconTextItem serverSettingsItem;
  private IconTextItem cameraSettingsItem;
  private IconTextItem advancedSettingsItem;
  private IconTextItem recordingSettingsItem;
  private IconTextItem streamConfigItem;
  private IconTextItem adminSettingsItem;
  private IconTextItem appVersionItem;
  /**
   * Kept as a single field so that successive taps on the version row all poll the same Poller
   * instance.
   */
  private Poller tapDelayTimer = new Poller(1 * 1000);
  private EncoderSettingsManager settingsPresenter;
  /**
   * Starts as an empty ServerConfig so updateServerSummary can run before onCredentials arrives;
   * onCredentials may later store whatever it is given, including null, which updateServerSummary
   * checks for.
   */
  private ServerConfig currentConfig = new ServerConfig();
  /**
   * Starts disconnected, so the server subtitle has no connected suffix until a state callback
   * reports STATE_CONNECTED.
   */
  private ConnectionState connectionState = STATE_DISCONNECTED;
  // the state of the optional modules
  private boolean archiveEnabled = false;
  /**
   * Defaults to true so the recording summary does not report "not licenced" before the first
   * onRecordingState arrives.
   */
  private boolean archiveLicensed = true;
  private boolean preRecordingEnabled = false;
  private boolean postRecordingEnabled = false;
  /**
   * Last value from onArchiveDiskUsage; it is only shown while the archive is licensed and
   * enabled.
   */
  private int archiveUsagePercent = 0;

  /**
   * The presenter is bound at construction. registerLocal clears the listener and register sets it
   * again, so onUpdate only arrives between register and registerLocal.
   */
  public MainSettingsFragment() {
    // The application context is used because the fragment has no context of its own while its
    // constructor runs.
    settingsPresenter = new EncoderSettingsManager(BaseApplication.getContext());
    settingsPresenter.setUpdateListener(this);
  }

  /// shows the profile details in the related UI item
  private void showEncodingInfo(EncodingProfile currentProfile) {
    // An empty profile leaves the existing subtitle as it is.
    if (currentProfile.isEmpty()) {
      return;
    }

    String profileName = currentProfile.getProfileName();
    int maxBw = currentProfile.getMaxBandwidth();
    String resText = currentProfile.getResolutionText();
    String frText = currentProfile.getFrameRateText();

    // Integer division truncates the bandwidth, so a max bandwidth of 1999999 is shown as
    // 1999kbps.
    profileSettingsItem.setSubtitle(String.format("%s, %dkbps, %s, %s",
                                                  profileName,
                                                  maxBw / 1000,
                                                  resText,
                                                  frText), true);
  }

  public static MainSettingsFragment newInstance() {
    MainSettingsFragment fragment = new MainSettingsFragment();
    // An empty arguments Bundle; no state is passed in through it.
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  /// request updates of the current state of the service
  private void resetEncoderServices() {
    // The return values are not used. The fragment's fields change only when the matching
    // callbacks fire, so nothing on screen updates during this call.
    EncoderServiceHelper.getEncoderState();
    EncoderServiceHelper.getArchiveDiskUsage();
    EncoderServiceHelper.getArchiveMode();
    EncoderServiceHelper.getCredentials();
    EncoderServiceHelper.getGpsEnabled();
    EncoderServiceHelper.getBodywornStatus();
    // The presenter reset is separate from the service requests; its results come back through
    // onUpdate while the update listener is set.
    settingsPresenter.resetEncoder();
  }

  /// update the archive summary text
  private void updateArchiveSummary() {
    // The order of the checks sets the precedence: unlicensed beats everything, then archive, then
    // post-recording, then pre-recording. Example: licensed, archive off, post on, pre on gives
    // the post_recording_enabled text.
    if (!archiveLicensed) {
      recordingSettingsItem.setSubtitle(getString(R.string.archive_not_licenced), true);
    } else if (archiveEnabled) {
      // A usage of 42 gives the archive_enabled string followed by " - 42% used".
      recordingSettingsItem.setSubtitle(getString(R.string.archive_enabled)
                                            + " - " + archiveUsagePercent + "% used", true);
    } else if (postRecordingEnabled) {
      recordingSettingsItem.setSubtitle(getString(R.string.post_recording_enabled), true);
    } else if (preRecordingEnabled) {
      recordingSettingsItem.setSubtitle(getString(R.string.pre_recording_enabled), true);
    } else {
      recordingSettingsItem.setSubtitle(getString(R.string.archive_disabled), true);
    }
  }

  /// update the server summary text
  private void updateServerSummary() {
    // Null and blank configs both fall through to the configured_false text.
    if (currentConfig != null && !currentConfig.isBlank()) {
      String server = currentConfig.getServerAddress();
      // The connected suffix is added only for STATE_CONNECTED; every other state shows the bare
      // server address.
      String state = connectionState.toString().equals(STATE_CONNECTED.toString())
                     ? " - " + getString(R.string.state_server_connected) : "";
      serverSettingsItem.setSubtitle(server + state, true);
    } else { // not yet properly configured
      serverSettingsItem.setSubtitle(getString(R.string.configured_false), true);
    }
  }

  @Override
  public void onArchiveDiskUsage(int usagePercent) {
    this.archiveUsagePercent = usagePercent;
    updateArchiveSummary();
  }

  @Override public void onStateChanged(ConnectionState state, ErrorState errorType, boolean
      fatalError) {
    // The base class handles the state change before this fragment records it and refreshes its
    // summary.
    super.onStateChanged(state, errorType, fatalError);
    connectionState = state;
    // if we have connected then reset the settings
    if (STATE_CONNECTED == state) {
      // Each move to the connected state makes the presenter reset the encoder settings. That can
      // lead to an onUpdate and a new stream config subtitle.
      settingsPresenter.resetEncoder();
    }
    updateServerSummary();
  }

  @Override public void onCredentials(ServerConfig currentConfig) {
    // The reference is stored exactly as passed; it is not copied here.
    this.currentConfig = currentConfig;
    updateServerSummary();
  }

  @Override
  protected ItemAdapter createAdapter() {
    return new MainSettingsListener();
  }

  /**
   * Every row held in a field is created here, including rows that are never added to the list.
   * updateEnabledStates touches all of them, and would fail on any that were still null.
   */
  @Override protected ArrayList<ListItem> buildItems() {
    ArrayList<ListItem> items = new ArrayList<>();

    // create the items
    runInBackgroundItem = new ToggleItem(ToggleType.SMALL, false, false, 0,
                                         R.string.hint_run_in_background);

    showAlertItem = new ToggleItem(ToggleType.SMALL, true, false, 0,
                                   R.string.hint_show_alert_button);

    showFaceDetectionItem = new ToggleItem(ToggleType.SMALL, true, false, 0,
                                           R.string.hint_show_face_detection_button);

    profileSettingsItem = new IconTextItem(R.string.title_profile_settings,
                                           R.string.configured_false);
    serverSettingsItem = new IconTextItem(R.string.title_server_settings,
                                          R.string.configured_false);
    cameraSettingsItem = new IconTextItem(R.string.title_camera_settings,
                                          R.string.description_camera_settings);
    advancedSettingsItem = new IconTextItem(R.string.title_advanced_settings,
                                            R.string.advanced_settings_details);
    recordingSettingsItem = new IconTextItem(R.string.title_recording_settings,
                                             R.string.configured_false);
    streamConfigItem = new IconTextItem(R.string.title_stream_config, R.string.configured_false);
    adminSettingsItem = new IconTextItem(R.string.title_admin_settings,
                                         R.string.admin_settings_details);

    // update the enable state (some are disabled if service is locked)
    updateEnabledStates();

    // add the items
    items.add(streamConfigItem);
    // Rows appear in the order they are added, so this sequence is the on-screen order.
    items.add(serverSettingsItem);
    // add the camera settings option
    items.add(cameraSettingsItem);
    items.add(recordingSettingsItem);
    items.add(advancedSettingsItem);

    items.add(new EmptyItem());

    // The admin row is shown only when both checks pass, and it gets its own extra spacer above
    // it.
    if (DeviceHelper.isViProBW600() && AppSettings.isBluetoothIntegrationEnabled()) {
      items.add(new EmptyItem());
      items.add(adminSettingsItem);
    }

    items.add(new EmptyItem());

    // add the about info
    items.add(new TitleResItem(R.string.title_about_app_settings));
    // The version subtitle is built from fixed literal strings, not read at runtime. This row is
    // also the tap target for the engineering view in MainSettingsListener.
    appVersionItem = new IconTextItem(getString(R.string.app_info_version),
                                      String.format("%s - %s - %s - %s - %s",
                                                    "8.0.1",
                                                    "customer-productisation-1",
                                                    "ad8a7abd9f",
                                                    "84",
                                                    "2022/01/10 17:37:08"));
    items.add(appVersionItem);

    // Build.DISPLAY is Android's build display ID string.
    String fwVersion = Build.DISPLAY;
    items.add(new IconTextItem(getString(R.string.app_info_fw_version), fwVersion));

    // The serial number row is added only when DeviceHelper.isViProBW600() is true.
    if (DeviceHelper.isViProBW600()) {
      String cameraSN = Build.getSerial();
      items.add(new IconTextItem(getString(R.string.app_info_serial_number), cameraSN));
    }
    items.add(new EmptyItem());

    return items;
  }

  @Override
  public void onProfileChanged(EncodingProfile currentProfile) {
    showEncodingInfo(currentProfile);
  }

  @Override public void updateEnabledStates() {
    // The lock flag is read once, so every row gets the same enabled state, the admin row included
    // even when it is not in the list.
    boolean isLocked = AppSettings.isLocked();
    runInBackgroundItem.setEnabled(!isLocked, true);
    showAlertItem.setEnabled(!isLocked, true);
    showFaceDetectionItem.setEnabled(!isLocked, true);
    profileSettingsItem.setEnabled(!isLocked, true);
    serverSettingsItem.setEnabled(!isLocked, true);
    cameraSettingsItem.setEnabled(!isLocked, true);
    advancedSettingsItem.setEnabled(!isLocked, true);
    recordingSettingsItem.setEnabled(!isLocked, true);
    streamConfigItem.setEnabled(!isLocked, true);
    adminSettingsItem.setEnabled(!isLocked, true);
  }

  /**
   * The stream config subtitle is rebuilt from the presenter's current preset, resolution and
   * frame step. It uses the same "%s, %dkbps, %s, %s" layout and bandwidth/1000 truncation as
   * showEncodingInfo.
   */
  @Override public void onUpdate() {
    // get the current data
    BandwidthProfile preInfo = settingsPresenter.getCurrentPreset();
    StreamingDimensionParcel dimInfo = settingsPresenter.getCurrentResolution();
    FrameStep adjInfo = settingsPresenter.getCurrentBitrate();
    // get the data items
    String presName = preInfo.getName();
    int maxBw = preInfo.getMaxBandwidth();
    String resText = dimInfo.getName();
    String rateText = adjInfo.getName();
    streamConfigItem.setSubtitle(String.format("%s, %dkbps, %s, %s",
                                               presName,
                                               maxBw / 1000,
                                               resText,
                                               rateText), true);
  }

  @Override
  public void registerLocal() {
    settingsPresenter.clearUpdateListener();
  }

  @Override public void onEncoderState(ConnectionState state, ErrorState errorType, AlertLevel
      alertLevel, int errorCode, boolean runInBackground, boolean isServiceLocked) {
    // Besides the connection state, this callback also sets the run-in-background toggle from the
    // service. Like onStateChanged, it resets the presenter on connect.
    connectionState = state;
    runInBackgroundItem.setChecked(runInBackground, true);
    if (STATE_CONNECTED == state) {
      settingsPresenter.resetEncoder();
    }
    updateServerSummary();
  }

  @Override
  public void register() {
    // The listener is set before resetEncoderServices so that an onUpdate caused by the presenter
    // reset reaches this fragment.
    settingsPresenter.setUpdateListener(this);
    resetEncoderServices();
    EncoderServiceHelper.requestSettingsRefresh();
  }

  @Override public void onBodywornStatus(WifiCameraState state, ArrayList<String> wearableDevices) {
    // The run-in-background toggle is disabled while the camera state reports enabled. A later
    // updateEnabledStates sets it again from the lock flag alone.
    runInBackgroundItem.setEnabled(!state.isEnabled(), true);
  }

  @Override public void onRecordingState(boolean archiveEnabled, boolean preRecordingSupported,
                                          boolean postRecordingSupported,
                                          boolean evidenceBagEnabled, boolean vtiEnabled,
                                          OverflowPolicy policy, boolean archiveLicenced,
                                          boolean overUsbEnabled) {
    // Post-recording forces the stored archive flag off. With archive true and post true, false is
    // stored and the summary shows the post-recording text.
    this.archiveEnabled = postRecordingSupported ? false : archiveEnabled;
    this.archiveLicensed = archiveLicenced;
    this.preRecordingEnabled = preRecordingSupported;
    this.postRecordingEnabled = postRecordingSupported;
    updateArchiveSummary();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // false stops the inflater from attaching the view to container; the fragment machinery does
    // the attaching.
    return inflater.inflate(R.layout.fragment_settings, container, false);
  }

  @Override
  public void onCurrentProfile(EncodingProfile profile) {
    // Both profile callbacks end up in showEncodingInfo.
    onProfileChanged(profile);
  }

  /// listens for UI events then forwards the message
  public class MainSettingsListener extends ItemAdapter {
    /**
     * Rows are matched with equals against the stored fields. The selection numbers are: profile
     * 2, server 3, advanced 5, recording 6, camera 7, stream config 10, admin 11 and engineering
     * 12. A navigation tap while listener is null does nothing.
     */
    @Override public void onSelect(IconTextItem item) {
      if (profileSettingsItem.equals(item)) {
        if (listener == null) {
          return;
        }
        listener.onSelectionChanged(2);
      } else if (streamConfigItem.equals(item)) {
        if (listener == null) {
          return;
        }
        listener.onSelectionChanged(10);
      } else if (serverSettingsItem.equals(item)) {
        if (listener == null) {
          return;
        }
        listener.onSelectionChanged(3);
      } else if (cameraSettingsItem.equals(item)) {
        if (listener == null) {
          return;
        }
        listener.onSelectionChanged(7);
      } else if (advancedSettingsItem.equals(item)) {
        if (listener == null) {
          return;
        }
        listener.onSelectionChanged(5);
      } else if (recordingSettingsItem.equals(item)) {
        if (listener == null) {
          return;
        }
        listener.onSelectionChanged(6);
      } else if (adminSettingsItem.equals(item)) {
        if (listener == null) {
          return;
        }
        listener.onSelectionChanged(11);
      } else if (appVersionItem.equals(item)) {
        // Version-row taps are counted only when both checks pass; otherwise the tap is ignored.
        if (DeviceHelper.isViPro() && AppSettings.isEngineeringModeEnabled()) {
          // require 10 taps to trigger the engineering view
          tapDelayTimer.poll(new Poller.Listener() {
            // Returns true once the counter equals 10, after logging an audit entry and sending 12
            // if listener is set. Every other count returns false.
            @Override public boolean checkDone(int counter) {
              if (counter == 10) {
                if (listener != null) {
                  AuditLogger.getInstance().log(
                      AuditLogger.LogAction.OPERATOR_OPENED_ENGINEERING_OPTIONS);
                  listener.onSelectionChanged(12);
                }
                return true;
              }
              return false;
            }

            @Override public void onFinished(int counter) { }
          });
        }
      }
    }

    /**
     * The checks are independent ifs. The run-in-background toggle goes to the service, while the
     * alert and face-detection toggles go to AppSettings.
     */
    @Override public void onToggle(ToggleItem item) {
      if (runInBackgroundItem.equals(item)) {
        EncoderServiceHelper.setRunInBackground(item.isChecked());
      }

      if (showAlertItem.equals(item)) {
        AppSettings.setShowAlertButton(item.isChecked());
      }

      if (showFaceDetectionItem.equals(item)) {
        AppSettings.setShowFaceDetectionButton(item.isChecked());
      }
    }
  }
}
