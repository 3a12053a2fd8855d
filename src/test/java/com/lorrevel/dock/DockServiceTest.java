package com.lorrevel.dock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.HandlerThread;

import app.settings.AppSettings;

import com.lorrevel.dock.model.Holder;
import com.lorrevel.dock.model.Marker;
import com.lorrevel.dock.network.DockManager;
import com.lorrevel.dock.usb.USBDockActivity;
import com.lorrevel.dock.wifi.ui.WifiDockActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.vault.VaultServer;

@RunWith(RobolectricTestRunner.class)
public class DockServiceTest {

    public static class ConnectionEvents {
        final List<DockController.ConnectionStatus> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onConnection(Holder holder) {
            seen.add(holder.source);
        }
    }

    private static String notificationTarget(DockService service) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void startsTheUsbOrWifiControllerWithNotificationAndDockingEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        ConnectionEvents events = new ConnectionEvents();
        EventBus.getDefault().register(events);
        EventBus.getDefault().removeStickyEvent(Marker.class);

        ServiceController<DockService> usb = Robolectric.buildService(DockService.class, DockService.createIntent(app, false)).create().startCommand(0, 1);
        assertTrue(DockService.isRunning);
        assertEquals(USBDockActivity.class.getName(), notificationTarget(usb.get()));
        assertNotNull(EventBus.getDefault().getStickyEvent(Marker.class));
        assertEquals(DockController.ConnectionStatus.USB_CONNECTING, events.seen.get(0));
        usb.destroy();
        EventBus.getDefault().unregister(events);

        VaultServer vault = new VaultServer("key", "secret");
        try {
            app.getSharedPreferences(AppSettings.initPrefs, Context.MODE_PRIVATE).edit()
                    .putString("SETTINGS_VIDEO_VAULT_SERVER_ADDRESS", vault.url())
                    .putString("SETTINGS_VIDEO_VAULT_API_KEY", "key")
                    .putString("SETTINGS_VIDEO_VAULT_KEY_SECRET", "secret").commit();
            EventBus.getDefault().removeStickyEvent(Marker.class);
            WifiManager wifiManager = app.getSystemService(WifiManager.class);
            wifiManager.setWifiEnabled(false);
            ServiceController<DockService> wifi = Robolectric.buildService(DockService.class, DockService.createIntent(app, true)).create().startCommand(0, 1);
            assertEquals(WifiDockActivity.class.getName(), notificationTarget(wifi.get()));
            assertNotNull(EventBus.getDefault().getStickyEvent(Marker.class));
            for (int i = 0; i < 250 && !wifiManager.isWifiEnabled(); i++) Thread.sleep(20);
            assertTrue(wifiManager.isWifiEnabled()); // the Wi-Fi dock turns Wi-Fi on
            assertTrue(DockManager.getNoOpInstance() instanceof DockManager);
            wifi.destroy();
        } finally {
            vault.stop();
        }
    }

    @Test
    public void destroyStopsTheDockEvenWhileItsStartIsQueued() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        ServiceController<DockService> usb = Robolectric.buildService(DockService.class, DockService.createIntent(app, false)).create();
        CountDownLatch busy = new CountDownLatch(1);
        Handler handler = ReflectionHelpers.getField(usb.get(), "handler");
        handler.post(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        usb.startCommand(0, 1).destroy();
        busy.countDown();
        ((HandlerThread) ReflectionHelpers.getField(usb.get(), "handlerThread")).join(5000);
        AtomicBoolean started = ReflectionHelpers.getField(ReflectionHelpers.getField(usb.get(), "dockController"), "started");
        assertFalse(started.get());
    }
}
