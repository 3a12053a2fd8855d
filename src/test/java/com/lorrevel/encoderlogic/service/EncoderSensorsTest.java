package com.lorrevel.encoderlogic.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import stubs.nativesdk.EncoderSdk;

/**
 * With GPS turned on through the helper, a location fix and the battery level that EncoderService
 * is told of reach the encoder SDK (seen in what the SDK stand-in keeps: the app reads neither back).
 */
@RunWith(RobolectricTestRunner.class)
public class EncoderSensorsTest {

    @Test
    public void locationFixAndBatteryLevelReachTheEncoder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<EncoderService> service = Robolectric.buildService(EncoderService.class).create();
        EncoderServiceHelper.setGpsEnabled(true);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.125);
        fix.setAltitude(30);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_LEVEL, 42);
        Map<String, Object> sdk = ReflectionHelpers.getStaticField(EncoderSdk.class, "settings");
        double[] expected = {51.5, -0.125, 30, 5};
        // the service starts the encoder (clearing its location) and turns GPS on from its own thread
        for (int i = 0; i < 100 && !(Arrays.equals(expected, (double[]) sdk.get("Location")) && sdk.get("ReportBatteryCharge") != null); i++) {
            // as the location manager hands on a fix: GpsSensorManagerImpl can't start on SDK 35 (see README)
            service.get().onLocationUpdate(fix);
            app.sendStickyBroadcast(battery);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertArrayEquals(expected, (double[]) sdk.get("Location"), 1e-6);
        assertEquals(42, sdk.get("ReportBatteryCharge"));
        service.destroy();
    }
}
