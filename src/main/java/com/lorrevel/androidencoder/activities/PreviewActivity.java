/*
 * Shows the encoder's live camera image with cards for connection info and battery or device
 * status, and switches to an archive playback view when playback starts. Encoder frames arrive in
 * onEncoderEvent, which hands the planes to the surface view; when the frame size changes it posts
 * a message so that PreviewHandler runs updateVideoLayout on the handler's thread. Service
 * callbacks (connection state, profile, device list, playback state, options) update labels and
 * visibility. The EncoderServiceHelper requests made on resume and on start return nothing here;
 * the activity reacts only in its callback overrides. While a dock service runs, the activity
 * finishes itself, and leaving with back takes 40 presses, each less than a second apart.
 */
package com.lorrevel.androidencoder.activities;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.camera.frame.PlanarFrame;
import app.core.BaseApplication;
import app.core.HomeKeyWatcher;
import app.core.Poller;
import app.core.TimezoneMapper;
import app.battery.BatteryMonitor;
import app.stream.config.EncodingProfile;
import app.stream.config.ServerConfig;
import app.device2.DeviceUtils;
import app.logging.Logger;
import app.bluetooth.DeviceStatus;
import app.encoder.Encoder;
import app.settings.AppSettings;

import com.lorrevel.adbdock.ADBDockService;
import com.lorrevel.androidencoder.R;
import com.lorrevel.androidencoder.activity.DialogHelper;
import com.lorrevel.androidencoder.activity.EncoderServiceActivity;
import com.lorrevel.androidencoder.archiveplayback.ArchivePlaybackView;
import com.lorrevel.androidencoder.home.BatteryStatusView;
import com.lorrevel.androidencoder.home.WeaponStatusView;
import com.lorrevel.androidencoder.settings.SettingsActivity;
import com.lorrevel.androidencoder.widgets.RecordingIndicator;
import com.lorrevel.androidstudiocommon.ui.ErrorDialogFragment;
import com.lorrevel.androidstudiocommon.ui.PermissionActivity;
import com.lorrevel.androidstudiocommon.ui.ViewUtils;
import com.lorrevel.androidstudiocommon.video.TVISurfaceView;
import com.lorrevel.dock.DockService;
import com.lorrevel.dock.logging.AuditLogger;
import com.lorrevel.encoderlogic.service.EncoderServiceHelper;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Both usesEncoderService and isEncoderServiceRequired return true unconditionally, and
 * pauseEncoding and resumeEncoding are the hooks where the camera, the surface view and the
 * home-key watcher are stopped and started together.
 */
public class PreviewActivity extends EncoderServiceActivity implements ErrorDialogFragment.RetryListener {

    private static final String TAG = "PreviewActivity";
    /**
     * Sent from onEncoderEvent only when the incoming frame size differs from the last one, so
     * relayout happens once per size change rather than once per frame.
     */
    private static final int MSG_UPDATE_VIDEO_VIEW = 1;

    private TVISurfaceView videoView = null;
    private ArchivePlaybackView archivePlayback;
    private View connectionInfoCard;
    private TextView serverName;
    private TextView profileName;
    private TextView encoderName;
    private ImageView infoButton;
    private TextView serverConnectionState;
    private TextView profileValues;

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity; layout updates therefore run there, not on the thread delivering
     * frames.
     */
    private PreviewHandler uiHandler = new PreviewHandler(this);
    /**
     * Written by onEncoderEvent and read by updateVideoLayout on the handler's thread, hence
     * volatile; both stay 0 until the first frame arrives on a measured view, and
     * updateVideoLayout does nothing while either is 0.
     */
    volatile int videoWidth = 0;
    volatile int videoHeight = 0;
    /**
     * Overwritten on every frame with that frame's key-frame flag.
     */
    volatile boolean frameFlag = false;
    /**
     * Read on every frame for the archive time text. It changes only when onTimeZoneChanged maps a
     * message to a zone.
     */
    private volatile TimeZone timeZone = TimeZone.getDefault();

    /**
     * Each show/hide pair cancels the opposite running fade before starting its own, so a quick
     * show-then-hide cannot leave an older fade finishing last.
     */
    private Animator connectionInfoShowAnim = null;
    private Animator connectionInfoHideAnim = null;
    private Animator batteryShowAnim = null;
    private Animator batteryHideAnim = null;

    HomeKeyWatcher activityWatcher;
    private Poller heartbeatTimer;


    /**
     * Atomic because the UI thread increments it while the short-lived threads started by
     * handleExitRequest may reset it to 0.
     */
    private AtomicInteger backPressCount = new AtomicInteger(0);


