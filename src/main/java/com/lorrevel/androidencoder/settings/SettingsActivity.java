/*
 * Hosts the settings screens. It swaps one fragment into the container according to an integer
 * mode taken from the launching intent, and handles lock and unlock of the settings behind a
 * password kept in AppSettings. Mode changes go through showMode, which sets the toolbar title,
 * calls showFragment and then refreshLockState. The fragments call back through the host
 * interfaces to ask for snackbars. A single save snackbar, held in saveSnackbar, takes priority:
 * while it is showing, informational snacks are skipped, and its Save action is sent to the
 * current fragment's saveSettings. currentFragmentTag is the shared key that later lookups use to
 * find the visible fragment.
 */
package com.lorrevel.androidencoder.settings;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.core.ViewUtils;
import app.settings.AppSettings;
import app.logging.Logger;
import app.device2.DeviceUtils;
import app.stream.config.EncodingProfile;

import com.lorrevel.androidencoder.R;
import com.lorrevel.androidencoder.activity.DialogHelper;
import com.lorrevel.androidencoder.activity.EncoderServiceActivity;
import com.lorrevel.androidencoder.activity.SnackbarHelper;
import com.lorrevel.androidencoder.settings.fragments.AdminSettingsFragment;
import com.lorrevel.androidencoder.settings.fragments.AdvancedSettingsFragment;
import com.lorrevel.androidencoder.settings.fragments.CameraSettingsFragment;
import com.lorrevel.androidencoder.settings.fragments.EncoderSettingsFragment;
import com.lorrevel.androidencoder.settings.fragments.EngineeringSettingsFragment;
import com.lorrevel.androidencoder.settings.fragments.MainSettingsFragment;
import com.lorrevel.androidencoder.settings.fragments.ProfileSettingsFragment;
import com.lorrevel.androidencoder.settings.fragments.RecordingSettingsFragment;
import com.lorrevel.androidencoder.settings.fragments.ServerSettingsFragment;
import com.lorrevel.androidencoder.settings.fragments.SettingsFragment;
import com.lorrevel.androidencoder.settings.fragments.UvcCameraSettingsFragment;
import com.lorrevel.androidencoder.settings.fragments.WiFiCameraParametersFragment;
import com.lorrevel.androidstudiocommon.ui.CouchPotatoBehavior;
import com.lorrevel.androidstudiocommon.ui.PermissionActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.HashMap;

