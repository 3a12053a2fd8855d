package com.lorrevel.androidencoder.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import app.core.PrefsMap;
import app.settings.AppSettings;

import com.lorrevel.adbdock.ADBDockActivity;
import com.lorrevel.adbdock.ADBDockService;
import com.lorrevel.androidencoder.ConfigFileReader;
import com.lorrevel.androidencoder.R;
import com.lorrevel.configuration.vipro.ButtonAction;
import com.lorrevel.libdevices.ButtonsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Each test has a new Application, but PrefsMap keeps the first one's preferences in a static map. */
    @Before
    public void dropPrefsCache() {
        ReflectionHelpers.setStaticField(PrefsMap.class, "instances", new ConcurrentHashMap<>());
    }

    private static void placeConfig(boolean allowUnassigned) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, ConfigFileReader.CONFIG_FILE))) {
            w.write("{\"deviceConfiguration\":{\"allow_encoder_if_not_assigned\":" + allowUnassigned
                    + ",\"screen_timeout_milliseconds\":12000,\"buttons\":[{\"key_code\":23,\"action\":\"SILENT_MODE\"}]}}");
        }
    }

    /** Starts the launcher and waits until the reader thread's result hides the progress row. */
    private static MainActivity launch(int expectedLabel) throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TextView label = activity.findViewById(R.id.device_unassigned_text);
        String expected = activity.getString(expectedLabel);
        View progress = activity.findViewById(R.id.progress_wrapper);
        for (int i = 0; i < 250 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(expected, label.getText().toString());
        return activity;
    }

    @Test
    public void configFileAllowingUnassignedOpensHomeScreen() throws Exception {
        placeConfig(true);
        MainActivity activity = launch(R.string.dock_label_unassigned);
        assertTrue(AppSettings.isAllowEncoderIfNotAssigned());
        assertEquals(12000, AppSettings.getScreenTimeout());
        assertArrayEquals(new ButtonAction.Action[] {ButtonAction.Action.SILENT_MODE}, ButtonsHelper.getActions(activity, 23));
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void runningDockTakesOverAndTheReaderLaunchesNothingMore() throws Exception {
        placeConfig(true);
        ADBDockService.serviceRunning = true;
        try {
            MainActivity activity = launch(R.string.dock_label_unassigned);
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            assertEquals(ADBDockActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            ADBDockService.serviceRunning = false;
        }
    }

    @Test
    public void unassignedDeviceStaysOnLauncher() throws Exception {
        placeConfig(false);
        MainActivity activity = launch(R.string.dock_label_unassigned);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.applied_config_file),
                ((TextView) activity.findViewById(R.id.connecting_text)).getText().toString());
    }

    @Test
    public void storageFailureTurnsScreenRed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        MainActivity activity = launch(R.string.dock_label_storage_failure);
        assertEquals(Color.RED, ((ColorDrawable) activity.findViewById(R.id.main_content).getBackground()).getColor());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