    public static Intent createIntent(Context context) {
        return new Intent(context, PreviewActivity.class);
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive; if it
     * has been collected, the message is dropped.
     */
    public static class PreviewHandler extends Handler {

        private final WeakReference<PreviewActivity> activityRef;

        public PreviewHandler(PreviewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_VIDEO_VIEW:
                    PreviewActivity activity = activityRef.get();
                    if (activity != null) {
                        activity.updateVideoLayout();
                    }
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    @Override
    protected boolean usesEncoderService() {
        Log.i(TAG, "bindLocally()");
        return true;
    }

    @Override
    protected boolean isEncoderServiceRequired() {
        Log.i(TAG, "bindOnStart()");
        return true;
    }

    /**
     * Replaced by a new monitor each time the battery card is shown.
     */
    private BatteryMonitor batteryInfo = null;

    private View batteryStatusLayout;
    private View batteryStatusCard;
    private TextView batteryEncoderName;
    private TextView batteryEncoderCharge;
    private RelativeLayout prilano1Status;
    private TextView prilano1Name;
    private TextView prilano1Charge;
    private RelativeLayout prilano2Status;
    private TextView prilano2Name;
    private TextView prilano2Charge;
    /**
     * Gates the archive time text in onEncoderEvent; set from the playback-state callbacks and
     * cleared when the playback view reports it was hidden.
     */
    private boolean archiveActive;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate()");
        Logger.info(TAG, "onCreate()");
        Log.e(TAG, "ACME MAIN ACTIVITY onCreate() test ERROR");
        Log.w(TAG, "ACME MAIN ACTIVITY onCreate() test WARN");
        Log.i(TAG, "ACME MAIN ACTIVITY onCreate() test INFO");
        Log.d(TAG, "ACME MAIN ACTIVITY onCreate() test DEBUG");
        Log.v(TAG, "ACME MAIN ACTIVITY onCreate() test VERBOSE");
        super.onCreate(savedInstanceState);

        // Checked before initViews, so when a dock service is running the activity finishes before
        // any view, watcher or poller is created.
        if (DockService.isRunning || ADBDockService.serviceRunning) {
            Logger.info(TAG, "Dock is connected, stop this activity, you are not welcome");
            finish();
            return;
        }

        initViews();

        /* Initializing KeyWatcher */
        activityWatcher = new HomeKeyWatcher();
        heartbeatTimer = new Poller(100L);
        // Pressing home only writes an audit entry; the recent-apps key is ignored.
        activityWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {


            @Override
            public void onHomeKey() {
                AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_TRY_CLOSE_APPLICATION);
            }

            @Override
            public void onRecentApps() {
            }

        });
    }

    /**
     * Closes the camera first, then pauses the surface view and stops watching the home key;
     * resumeEncoding does the reverse.
     */
    @Override
    protected void pauseEncoding() {
        Logger.debug(TAG, "doOnPause() >");
        EncoderServiceHelper.tryCloseCurrentCamera(false);
        Logger.debug(TAG, "doOnPause() 1");
        videoView.onPause();
        Logger.debug(TAG, "doOnPause() 2");
        activityWatcher.unregister(this);
        Logger.debug(TAG, "doOnPause() <");
    }

    /**
     * Refreshes the battery view, then asks the service for recording state, encoder start,
     * playback state and device states before opening the camera, so the callbacks that follow can
     * repaint the overlays; the watcher and the surface view are resumed last.
     */
    @Override
    protected void resumeEncoding(boolean startRequired) {
        ((BatteryStatusView) this.findViewById(R.id.battery_status)).updateBatteryLevel();
        EncoderServiceHelper.getRecordingState();
        EncoderServiceHelper.startEncoder();
        EncoderServiceHelper.getArchivePlaybackState();
        EncoderServiceHelper.getPrilanoDeviceStates();
        EncoderServiceHelper.tryOpenCurrentCamera(false);
        activityWatcher.register(this);
        videoView.onResume();
    }

    @Override
    protected void onPermissionFlowComplete(HashMap<String, PermissionActivity.PermissionRequest> results) {
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy()");
        Logger.debug(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "onStart()");
        Logger.debug(TAG, "onStart()");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop()");
        Logger.debug(TAG, "onStop()");
        super.onStop();
    }

