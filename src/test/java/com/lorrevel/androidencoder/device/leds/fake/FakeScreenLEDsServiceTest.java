package com.lorrevel.androidencoder.device.leds.fake;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.lorrevel.androidencoder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FakeScreenLEDsServiceTest {

    @Test
    public void ledActionsShowInTheBoundOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<FakeScreenLEDsService> controller = Robolectric.buildService(FakeScreenLEDsService.class).create();
        controller.withIntent(new Intent("ACTION_ENABLE_RED_LED")).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup leds = (ViewGroup) ((ViewGroup) ReflectionHelpers.getField(controller.get(), "overlayView")).getChildAt(0);
        assertEquals(1, countLeds(leds, R.drawable.shape_led_red));

        controller.withIntent(new Intent("ACTION_DISABLE_RED_LED")).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, countLeds(leds, R.drawable.shape_led_red));
        assertEquals(4, countLeds(leds, R.drawable.shape_led_off));
    }

    private static int countLeds(ViewGroup leds, int drawable) {
        int n = 0;
        for (int i = 0; i < leds.getChildCount(); i++) {
            if (shadowOf(leds.getChildAt(i).getBackground()).getCreatedFromResId() == drawable) n++;
        }
        return n;
    }
}
