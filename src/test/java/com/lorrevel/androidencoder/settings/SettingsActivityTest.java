package com.lorrevel.androidencoder.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Range;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppResources;
import app.core.PrefsMap;
import app.encoder.EncoderImpl;
import app.settings.AppSettings;

import com.lorrevel.androidencoder.R;
import com.lorrevel.encoderlogic.service.EncoderService;
import com.lorrevel.encoderlogic.service.EncoderServiceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SettingsActivityTest {

    @Before
    public void dropPrefsCache() {
        ReflectionHelpers.setStaticField(PrefsMap.class, "instances", new ConcurrentHashMap<>());
        // the device's camera 0, whose frame-rate ranges the camera page lists
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[]{new Range<>(15, 30)});
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).addCamera("0", camera);
    }

    private static SettingsActivity open(int mode) {
        Intent intent = SettingsActivity.createIntent(RuntimeEnvironment.getApplication(), mode);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Clicks the settings row that shows the given title. */
    private static void clickRow(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (hasText(row, title)) { row.performClick(); ShadowLooper.idleMainLooper(); return; }
        }
        throw new AssertionError("no row " + title);
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void enter(String text) {
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_lock_input)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Serves the page's requests; its settings refresh comes back as the config change that fades it in. */
    private static void assertShown(SettingsActivity activity, ServiceController<EncoderService> service) throws Exception {
        View page = activity.findViewById(R.id.fragment_container);
        View swallower = activity.findViewById(R.id.touch_swallower);
        assertEquals(0f, page.getAlpha(), 0f);
        assertTrue(swallower.isShown() && swallower.isClickable()); // taps on the hidden page are caught
        serve(service);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1f, page.getAlpha(), 0f);
        assertFalse(swallower.isClickable());
    }

    @Test
    public void everyPageShowsItsRowsAndChangesReachTheService() throws Exception {
        ServiceController<EncoderService> service = Robolectric.buildService(EncoderService.class).create();
        EncoderServiceHelper.setArchiveDiskQuota(2);
        for (int mode : new int[]{10, 2, 3, 7, 8, 9, 5, 6, 11, 12, 1}) {
            SettingsActivity activity = open(mode);
            assertShown(activity, service);
            RecyclerView list = activity.findViewById(R.id.recyclerview);
            assertTrue("mode " + mode, list.getAdapter().getItemCount() > 0);
            // the recording page shows the quota stored in the service
            if (mode == 6) assertTrue(hasText(list, activity.getString(R.string.archive_disk_quota_2GB)));
        }
        // back from a sub-page shows the main page again
        SettingsActivity main = open(1);
        assertShown(main, service);
        clickRow(main.findViewById(R.id.recyclerview), main.getString(R.string.title_stream_config));
        assertShown(main, service);
        main.onBackPressed();
        assertShown(main, service);

        SettingsActivity advanced = open(5);
        clickRow(advanced.findViewById(R.id.recyclerview), advanced.getString(R.string.hint_enable_location));
        serve(service);
        assertTrue(EncoderImpl.getInstance().isGpsEnabled());

        // server page: edits raise the "Save?" snackbar, whose action stores them in the service
        SettingsActivity server = open(3);
        serve(service);
        RecyclerView rows = server.findViewById(R.id.recyclerview);
        type(rows, server.getString(R.string.hint_server_address), "127.0.0.1");
        type(rows, server.getString(R.string.hint_encoder_name), "cam-7");
        type(rows, server.getString(R.string.hint_password), "secret");
        serve(service); // the change check runs in an AsyncTask
        server.findViewById(R.id.snackbar_action).performClick();
        serve(service);
        assertEquals("cam-7", service.get().getServerConfig().getEncoderName());
    }

    @Test
    public void mainAndProfilePagesLeaveTheEncoderServiceRunning() throws Exception {
        ServiceController<EncoderService> service = Robolectric.buildService(EncoderService.class).create();
        for (int mode : new int[]{1, 2}) {
            open(mode);
            serve(service);
            // the page only asks for the settings; it does not stop the service that streams them
            assertNull("mode " + mode, shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        }
    }

    @Test
    public void cameraPageShowsTheStoredGainAndKeepsARateThatMatchesNoOption() throws Exception {
        ServiceController<EncoderService> service = Robolectric.buildService(EncoderService.class).create();
        AppSettings.setExternalCameraAudioGain(50);
        AppSettings.setCaptureFps(25f); // the camera offers 30 only
        SettingsActivity activity = open(7);
        assertShown(activity, service);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        SeekBar gain = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (hasText(row, activity.getString(R.string.hint_external_camera_audio_gain))) gain = row.findViewById(AppResources.ViewIds.seek_bar);
        }
        assertEquals(49, gain.getProgress()); // the bar starts at 1
        clickRow(list, activity.getString(R.string.hint_internal_camera_fps));
        // the rate dialog still marks the one option
        assertEquals(0, ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    /** Hands the commands the screens started to the service, as the system does, and delivers its answers. */
    private static void serve(ServiceController<EncoderService> service) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                service.withIntent(started).startCommand(0, 1);
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Types into the edit row whose hint or title is {@code title}. */
    private static void type(RecyclerView list, String title, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            EditText edit = findEdit(row);
            if (edit != null && (hasText(row, title) || title.equals(String.valueOf(edit.getHint())))) {
                edit.setText(text);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no edit row " + title);
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void lockStoresTheBlankDigestSoUnlockAsksForANewPassword() {
        SettingsActivity activity = open(1);
        View lock = activity.findViewById(R.id.settings_lock);
        lock.performClick();
        enter("1234");
        enter("1234");
        // DeviceUtils.digestHex asks MessageDigest for the blanked algorithm name "", which throws,
        // so the stored digest is "": the screen locks with no password behind it.
        assertTrue(AppSettings.isLocked());
        assertEquals("", AppSettings.getPassword());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_lock_touch_swallower).getVisibility());
        // Locked with an empty password: the tap asks to set a password again and stays locked.
        lock.performClick();
        assertTrue(AppSettings.isLocked());
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.settings_lock_dialog_set_lock_msg), shadowOf(again).getMessage().toString());
    }
}
