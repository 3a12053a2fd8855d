package com.lorrevel.dock.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import app.settings.AppSettings;

import com.lorrevel.dock.DockResIds;
import com.lorrevel.dock.DockService;
import com.lorrevel.dock.DockStrings;
import com.lorrevel.dock.DockViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.vault.DockControllerStandIn;
import stubs.vault.VaultServer;

@RunWith(RobolectricTestRunner.class)
public class USBDockActivityTest {

    private static USBDockActivity attach(String manufacturer, String model) {
        UsbAccessory accessory = new UsbAccessory(manufacturer, model, "dock", "1.0", "", "0001");
        UsbManager usb = RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
        shadowOf(usb).setAttachedUsbAccessory(accessory);
        shadowOf(usb).grantPermission(accessory);
        Intent intent = new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED).putExtra(UsbManager.EXTRA_ACCESSORY, accessory);
        return Robolectric.buildActivity(USBDockActivity.class, intent).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The controller's thread goes on to post its delayed wake-up.
        Thread.sleep(100);
    }

    private static Intent battery(int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    @Test
    public void acceptsTheDockAccessoryAndShowsItsController() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The dock charges the device over USB, and its controller links it to the vault.
        app.sendStickyBroadcast(battery(50));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f9a2c7d41e8b605");
        VaultServer vault = new VaultServer("usb-key", "usb-secret");
        DockControllerStandIn controller = new DockControllerStandIn(vault.url(), "usb-key", "usb-secret");
        ServiceController<DockService> service = null;
        try {
            controller.attach(RuntimeEnvironment.getTempDirectory().createIfNotExists("usb-accessory").resolve("usb-accessory-file"));
            assertTrue(attach("Other", "X1").isFinishing());
            assertEquals(null, shadowOf(app).getNextStartedService());

            USBDockActivity screen = attach("Albenex", "D200");
            assertFalse(screen.isFinishing());
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(DockService.class.getName(), started.getComponent().getClassName());

            service = Robolectric.buildService(DockService.class, started).create().startCommand(0, 1);
            // A tap on the dock notification reaches the open screen (onNewIntent) instead of opening a second one.
            Intent tap = shadowOf(shadowOf(service.get()).getLastForegroundNotification().contentIntent).getSavedIntent();
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.getPackageManager().resolveActivity(tap, 0).activityInfo.launchMode);
            TextView message = screen.findViewById(DockViewIds.MESSAGE_TEXT);
            TextView name = screen.findViewById(DockViewIds.DEVICE_NAME_TEXT);
            TextView battery = screen.findViewById(DockViewIds.BATTERY_TEXT);
            await(() -> AppSettings.getDeviceName().contentEquals(name.getText()));
            assertEquals(screen.getString(DockStrings.USB_CONNECTING_MESSAGE), message.getText().toString());
            // Until the controller reports the battery, the screen claims no charge state.
            assertEquals("", battery.getText().toString());

            // Five seconds after the start the controller wakes up, opens the accessory link and reports
            // the connection and the battery.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            String charging = String.format(screen.getString(DockStrings.CHARGING_PROGRESS_FORMAT), 50);
            // Connected over USB, the dock goes on at once to connect to the vault.
            String connected = screen.getString(DockStrings.USB_CONNECTED_MESSAGE);
            String vaultConnecting = screen.getString(DockStrings.VIDEO_VAULT_CONNECTING_MESSAGE);
            BooleanSupplier linked = () -> connected.contentEquals(message.getText()) || vaultConnecting.contentEquals(message.getText());
            await(() -> charging.contentEquals(battery.getText()) && linked.getAsBoolean());
            assertEquals(charging, battery.getText().toString());
            assertTrue(message.getText().toString(), linked.getAsBoolean());

            // The vault assigns an operator through the dock: the screen shows the device as assigned.
            assertNotNull(vault.await(() -> vault.agents.isEmpty() ? null : true, 30000));
            vault.assign("3f9a2c7d41e8b605", "alice", "Alice", false);
            ImageView status = screen.findViewById(DockViewIds.DEVICE_STATUS_ICON);
            await(() -> status.getDrawable() != null && shadowOf(status.getDrawable()).getCreatedFromResId() == DockResIds.DOCK_LOGO);
            assertEquals(DockResIds.DOCK_LOGO, shadowOf(status.getDrawable()).getCreatedFromResId());

            // Once the vault has taken the files it reports the device idle: the download is complete.
            vault.queueCommand("3f9a2c7d41e8b605", "DEVICE_IDLE", null);
            TextView download = screen.findViewById(DockViewIds.DOWNLOAD_TEXT);
            String complete = screen.getString(DockStrings.DOWNLOAD_COMPLETE);
            await(() -> complete.contentEquals(download.getText()));
            assertEquals(complete, download.getText().toString());
        } finally {
            // The vault first, so that the agent's held event poll ends and the dock stops at once.
            vault.stop();
            controller.close();
            if (service != null) {
                service.destroy();
            }
        }
    }
}