    /**
     * Same dock check as onCreate, applied before the new intent reaches the base class.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        Logger.info(TAG, "onNewIntent()");
        if (DockService.isRunning || ADBDockService.serviceRunning) {
            Logger.info(TAG, "Dock is connected, stop this activity, you are not welcome");
            finish();
            return;
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onPause() {
        Logger.debug(TAG, "onPause() >");
        super.onPause();
        Logger.debug(TAG, "onPause() <");
    }

    @Override
    protected void onActivityResumed(boolean coldStart) {

        Log.i(TAG, "onResume()");
        Logger.debug(TAG, "onResume()");
        super.onActivityResumed(coldStart);
    }

    @Override
    protected boolean isLicenceRequired() {
        return true;
    }

    @Override
    protected boolean isEncoderBusy() {
        return true;
    }

    /**
     * Records in the settings that the encoder service is running; stopEncodingWork does not clear
     * it.
     */
    @Override
    protected void startEncodingWork() {
        AppSettings.setEncoderServiceRunning(true);
    }

    @Override
    protected void stopEncodingWork() {
    }

    /**
     * Frames that arrive before the view is measured (width or height 0) are dropped without
     * recording their size. Example: a first 1280x720 frame differs from the initial 0x0, so the
     * size is stored and one relayout message is posted; later 1280x720 frames skip that block and
     * only render.
     */
    @Override
    protected void onEncoderEvent(PlanarFrame frame) {
        if (videoView == null || videoView.getWidth() == 0 || videoView.getHeight() == 0) {
            return;
        }

        if (videoWidth != frame.getWidth() || videoHeight != frame.getHeight()) {
            videoWidth = frame.getWidth();
            videoHeight = frame.getHeight();

            Message msg = uiHandler.obtainMessage(MSG_UPDATE_VIDEO_VIEW);
            uiHandler.sendMessage(msg);
        }

        frameFlag = frame.isKeyFrame();

        byte[][] planes = frame.getPlanes();
        // The three planes are passed in index order together with the frame's width, height and
        // stride, then a render is requested for them.
        videoView.setFrameData(planes[0], planes[1], planes[2], frame.getWidth(), frame.getHeight(), frame.getStride());
        videoView.requestRender();
        if (this.archiveActive) {
            // Uses the zone last set by onTimeZoneChanged, or the device default until then.
            this.archivePlayback.updateTimeText(frame.getTimestamp(), timeZone);
        }
    }

    /**
     * Back closes an open card first, the connection card taking priority over the battery card;
     * only with both hidden does it count toward leaving.
     */
    @Override
    public void onBackPressed() {
        if (connectionInfoCard.getVisibility() == View.VISIBLE) {
            hideConnectionInfo();
        } else if (batteryStatusCard.getVisibility() == View.VISIBLE) {
            hideBatteryInfo();
        } else {
            handleExitRequest();
        }
    }

    /**
     * Server and encoder names open settings page 3, profile name and values page 2, and the
     * settings icon page 1.
     */
    private void onServerNameClick(View v) {
        openSettingsSection(3);
    }

    private void onProfileNameClick(View v) {
        openSettingsSection(2);
    }

    private void onProfileValuesClick(View v) {
        openSettingsSection(2);
    }

    private void onEncoderNameClick(View v) {
        openSettingsSection(3);
    }

    private void onSettingsIconClick(View v) {
        openSettingsSection(1);
    }

    /**
     * TextUtils.isEmpty is true for null or "", so with no password set playback opens directly;
     * otherwise the password dialog decides.
     */
    private void onArchiveIconClick(View v) {
        if (TextUtils.isEmpty(AppSettings.getLocalArchivePlaybackPassword())) {
            hideConnectionInfo();
            startArchivePlayback(true);
        } else {
            showArchivePasswordDialog();
        }
    }

    private void onInfoClick(View v) {
        showConnectionInfo();
    }

    private void onBatteryCloseClick(View v) {
        hideBatteryInfo();
    }


    private void onBatteryStatusClick(View v) {
        showBatteryInfo();
    }

    private void onCloseIconClick(View v) {
        hideConnectionInfo();
    }


