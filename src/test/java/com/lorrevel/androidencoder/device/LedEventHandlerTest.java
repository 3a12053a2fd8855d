package com.lorrevel.androidencoder.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.lorrevel.androidencoder.EncoderApplication;
import com.lorrevel.configuration.common.ConfigGson;
import com.lorrevel.configuration.common.events.EventsConfig;
import com.lorrevel.libdevices.DeviceHelper;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/**
 * A Notify* event lights the LED its configuration names, through the BW510's handler. The model is
 * set before the application starts, where the LED handler is picked (its own sandbox for that).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LedEventHandlerTest.Bw510Application.class, instrumentedPackages = "com.lorrevel.configuration.vipro")
public class LedEventHandlerTest {

    public static class Bw510Application extends EncoderApplication {
        @Override
        public void onCreate() {
            ShadowBuild.setModel("msm8937_32");
            super.onCreate();
        }
    }

    @Test
    public void recordingEventLightsTheConfiguredLed() {
        Map<String, EventsConfig> leds = ConfigGson.getGson().fromJson(
                "{\"RECORDING\":{\"priority\":1,\"led_color\":\"RED\",\"leds\":{\"RECORDING\":"
                        + "{\"local\":true,\"remote\":true,\"led\":{\"state\":\"ON\"}}}}}",
                new TypeToken<Map<String, EventsConfig>>(){}.getType());
        DeviceHelper.notifyNewConfigurationLEDs(leds);

        DeviceHelper.notifyRecording(true);

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.meig.leds".equals(i.getAction())).collect(Collectors.toList());
        Intent red = sent.get(sent.size() - 1);
        assertEquals("led-r-rec-v", red.getStringExtra("LED_MODE"));
        assertTrue(red.getBooleanExtra("LED_STATE", false));
    }
}
