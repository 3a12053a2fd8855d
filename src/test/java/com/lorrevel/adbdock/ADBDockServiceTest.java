package com.lorrevel.adbdock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
// ADBDockService takes its paths from this volume when its class loads.
@Config(shadows = ADBDockServiceTest.SecondaryVolume.class)
public class ADBDockServiceTest {

    /** The device's SD card: a second external files directory, which Robolectric does not give. */
    @Implements(className = "android.app.ContextImpl")
    public static class SecondaryVolume extends ShadowContextImpl {
        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            File primary = getExternalFilesDir(type);
            File secondary = new File(primary.getParentFile(), "secondary");
            secondary.mkdirs();
            return new File[] {primary, secondary};
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void writesItsFilesAndFollowsTheWearerAndProgressFiles() throws Exception {
        File adb = new File(ADBDockService.progressFilePath).getParentFile();
        assertTrue(adb.getPath(), adb.isAbsolute());
        // The service creates only the last level of <secondary>/adb; the volume itself is there.
        adb.getParentFile().mkdirs();
        RuntimeEnvironment.getApplication().getSharedPreferences(AppSettings.dockPrefs, Context.MODE_PRIVATE).edit()
                .putString("PREF_KEY_NAME_ENCODER_NAME", "Camera 12").commit();

        Robolectric.buildService(ADBDockService.class).create().startCommand(0, 1);
        assertTrue(ADBDockService.serviceRunning);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(adb, "servicerunning").exists());
        assertEquals("Camera 12", new String(Files.readAllBytes(new File(adb, "encname").toPath()), StandardCharsets.UTF_8));

        String wearer = "{\"wearer\":{\"name\":\"alice\",\"displayName\":\"Alice\"}}";
        write(new File(adb, "ev_wearer.json"), wearer);
        File last = new File(adb, "last_wearer.json");
        // The service copies the file as it reads it, line by line with a newline each.
        await(() -> last.exists() && last.length() > wearer.length());

        write(new File(ADBDockService.progressFilePath), "42");
        // A PC opens the dock over adb (am start of the exported enabler), which opens the dock screen.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), ADBEnablerActivity.class), 0).exported);
        Intent dock = shadowOf(Robolectric.buildActivity(ADBEnablerActivity.class).setup().get()).getNextStartedActivity();
        ADBDockActivity screen = Robolectric.buildActivity(ADBDockActivity.class, dock).setup().get();
        assertEquals("", ((TextView) screen.findViewById(R.id.deviceStatusText)).getText().toString());
        String expected = String.format(screen.getString(StringIds.offloadFormat), 42);
        await(() -> expected.equals(((TextView) screen.findViewById(ViewIds.offloadText)).getText().toString()));
        screen.finish();

        // Unplugged, the service stops.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ADBDockService.serviceRunning);
    }
}