    //Checking Clicking Status for exit case
    private void resetBackPressCount() {
        try {
            int tempBackPressCount = backPressCount.get();
            Thread.sleep(1000);
            if (tempBackPressCount == backPressCount.get()) {
                backPressCount.set(0);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each press adds one and starts a one-second reset thread. Example: 40 presses each less than
     * a second apart reach 40, reset the count, write the audit entry and call the base
     * onBackPressed, bypassing this class's override; a pause on press 25 lets a reset thread zero
     * the count.
     */
    private void handleExitRequest() {

        backPressCount.set(backPressCount.get() + 1);
        if (backPressCount.get() >= 40) {
            backPressCount.set(0);
            AuditLogger.getInstance().log(AuditLogger.LogAction.OPERATOR_TRY_CLOSE_APPLICATION);
            super.onBackPressed();
        } else {
            Thread th = new Thread(this::resetBackPressCount);
            th.start();
        }
    }

    /**
     * The page number is passed to SettingsActivity to pick the section to open.
     */
    private void openSettingsSection(int pageNumber) {
        startActivity(SettingsActivity.createIntent(this, pageNumber));
    }

    /**
     * The enabled flag both enables the status button and picks its connected or disconnected
     * text.
     */
    private void setConnectionStatus(boolean isEnabled) {
        TextView btn = findViewById(R.id.btn_connection_status);
        btn.setEnabled(isEnabled);
        btn.setText(isEnabled ? R.string.status_connection_connected : R.string.status_connection_disconnected);
    }

    /**
     * Fits the preview holder to the video's aspect ratio inside its parent: when the parent is
     * relatively narrower than the video, width fills and height is derived, otherwise height
     * fills and width is derived. The portrait and landscape branches apply the same rule.
     */
    private void updateVideoLayout() {
        if (videoWidth == 0 || videoHeight == 0) {
            return; // No frame size known yet
        }
        View holder = findViewById(R.id.preview_holder);
        View parent = (View) holder.getParent();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getLayoutParams();

        // Example: a 1080x1920 parent (ratio 0.5625) with 1280x720 video (ratio 1.778) gives width
        // MATCH_PARENT and height 1080/1.778 = 607; a 1920x1080 parent with 640x480 video (ratio
        // 1.333) gives width 1080*1.333 = 1440 and height MATCH_PARENT.
        float videoRatio = (float) videoWidth / (float) videoHeight;
        float parentW = parent.getWidth();
        float parentH = parent.getHeight();
        float parentRatio = parentW / parentH;
        // The ratio above is only used after this check, so a zero-sized parent never reaches the
        // layout math.
        if (parentW == 0 || parentH == 0) {
            return; // Too early, view sizes aren't updated yet
        }
        if (parentRatio < 1f) { // portrait
            if (parentRatio <= videoRatio) {
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height = (int) (parentW / videoRatio);
            } else {
                params.width = (int) (parentH * videoRatio);
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
        } else { // landscape
            if (parentRatio <= videoRatio) {
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height = (int) (parentW / videoRatio);
            } else {
                params.width = (int) (parentH * videoRatio);
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
        }
        holder.requestLayout();
    }

    /**
     * Only a successful start triggers the batch of state requests; a failed start is only logged.
     */
    @Override
    public void onEncoderRunningChanged(boolean started) {
        Logger.debug(TAG, "onStartEncoderResponse " + (started ? "STARTED" : "FAILED TO START"));
        if (started) {
            initEncoderState();
        }
    }

    @Override
    public void onServerConfigChanged(ServerConfig profile) {
        updateServerInfo(profile);
    }

    @Override
    public void onEncodingProfileChanged(EncodingProfile profile) {
        updateProfileInfo(profile);
    }

    /**
     * The third argument picks the secure connected text; callers pass canOwnArchive for it.
     * Connecting and disconnected states map error states to specific texts, and the default
     * branch changes only the status button and leaves the state text as it was.
     */
    private void updateServerState(Encoder.ConnectionState serverState, Encoder.ErrorState errorState, boolean checkCert) {
        switch (serverState) {
            case STATE_CONNECTED:
                serverConnectionState.setText(checkCert
                        ? R.string.connection_info_server_connected_secure
                        : R.string.connection_info_server_connected);
                setConnectionStatus(true);
                break;

            case STATE_CONNECTING:
                if (errorState == Encoder.ErrorState.STATE_NONE) {
                    serverConnectionState.setText(R.string.connection_info_server_connecting);
                } else {
                    serverConnectionState.setText(R.string.connection_info_server_error);
                }
                setConnectionStatus(false);
                break;
            case STATE_DISCONNECTED:
                if (errorState == Encoder.ErrorState.STATE_NONE) {
                    serverConnectionState.setText(R.string.connection_info_server_disconnected);
                } else if (errorState == Encoder.ErrorState.STATE_UNLICENSED) {
                    serverConnectionState.setText(R.string.connection_info_server_unlicensed);
                } else if (errorState == Encoder.ErrorState.STATE_LOGIN_FAILURE) {
                    serverConnectionState.setText(R.string.connection_info_server_login_failure);
                } else if (errorState == Encoder.ErrorState.STATE_NAME_IN_USE) {
                    serverConnectionState.setText(R.string.connection_info_server_name_in_use);
                } else if (errorState == Encoder.ErrorState.STATE_NOT_CONFIGURED) {
                    serverConnectionState.setText(R.string.connection_info_server_not_set);
                } else {
                    serverConnectionState.setText(R.string.connection_info_server_error);
                }
                setConnectionStatus(false);
                break;
            default:
                setConnectionStatus(false);
                break;
        }
    }

    /**
     * A null or empty profile resets only the name to the unknown text; the values line keeps
     * whatever it last showed.
     */
    private void updateProfileInfo(EncodingProfile profile) {
        if (profile == null || profile.isEmpty()) {
            profileName.setText(R.string.connection_info_unknown);
        } else {
            // Bandwidth, frame rate and resolution texts joined by single spaces on one line.
            String profileValuesStr = profile.getMaxBandwidthText() + " " + profile.getFrameRateText() + " " + profile.getResolutionText();
            profileName.setText(profile.getProfileName());
            profileValues.setText(profileValuesStr);
        }
    }

    /**
     * Address and encoder name are handled separately, so either can be blank while the other is
     * shown; the encoder name is mirrored into the battery card.
     */
    private void updateServerInfo(ServerConfig server) {
        if (server == null || server.getServerAddress() == null) {
            serverName.setText("");
        } else {
            serverName.setText(server.getServerAddress());
        }
        if (server == null || server.getEncoderName() == null) {
            encoderName.setText("");
            batteryEncoderName.setText("");
        } else {
            encoderName.setText(server.getEncoderName());
            batteryEncoderName.setText(server.getEncoderName());
        }
    }

    /**
     * Shows at most the first two devices; with three items the third is ignored, with one item
     * the second row is hidden, and with null or empty both rows are hidden.
     */
    private void updatePrilanoBatteries(ArrayList<DeviceStatus> items) {
        if (items != null && items.size() > 0) {
            prilano1Status.setVisibility(View.VISIBLE);
            DeviceStatus device1 = items.get(0);
            Logger.info(TAG, "PRILANO DEVICE STATES (0): " + device1.getDisplayName() + " "
                    + device1.getBattery() + "%");
            prilano1Name.setText(device1.getDisplayName());
            prilano1Charge.setText(String.format(getString(R.string.percentage), device1.getBattery()));
            if (items.size() > 1) {
                prilano2Status.setVisibility(View.VISIBLE);
                DeviceStatus device2 = items.get(1);
                Logger.info(TAG, "PRILANO DEVICE STATES (1): " + device2.getDisplayName() + " "
                        + device2.getBattery() + "%");
                prilano2Name.setText(device2.getDisplayName());
                prilano2Charge.setText(String.format(getString(R.string.percentage), device2.getBattery()));
            } else {
                prilano2Status.setVisibility(View.GONE);
            }
        } else {
            prilano1Status.setVisibility(View.GONE);
            prilano2Status.setVisibility(View.GONE);
        }
    }

    /**
     * The error button shows if any listed device, not just the first two, reports holster state
     * 0; null or empty lists hide it.
     */
    private void updatePrilanoErrorButton(ArrayList<DeviceStatus> items) {
        boolean isVisible = false;
        if (items != null && items.size() > 0){
            for (DeviceStatus item : items)
            {
                if (item.getHolsterState() == 0){
                    isVisible = true;
                    break;
                }
            }
        }
        findViewById(R.id.btn_prilano_error).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses the same first-two-devices rule as updatePrilanoBatteries.
     */
    private void updateWeaponStatus(ArrayList<DeviceStatus> items) {
        WeaponStatusView weaponStatus1 = findViewById(R.id.weapon1_status);
        WeaponStatusView weaponStatus2 = findViewById(R.id.weapon2_status);
        if (items != null && items.size() > 0) {
            DeviceStatus firstDevice = items.get(0);
            weaponStatus1.setHolsteredState(firstDevice);
            weaponStatus1.setVisibility(View.VISIBLE);
            Logger.info(TAG, "PRILANO DEVICE STATES (0): " + firstDevice.getDisplayName() + " "
                    + firstDevice.getHolsterState());
            if (items.size() > 1) {
                DeviceStatus secondDevice = items.get(1);
                weaponStatus2.setHolsteredState(secondDevice);
                weaponStatus2.setVisibility(View.VISIBLE);
                Logger.info(TAG, "PRILANO DEVICE STATES (1): " + secondDevice.getDisplayName() + " "
                        + secondDevice.getHolsterState());
            } else {
                weaponStatus2.setVisibility(View.GONE);
            }
        } else {
            weaponStatus1.setVisibility(View.GONE);
            weaponStatus2.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the change to the base class, asks the service for the encoder state again, then
     * updates the connection labels from the values given.
     */
    @Override
    public void onStateChanged(Encoder.ConnectionState newState, Encoder.ErrorState errorState, boolean canOwnArchive) {
        super.onStateChanged(newState, errorState, canOwnArchive);
        EncoderServiceHelper.getEncoderState();
        updateServerState(newState, errorState, canOwnArchive);
    }

    /**
     * Adding or removing a device does not change the views directly; both re-request the full
     * list, which onDevicesListed then applies.
     */
    @Override
    public void onDeviceAdded(DeviceStatus status) {
        Logger.info(TAG, "PRILANO BATTERY CHANGED: " + status.getDisplayName() + " "
                + status.getBattery() + "%");
        EncoderServiceHelper.getPrilanoDeviceStates();
    }

    @Override
    public void onDeviceRemoved(DeviceStatus status) {
        Logger.info(TAG, "PRILANO HOLSTER CHANGED: " + status.getDisplayName()
                + " holster state = " + status.getHolsterState());
        EncoderServiceHelper.getPrilanoDeviceStates();
    }

    /**
     * Applies one list to the battery rows, the weapon views and the error button; a null list is
     * logged as 0 devices and hides all of them.
     */
    @Override
    public void onDevicesListed(ArrayList<DeviceStatus> items) {
        Logger.info(TAG, "PRILANO DEVICE STATES: "
                + (items == null ? 0 : items.size()) + " devices");
        updatePrilanoBatteries(items);
        updateWeaponStatus(items);
        updatePrilanoErrorButton(items);
    }

    /**
     * Sent once the encoder reports started; each request returns nothing here and its answer is
     * handled in the matching callback.
     */
    private void initEncoderState() {
        EncoderServiceHelper.getCredentials();
        EncoderServiceHelper.getCurrentProfile();
        EncoderServiceHelper.getSilentModeEnabled();
        EncoderServiceHelper.getAlertState();
        EncoderServiceHelper.getWeaponCheckEnabled();
        EncoderServiceHelper.getIrModeEnabled();
        EncoderServiceHelper.getEncoderState();
        EncoderServiceHelper.getEncoderTimezoneId();
        EncoderServiceHelper.getRecordingState();
    }

    /**
     * Only the recording indicator is updated from these options.
     */
    @Override
    public void onEncoderOptionsChanged(boolean locationRestricted, boolean torchInUse, boolean audioMuted, boolean flagged, boolean highlighted, Encoder.OverflowPolicy overflowPolicy, boolean isRecording, boolean canOwnArchive) {
        RecordingIndicator indicator = this.findViewById(R.id.btn_recording_status);
        indicator.setState(isRecording, locationRestricted, torchInUse, audioMuted, flagged, highlighted, canOwnArchive);
    }

    /**
     * Must run before any other view access, since every view field is looked up here; only the
     * info button and the battery area get listeners now, the card controls are wired when their
     * cards are shown.
     */
    private void initViews() {
        setContentView(R.layout.activity_preview);
        videoView = findViewById(R.id.video_view);
        this.infoButton = findViewById(R.id.btn_info);
        connectionInfoCard = this.findViewById(R.id.card_connection_info);
        this.batteryStatusLayout = findViewById(R.id.battery_status_layout);
        this.batteryStatusCard = this.findViewById(R.id.card_battery_status);
        serverConnectionState = findViewById(R.id.tv_server_connection_state);
        this.archivePlayback = findViewById(R.id.archive_playback);


        serverName = findViewById(R.id.tv_server_name);
        encoderName = findViewById(R.id.tv_encoder_name);
        profileName = findViewById(R.id.tv_profile_name);
        profileValues = findViewById(R.id.tv_profile_values);
        this.batteryEncoderName = this.findViewById(R.id.tv_battery_encoder_name);
        this.batteryEncoderCharge = this.findViewById(R.id.tv_battery_encoder_charge);
        this.prilano1Status = this.findViewById(R.id.battery_prilano1_status);
        this.prilano1Name = this.findViewById(R.id.tv_battery_prilano_1_name);
        this.prilano1Charge = this.findViewById(R.id.tv_battery_prilano_1_charge);
        this.prilano2Status = this.findViewById(R.id.battery_prilano2_status);
        this.prilano2Name = this.findViewById(R.id.tv_battery_prilano_2_name);
        this.prilano2Charge = this.findViewById(R.id.tv_battery_prilano_2_charge);

        infoButton.setOnClickListener(this::onInfoClick);
        this.batteryStatusLayout.setOnClickListener(this::onBatteryStatusClick);

        setConnectionStatus(false);

    }

    /**
     * Card controls get click listeners only while the card is shown and lose them in
     * hideConnectionInfo, so the card's controls do not react while it is hidden.
     */
    private void showConnectionInfo() {
        if (this.connectionInfoHideAnim != null) this.connectionInfoHideAnim.cancel();
        this.connectionInfoShowAnim = ViewUtils.fadeInDefault(connectionInfoCard);

        serverName.setOnClickListener(this::onServerNameClick);
        profileName.setOnClickListener(this::onProfileNameClick);
        profileValues.setOnClickListener(this::onProfileValuesClick);
        encoderName.setOnClickListener(this::onEncoderNameClick);

        this.findViewById(R.id.iv_settings).setOnClickListener(this::onSettingsIconClick);
        View archiveButton = this.findViewById(R.id.iv_archive_playback);
        // When local archive playback is disabled the archive button is hidden instead of wired.
        if (AppSettings.isLocalArchivePlaybackEnabled()) {
            archiveButton.setOnClickListener(this::onArchiveIconClick);
        } else {
            archiveButton.setVisibility(View.GONE);
        }
        this.findViewById(R.id.iv_close).setOnClickListener(this::onCloseIconClick);
    }

    private void hideConnectionInfo() {
        if (connectionInfoShowAnim != null) connectionInfoShowAnim.cancel();
        connectionInfoHideAnim = ViewUtils.fadeOut(connectionInfoCard);
        findViewById(R.id.tv_server_name).setOnClickListener(null);
        findViewById(R.id.tv_profile_name).setOnClickListener(null);
        findViewById(R.id.tv_encoder_name).setOnClickListener(null);
        findViewById(R.id.iv_settings).setOnClickListener(null);
        findViewById(R.id.iv_archive_playback).setOnClickListener(null);
        findViewById(R.id.iv_close).setOnClickListener(null);
    }

    /**
     * Reads the phone's own charge fresh each time the card opens and requests device states,
     * whose rows are filled by onDevicesListed.
     */
    private void showBatteryInfo() {
        this.batteryInfo = new BatteryMonitor(BaseApplication.getContext());
        int batteryPercentage = batteryInfo.getBatteryPercentCharged();

        // Update device status
        EncoderServiceHelper.getPrilanoDeviceStates();

        if (this.batteryHideAnim != null) this.batteryHideAnim.cancel();
        this.batteryShowAnim = ViewUtils.fadeInDefault(batteryStatusCard);

        this.batteryEncoderCharge.setText(batteryPercentage + "%");

        this.findViewById(R.id.iv_battery_info_close).setOnClickListener(this::onBatteryCloseClick);
    }

    /**
     * The close button's listener stays attached after hiding; it is set again on the next show.
     */
    private void hideBatteryInfo() {
        if (this.batteryShowAnim != null) this.batteryShowAnim.cancel();
        this.batteryHideAnim = ViewUtils.fadeOut(batteryStatusCard);
    }

    /**
     * The entered text must equal the stored password exactly; on a mismatch the field shows an
     * error and the dialog stays open.
     */
    private AlertDialog showArchivePasswordDialog() {
        return DialogHelper.showInputDialog(this, R.string.local_archive_playback_dialog_title, R.string.local_archive_playback_dialog_msg, true, new DialogHelper.InputListener() {
            @Override
            public void onConfirm(AlertDialog dialog, EditText editText, TextInputLayout til) {
                String enteredPass = editText.getText().toString();
                String correctPass = AppSettings.getLocalArchivePlaybackPassword();
                if (enteredPass.equals(correctPass)) {
                    dialog.dismiss();
                    hideConnectionInfo();
                    Logger.debug(TAG, "onPositiveClicked");
                    startArchivePlayback(true);
                } else {
                    til.setError("invalid password");
                }
            }

            @Override
            public void onCancel(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Hides the live controls and registers a listener that restores them, clears archiveActive
     * and restores the configured screen timeout when the playback view is hidden. archiveActive
     * itself is set by the playback-state callbacks, not here.
     */
    private void startArchivePlayback(boolean canOwnArchive) {
        Logger.debug(TAG, "startArchivePlayback " + canOwnArchive);
        this.findViewById(R.id.live_buttons).setVisibility(View.GONE);
        archivePlayback.setViewListener(new ArchivePlaybackView.PlaybackListener() {
            @Override
            public void onPlaybackHidden() {
                archiveActive = false;
                DeviceUtils.setScreenTimeout(PreviewActivity.this, AppSettings.getScreenTimeout());
                findViewById(R.id.live_buttons).setVisibility(View.VISIBLE);
            }
        });

        archivePlayback.show(canOwnArchive);
        // Only an owned playback disables the screen timeout; otherwise the current timeout is
        // left unchanged.
        if (canOwnArchive) {
            DeviceUtils.setScreenTimeout(this, 0); // don't sleep during archive playback
        }
    }

    /**
     * Restores the configured screen timeout and the live controls directly, without waiting for
     * the playback view's hidden callback.
     */
    private void stopArchivePlayback() {
        Logger.debug(TAG, "stopArchivePlayback");
        archivePlayback.hide();
        DeviceUtils.setScreenTimeout(this, AppSettings.getScreenTimeout());
        findViewById(R.id.live_buttons).setVisibility(View.VISIBLE);
    }

    /**
     * Only a message that TimezoneMapper maps to a zone replaces the current zone; null or
     * unmapped messages keep the previous one.
     */
    @Override
    public void onTimeZoneChanged(String message) {
        super.onTimeZoneChanged(message);

        TimeZone messageTimeZone = null;
        if (message != null) {
            messageTimeZone = TimezoneMapper.getTimeZone(BaseApplication.getContext(), message);
        }

        if (messageTimeZone != null) {
            timeZone = messageTimeZone;
        }
    }

    /**
     * Each of these flag callbacks shows its status button when the flag is true and removes it
     * from the layout when false.
     */
    @Override
    public void onMuteChanged(boolean isHidden) {
        View silentModeButton = findViewById(R.id.btn_silent_mode);
        silentModeButton.setVisibility(isHidden ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMonitorStateChanged(boolean sosActive) {
        View sosModeButton = findViewById(R.id.btn_sos);
        sosModeButton.setVisibility(sosActive ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckEnabledChanged(boolean flagged) {
        View weaponStatusButton = findViewById(R.id.btn_weapon_check);
        weaponStatusButton.setVisibility(flagged ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTorchChanged(boolean stopped) {
        View irStatusButton = findViewById(R.id.btn_ir_status);
        irStatusButton.setVisibility(stopped ? View.VISIBLE : View.GONE);
    }

    /**
     * Every state other than STATE_STOPPED counts as active, so paused or playing both start
     * playback and hide the connection card.
     */
    @Override
    public void onPlaybackStateChanged(Encoder.PlaybackState state, boolean canOwnArchive) {
        Logger.debug(TAG, "onArchivePlaybackStateChangedRemotely - " + state);
        boolean playbackStarted = state != Encoder.PlaybackState.STATE_STOPPED;
        archiveActive = playbackStarted;
        if (playbackStarted) {
            startArchivePlayback(canOwnArchive);
            hideConnectionInfo();
        } else {
            stopArchivePlayback();
        }
        findViewById(R.id.live_buttons).setVisibility(archiveActive ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPlaybackPausedChanged(Encoder.PlaybackState state, boolean canOwnArchive) {
        // Compares the states by their string form, otherwise following the same start/stop rule
        // as onPlaybackStateChanged.
        archiveActive = !state.toString().equals(Encoder.PlaybackState.STATE_STOPPED.toString());
        if (archiveActive) {
            Logger.debug(TAG, "onGetArchivePlaybackStateResponse " + state + " canOwnArchive: " + canOwnArchive);
            startArchivePlayback(canOwnArchive);
            hideConnectionInfo();
        } else {
            stopArchivePlayback();
        }
        findViewById(R.id.live_buttons).setVisibility(archiveActive ? View.GONE : View.VISIBLE);
    }

    /**
     * Lets the base class handle the new profile first, then refreshes the profile labels.
     */
    @Override
    public void onProfileUpdated(EncodingProfile newFormat) {
        super.onProfileUpdated(newFormat);
        onEncodingProfileChanged(newFormat);
    }

    /**
     * The update is skipped entirely when any of the three state values is null, so labels and
     * alert keep their last values.
     */
    @Override
    public void onEncoderStatusChanged(Encoder.ConnectionState serverState, Encoder.ErrorState errorState, Encoder.AlertLevel progressLevel, int progressValue, boolean updateSettings, boolean canOwnArchive) {
        if (serverState != null && errorState != null && progressLevel != null) {
            updateServerState(serverState, errorState, canOwnArchive);
            onAlertChanged(progressLevel, progressValue);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home button acts like back, and every item reports itself handled by
        // returning true.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return true;
    }


}