public class SettingsActivity extends EncoderServiceActivity implements SettingsFragment.SettingsHost,
        View.OnClickListener,
        ServerSettingsFragment.ServerSettingsCallbacks,
        WiFiCameraParametersFragment.Host {
  public static final String MODE = "MODE";
  private static final String TAG = "SettingsActivity";

  private CoordinatorLayout coordinatorLayout;

  /**
   * Set to true by modes 3, 7, 8 and 9 in showMode and never set back to false, so once one of
   * those screens has been shown, the save prompt stays allowed for the life of the activity.
   */
  private boolean saveSnackEnabled = false;
  /**
   * The open save prompt, or null; showSnack and buildSnack test it to suppress other snacks while
   * it is visible.
   */
  private Snackbar saveSnackbar = null;
  private View fragmentContainer;
  private View touchSwallower;
  /**
   * Tag of the fragment last passed to showFragment; refreshLockState and onClick look up the live
   * fragment with it.
   */
  private String currentFragmentTag = null;
  private ImageView lockButton;
  /**
   * Starts at -1, so the first showMode call from onCreate gets past the same-mode guard for any
   * mode except -1.
   */
  private int currentMode = -1;

  /**
   * Guards onProfileUpdated so that only one remote-update snack is queued at a time; cleared when
   * that snack is dismissed or could not be built.
   */
  private boolean remoteSnackShowing;

  /**
   * Second step of setting a lock. The typed confirmation must equal newPwd, the text entered in
   * showSetPasswordDialog. On a match the password is stored and the lock engaged; on a mismatch
   * the dialog stays open with an error so the user can retry.
   */
  private AlertDialog showConfirmLockDialog(final String newPwd) {
    return DialogHelper.showInputDialog(this,
        R.string.settings_lock_dialog_title,
        R.string.settings_lock_dialog_set_confirm_lock_msg,
        true,
        new DialogHelper.InputListener() {
          @Override
          public void onCancel(AlertDialog dialog) {
            dialog.dismiss();
            // Cancelling changes no setting, but the icon and overlay are redrawn to match the
            // stored state.
            refreshLockState();
          }

          @Override
          public void onConfirm(AlertDialog dialog, EditText editText, TextInputLayout textInputLayout) {
            String pwdConfirm = editText.getText().toString();
            if (newPwd.equals(pwdConfirm)) {
              AppSettings.setPassword(newPwd);
              AppSettings.setLocked(true);
              refreshLockState();
              dialog.dismiss();
            } else {
              textInputLayout.setError(getString(R.string.settings_lock_passwords_dont_match));
            }
          }
        });
  }

  /**
   * Brings the UI in line with AppSettings.isLocked(): lock icon, a blocking overlay that is
   * visible only while locked, and the current fragment's enabled states. If the tag finds no
   * fragment, only the icon and overlay are updated.
   */
  private void refreshLockState() {
    boolean locked = AppSettings.isLocked();
    lockButton.setImageResource(locked ? R.drawable.ic_lock_close : R.drawable.ic_lock_open);
    findViewById(R.id.settings_lock_touch_swallower).setVisibility(locked ? View.VISIBLE : View.GONE);
    SettingsFragment settingsFragment = (SettingsFragment) getFragmentManager().findFragmentByTag(currentFragmentTag);
    if (settingsFragment != null) {
      settingsFragment.updateEnabledStates();
      ViewUtils.refresh(settingsFragment.getView());
    }
  }

  /**
   * Returns early if the mode is unchanged, so repeated intents or selections for the same screen
   * do nothing. Unknown modes, including 0 and 1, show the main settings. For example, a launch
   * without a MODE extra gives mode 0, then one back press calls showMode(1) and a second back
   * press leaves the activity.
   */
  private void showMode(int mode) {
    if (currentMode == mode) {
      return;
    }
    currentMode = mode;
    switch (mode) {
      case 10:
        getSupportActionBar().setTitle(R.string.title_stream_config);
        showFragment(EncoderSettingsFragment.newInstance(), EncoderSettingsFragment.TAG, false);
        break;
      case 3:
        // Only the server, camera, WiFi camera and UVC camera screens turn on the save prompt that
        // setSaveEnabled and setApplyEnabled display.
        saveSnackEnabled = true;
        getSupportActionBar().setTitle(R.string.title_server_settings);
        showFragment(ServerSettingsFragment.newInstance(), ServerSettingsFragment.TAG, false);
        break;
      case 2:
        getSupportActionBar().setTitle(R.string.title_profile_settings);
        showFragment(ProfileSettingsFragment.newInstance(), ProfileSettingsFragment.TAG, false);
        break;
      case 7:
        saveSnackEnabled = true;
        getSupportActionBar().setTitle(R.string.title_camera_settings);
        showFragment(CameraSettingsFragment.newInstance(), CameraSettingsFragment.TAG, false);
        break;
      case 8:
        saveSnackEnabled = true;
        getSupportActionBar().setTitle(R.string.title_external_camera_wifi);
        showFragment(WiFiCameraParametersFragment.newInstance(), WiFiCameraParametersFragment.TAG, false);
        break;
      case 9:
        saveSnackEnabled = true;
        getSupportActionBar().setTitle(R.string.title_external_camera_wired);
        showFragment(UvcCameraSettingsFragment.newInstance(), UvcCameraSettingsFragment.TAG, false);
        break;
      case 5:
        getSupportActionBar().setTitle(R.string.title_advanced_settings);
        showFragment(AdvancedSettingsFragment.newInstance(), AdvancedSettingsFragment.TAG, false);
        break;
      case 12:
        getSupportActionBar().setTitle(R.string.engineering_settings_title);
        showFragment(EngineeringSettingsFragment.newInstance(), EngineeringSettingsFragment.TAG, false);
        break;
      case 11:
        getSupportActionBar().setTitle(R.string.title_admin_settings);
        showFragment(AdminSettingsFragment.newInstance(), AdminSettingsFragment.TAG, false);
        break;
      case 6:
        getSupportActionBar().setTitle(R.string.title_recording_settings);
        showFragment(RecordingSettingsFragment.newInstance(), RecordingSettingsFragment.TAG, false);
        break;
      default:
        getSupportActionBar().setTitle(R.string.title_settings);
        showFragment(MainSettingsFragment.newInstance(), MainSettingsFragment.TAG, false);
        break;
    }
    refreshLockState();
  }

  /**
   * Hides the container and makes the touch swallower clickable before anything else, so the
   * screen stays invisible and ignores taps until onSessionReset fades it back in. If a fragment
   * with this tag already exists, it is only marked current and no transaction is made.
   */
  private void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
    fragmentContainer.setAlpha(0);
    touchSwallower.setClickable(true);
    FragmentManager fragmentManager = getFragmentManager();
    Fragment f = fragmentManager.findFragmentByTag(tag);
    if (f != null) {
      currentFragmentTag = tag;
      return;
    }
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    // replace removes whatever fragment occupied the container, so only one settings fragment is
    // attached at a time.
    transaction.replace(R.id.fragment_container, fragment, tag);
    if (addToBackStack) {
      transaction.addToBackStack(tag);
    }
    transaction.commit();
    currentFragmentTag = tag;
  }

  private void onLockIconClick(View view) {
    toggleLock();
  }

  /**
   * Returns null and shows nothing while the save prompt is up, so informational snacks never
   * cover it.
   */
  private Snackbar showSnack(String... text) {
    if (saveSnackbar != null) {
      return null;
    }

    Snackbar snackbar = buildSnack(text);
    snackbar.show();
    return snackbar;
  }

  private Snackbar buildSnack(String... text) {
    if (saveSnackbar != null) {
      return null;
    }
    // Arrays.toString wraps the varargs in brackets and commas, so a single string "Saved" shows
    // as "[Saved]".
    SnackbarHelper.SnackbarConfig config = new SnackbarHelper.SnackbarConfig(Arrays.toString(text), Snackbar.LENGTH_SHORT);

    return SnackbarHelper.make(coordinatorLayout, config);
  }

  public static Intent createIntent(Context context, int mode) {
    Intent intent = new Intent(context, SettingsActivity.class);
    intent.putExtra(MODE, mode);
    return intent;
  }

  /**
   * Decides between three flows. Locked with a password shows the unlock dialog. Unlocked without
   * a password starts the set-password dialogs. Unlocked with a password locks at once with no
   * dialog.
   */
  private void toggleLock() {
    final String pwd = AppSettings.getPassword();
    if (AppSettings.isLocked()) {
      if (TextUtils.isEmpty(pwd)) {
        // this is not expected - lock has been set without a password
        showSetPasswordDialog();
        AppSettings.setLocked(true);
        refreshLockState();
      } else {
        showUnlockDialog();
      }
    } else { // is not locked
      if (TextUtils.isEmpty(pwd)) {  // need to define a password
        showSetPasswordDialog();
      } else {
        AppSettings.setLocked(true);
        refreshLockState();
      }
    }
  }

  /**
   * Checks the stored password value against DeviceUtils.digestHex of the typed text. Only an
   * equal string unlocks; otherwise the dialog stays open with a wrong-password error.
   */
  private AlertDialog showUnlockDialog() {
    return DialogHelper.showInputDialog(this,
        R.string.settings_lock_dialog_title,
        R.string.settings_lock_dialog_confirm_lock_msg,
        false,
        new DialogHelper.InputListener() {
          @Override
          public void onCancel(AlertDialog dialog) {
            dialog.dismiss();
            refreshLockState();
          }

          @Override
          public void onConfirm(AlertDialog dialog, EditText editText, TextInputLayout textInputLayout) {
            String inPwd = editText.getText().toString();
            String pwd = AppSettings.getPassword(); // compared against the digest of the input
            String inPwdHash = DeviceUtils.digestHex(inPwd);
            if (pwd.equals(inPwdHash)) {
              AppSettings.setLocked(false);
              refreshLockState();
              dialog.dismiss();
            } else {
              textInputLayout.setError(getString(R.string.settings_lock_wrong_password));
            }
          }
        });
  }

  /**
   * First of two dialogs: the entered text goes to showConfirmLockDialog, and nothing is stored
   * until that dialog confirms it.
   */
  private AlertDialog showSetPasswordDialog() {
    return DialogHelper.showInputDialog(this,
        R.string.settings_lock_dialog_title,
        R.string.settings_lock_dialog_set_lock_msg,
        true,
        new DialogHelper.InputListener() {
          @Override
          public void onCancel(AlertDialog dialog) {
            dialog.dismiss();
            refreshLockState();
          }

          @Override
          public void onConfirm(AlertDialog dialog, EditText editText, TextInputLayout textInputLayout) {
            dialog.dismiss();
            showConfirmLockDialog(editText.getText().toString());
          }
        });
  }

  @Override
  protected boolean isLicenceRequired() {
    return false;
  }

  @Override
  protected boolean isEncoderServiceRequired() {
    Log.i(TAG, "bindOnStart()");
    return true;
  }

  @Override
  protected void startEncodingWork() {
    // NOOP
  }

  /**
   * When encoding work stops, the lock is set again whenever a password is defined, so leaving an
   * unlocked session relocks the settings.
   */
  @Override
  protected void stopEncodingWork() {
    AppSettings.setLocked(!TextUtils.isEmpty(AppSettings.getPassword()));
  }

  @Override
  protected void resumeEncoding(boolean firstConnection) {
    // NOOP
  }

  @Override
  protected void pauseEncoding() {
    // NOOP
  }

  /**
   * Always reports busy; the base class decides what that blocks.
   */
  @Override
  protected boolean isEncoderBusy() {
    return true;
  }

  @Override
  protected void onPermissionFlowComplete(HashMap<String, PermissionActivity.PermissionRequest> grantedPermissions) {
    // NOOP
  }

  /**
   * Remote changes to mic, video and GPS share the same remote-update snack, which is skipped
   * while the save prompt is up.
   */
  @Override
  public void onMicEnabledChanged(boolean recordingConfig) {
    String text = getString(R.string.snack_text_settings_update_remote);
    showSnack(text);
  }

  @Override
  public void onVideoEnabledChanged(boolean recordingOff) {
    String text = getString(R.string.snack_text_settings_update_remote);
    showSnack(text);
  }

  /**
   * Counterpart to showFragment's hiding step. After 200 ms the container fades in over 400 ms,
   * and taps are let through only once the fade ends. If the animation is cancelled, the swallower
   * stays clickable.
   */
  public void onSessionReset() {
    fragmentContainer.postDelayed(new Runnable() {
      @Override
      public void run() {
        com.lorrevel.androidstudiocommon.ui.ViewUtils.fadeIn(fragmentContainer, 400L).addListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animator) {
            // NOOP
          }

          @Override
          public void onAnimationEnd(Animator animator) {
            touchSwallower.setClickable(false);
          }

          @Override
          public void onAnimationCancel(Animator animator) {
            // NOOP
          }

          @Override
          public void onAnimationRepeat(Animator animator) {
            // NOOP
          }
        });
      }
    }, 200L);
  }

  @Override
  public void onSettingsApplied(boolean monitor) {
    String text = getString(R.string.snack_text_settings_update_local);
    showSnack(text);
  }

  @Override
  public void onProfileUpdated(EncodingProfile profile) {
    // only one remote update snack at a time
    if (!remoteSnackShowing) {
      remoteSnackShowing = true;
      String text = getString(R.string.snack_text_settings_update_remote);
      // buildSnack rather than showSnack, so the dismissal callback can be attached before show().
      Snackbar snack = buildSnack(text);
      if (snack == null) {
        // the save prompt is already showing
        remoteSnackShowing = false;
        return;
      }
      snack.addCallback(new Snackbar.Callback() {
        @Override
        public void onShown(Snackbar snackbar) {
          // NOOP
        }

        @Override
        public void onDismissed(Snackbar snackbar, int event) {
          // Runs on every dismissal path, including timeout, which reopens the gate for the next
          // profile update.
          remoteSnackShowing = false;
        }
      });
      snack.show();
    }
  }

  @Override
  public void onSettingsSaved(boolean remoteEnabled) {
    String text = getString(R.string.snack_text_settings_update_local);
    showSnack(text);
  }

  @Override
  public void onGpsEnabledChanged(boolean instantStart) {
    String text = getString(R.string.snack_text_settings_update_remote);
    showSnack(text);
  }

  @Override
  public void onSelectionChanged(int mode) {
    showMode(mode);
  }

  /**
   * Shows or hides the indefinite save prompt; it does the same as setSaveEnabled, and either one
   * may be the entry point. Calls with enabled=true while a prompt exists, or enabled=false while
   * none exists, do nothing. Nothing happens unless saveSnackEnabled was set by showMode.
   */
  @Override
  public void setApplyEnabled(boolean enabled) {
    if (!saveSnackEnabled) {
      return;
    }
    if (enabled && saveSnackbar == null) {
      SnackbarHelper.SnackbarConfig config = new SnackbarHelper.SnackbarConfig(R.string.save_question, Snackbar.LENGTH_INDEFINITE);
      Snackbar snackbar = SnackbarHelper.make(coordinatorLayout, config);
      // The Save action is routed to this activity's onClick.
      snackbar.setAction(R.string.save, this);
      snackbar.setCallback(new Snackbar.Callback() {
        @Override
        public void onDismissed(Snackbar snackbar, int event) {
          super.onDismissed(snackbar, event);
          // Clears the field only if it still refers to this snackbar, so a late dismissal of an
          // old prompt cannot drop a newer one.
          if (snackbar.equals(saveSnackbar)) {
            saveSnackbar = null;
          }
        }

        @Override
        public void onShown(Snackbar snackbar) {
          super.onShown(snackbar);
          CouchPotatoBehavior.attachBehavior(snackbar);
        }
      });
      saveSnackbar = snackbar;
      saveSnackbar.show();
    } else if (!enabled && saveSnackbar != null) {
      saveSnackbar.dismiss();
      saveSnackbar = null;
    }
  }

  /**
   * Handles the save snackbar's action button. The field is cleared first so that new prompts and
   * informational snacks are allowed again. Only server and WiFi camera fragments are saved; for
   * any other current fragment, the tap only clears the prompt.
   */
  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.snackbar_action) {
      saveSnackbar = null;
      Fragment f = getFragmentManager().findFragmentByTag(currentFragmentTag);
      if (f != null) {
        if (f instanceof ServerSettingsFragment) {
          ((ServerSettingsFragment) f).saveSettings();
        } else if (f instanceof WiFiCameraParametersFragment) {
          ((WiFiCameraParametersFragment) f).saveSettings();
        }
      }
    }
  }

  @Override
  public void setSaveEnabled(boolean enabled) {
    if (!saveSnackEnabled) {
      return;
    }
    if (enabled && saveSnackbar == null) {
      SnackbarHelper.SnackbarConfig config = new SnackbarHelper.SnackbarConfig(R.string.save_question, Snackbar.LENGTH_INDEFINITE);
      Snackbar snackbar = SnackbarHelper.make(coordinatorLayout, config);
      snackbar.setAction(R.string.save, this);
      snackbar.setCallback(new Snackbar.Callback() {
        @Override
        public void onDismissed(Snackbar snackbar, int event) {
          super.onDismissed(snackbar, event);
          if (snackbar.equals(saveSnackbar)) {
            saveSnackbar = null;
          }
        }

        @Override
        public void onShown(Snackbar snackbar) {
          super.onShown(snackbar);
          CouchPotatoBehavior.attachBehavior(snackbar);
        }
      });
      saveSnackbar = snackbar;
      saveSnackbar.show();
    } else if (!enabled && saveSnackbar != null) {
      saveSnackbar.dismiss();
      saveSnackbar = null;
    }
  }

  /**
   * Two-level navigation: from any sub-screen, Back goes to mode 1 (main settings), and only from
   * mode 1 does it leave the activity.
   */
  @Override
  public void onBackPressed() {
    if (currentMode == 1) {
      super.onBackPressed();
    } else {
      showMode(1);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Log.i(TAG, "onCreate()");
    Logger.info(TAG, "onCreate()");
    // Set before super.onCreate so the window starts with the keyboard hidden even when a fragment
    // has focusable text fields.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    coordinatorLayout = findViewById(R.id.coordinator);
    fragmentContainer = findViewById(R.id.fragment_container);
    touchSwallower = findViewById(R.id.touch_swallower);
    lockButton = findViewById(R.id.settings_lock);
    lockButton.setOnClickListener(this::onLockIconClick);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    // A missing MODE extra gives 0, which showMode sends to the main settings.
    showMode(getIntent().getIntExtra(MODE, 0));
  }

  @Override
  protected void onDestroy() {
    Log.i(TAG, "onDestroy()");
    Logger.debug(TAG, "onDestroy()");
    super.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A new intent for the mode already on screen is ignored by showMode's guard.
    int mode = intent.getIntExtra(MODE, 0);
    showMode(mode);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar Up arrow uses the same two-level Back logic. The superclass is still called
    // afterwards, so the item is not reported as handled here.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}
