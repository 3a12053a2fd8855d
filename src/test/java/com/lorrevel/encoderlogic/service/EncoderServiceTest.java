package com.lorrevel.encoderlogic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;

import app.bluetooth.DeviceStatus;
import app.settings.AppSettings;

import com.lorrevel.androidencoder.EncoderApplication;
import com.lorrevel.configuration.vipro.ButtonAction;
import com.lorrevel.libdevices.ButtonsHelper;
import com.lorrevel.libdevices.message.NotifyBatteryLow;
import com.lorrevel.libdevices.message.NotifyBatteryNotLow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** EncoderService driven through EncoderServiceHelper: one test for each of its tasks, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class EncoderServiceTest {

    private Application app;
    private ServiceController<EncoderService> service;

    @Before
    public void startService() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(EncoderService.class).create();
    }

    @After
    public void stopService() {
        // The encoder is a process-wide singleton: a service left running keeps it started.
        if (service != null) service.destroy();
    }

    /** Hands the intents the helper started to the service, as the system does. */
    private void deliverStartedIntents() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            service.withIntent(started).startCommand(0, 1);
        }
    }

    /** The service answers from its own thread; its broadcasts arrive on the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void settingSetThroughTheHelperIsReadBackByAListener() throws Exception {
        List<Boolean> answers = Collections.synchronizedList(new ArrayList<>());
        EncoderListener listener = new EncoderListener(app) {
            @Override
            public void onWeaponCheckEnabled(boolean enabled) {
                answers.add(enabled);
            }
        };
        listener.register();

        EncoderServiceHelper.setWeaponCheckEnabled(true);
        EncoderServiceHelper.getWeaponCheckEnabled();
        deliverStartedIntents();
        await(() -> answers.size() == 2);

        assertEquals(List.of(true, true), answers);
        listener.unregister();
    }

    @Test
    public void serviceRunsInTheForegroundUntilTheHelperStopsIt() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertTrue(AppSettings.isEncoderServiceRunning());
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        assertNotNull(shadowOf(notifications).getNotification(EncoderApplication.NOTIFICATION_ID));

        EncoderServiceHelper.stopEncoderService();

        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(EncoderService.class.getName(), stopped.getComponent().getClassName());
        assertNull(shadowOf(notifications).getNotification(EncoderApplication.NOTIFICATION_ID));
        service.destroy();
        service = null;
        assertFalse(AppSettings.isEncoderServiceRunning());
    }

    /** Receives the device notices the service raises on EventBus. */
    public static class BatteryNotices {
        final List<String> seen = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void onLow(NotifyBatteryLow notice) {
            seen.add("low");
        }

        @Subscribe
        public void onNotLow(NotifyBatteryNotLow notice) {
            seen.add("not low");
        }
    }

    @Test
    public void batteryAtFifteenPercentOrLessRaisesTheLowBatteryNotice() throws Exception {
        BatteryNotices notices = new BatteryNotices();
        EventBus.getDefault().register(notices);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_SCALE, 100);
        await(() -> !shadowOf(app).getReceiversForIntent(battery).isEmpty());

        app.sendStickyBroadcast(new Intent(battery).putExtra(BatteryManager.EXTRA_LEVEL, 16));
        app.sendStickyBroadcast(new Intent(battery).putExtra(BatteryManager.EXTRA_LEVEL, 15));
        await(() -> notices.seen.size() == 2);

        EventBus.getDefault().unregister(notices);
        assertEquals(List.of("not low", "low"), notices.seen);
    }

    private boolean alertRequested() {
        return shadowOf(app).getAllStartedServices().stream()
                .anyMatch(i -> EncoderService.qualifyAction("ACTION_SEND_ALERT_START_EVENT").equals(i.getAction()));
    }

    @Test
    public void unholsteredWeaponRaisesAnAlertUnlessWeaponCheckIsOn() throws Exception {
        List<Boolean> checks = Collections.synchronizedList(new ArrayList<>());
        EncoderListener listener = new EncoderListener(app) {
            @Override
            public void onWeaponCheckEnabled(boolean enabled) {
                checks.add(enabled);
            }
        };
        listener.register();
        DeviceStatus unholstered = new DeviceStatus();
        unholstered.setHolsterState(2);

        // The service handles both on its one thread, in order: the answer comes after the holster event.
        AppSettings.setWeaponCheckEnabled(true);
        service.get().onHolsterStateChanged(unholstered);
        EncoderServiceHelper.getWeaponCheckEnabled();
        service.withIntent(shadowOf(app).getAllStartedServices().stream()
                .filter(i -> EncoderService.qualifyAction("ACTION_GET_WEAPON_CHECK_ENABLED").equals(i.getAction()))
                .findFirst().get()).startCommand(0, 1);
        await(() -> checks.size() == 1);
        assertFalse(alertRequested());

        AppSettings.setWeaponCheckEnabled(false);
        service.get().onHolsterStateChanged(unholstered);
        await(this::alertRequested);
        listener.unregister();
        assertTrue(alertRequested());
    }

    @Test
    public void actionsTheServiceHandlesResolveToIt() {
        for (String action : new String[] {"ACTION_STOP_ENCODER_AND_SERVICE", "ACTION_FACTORY_RESET", "ACTION_GET_CRYPTO", "ACTION_SET_CRYPTO",
                "ACTION_GET_VPTZ_DATA", "ACTION_HANDLE_RECORDING_KEY_PRESSED", "ACTION_IS_ENCODER_STARTED", "ACTION_REQUEST_LICENCE"}) {
            assertEquals(action, EncoderService.class.getName(), EncoderServiceHelper.createIntent(action).getComponent().getClassName());
        }
    }

    @Test
    public void buttonPressRunsTheActionMappedToItsKey() throws Exception {
        ArrayList<ButtonAction> mapping = new ArrayList<>();
        mapping.add(new ButtonAction(KeyEvent.KEYCODE_F2, ButtonAction.Action.SILENT_MODE.name()));
        ButtonsHelper.configureActions(app, mapping);
        assertFalse(AppSettings.isSilentMode());

        EncoderServiceHelper.handleKeyPressed(KeyEvent.KEYCODE_F2);
        deliverStartedIntents();
        await(AppSettings::isSilentMode);

        assertTrue(AppSettings.isSilentMode());
    }
}
