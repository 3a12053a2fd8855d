/*
 * Drives the LEDs by sending a broadcast Intent that names one LED and the wanted on/off flag. The
 * receiver of that broadcast does the hardware work. FLASH maps to the LED named yellow. BLUE has
 * no mapping, so requests for it are ignored.
 */
package com.lorrevel.libdevices.leds.impl;

import android.content.Context;
import android.content.Intent;

import com.lorrevel.configuration.common.events.LEDConfig;
import com.lorrevel.libdevices.leds.LEDsHandler;

public class BW510LEDsImpl extends LEDsHandler {

    public static final BW510LEDsImpl instance = new BW510LEDsImpl();

    private static final String RED_LED_DEV = "led-r-rec-v";
    private static final String GREEN_LED_DEV = "pwr-g-led";
    private static final String YELLOW_LED_DEV = "led-y-rec-a";
    private static final String IR_LED_DEV = "infra-led";
    private BW510LEDsImpl() {
    }

    @Override
    public boolean hasLEDsCapabilities() {
        return true;
    }

    /**
     * Puts the device name into LED_MODE and the flag into LED_STATE. The broadcast goes out only
     * once setContext has supplied a context. Until then, every change is skipped.
     */
    private void changeLEDAState(String ledDev, boolean enable) {

        Intent pmos = new Intent();
        pmos.setAction("com.meig.leds");
        pmos.putExtra("LED_MODE", ledDev);
        pmos.putExtra("LED_STATE", enable);

        // The field is read once into a local, so the null check and the send use the same
        // reference.
        Context applicationContext = this.applicationContext;
        if (applicationContext != null) {
            applicationContext.sendBroadcast(pmos);
        }
    }

    /**
     * turn ON or OFF the specified leds
     *
     * @param enable true - lights ON, false - lights OFF
     */
    @Override
    public void changeLEDState(LEDConfig.LEDColor led, boolean enable) {
        switch (led) {
            case RED:
                changeLEDAState(RED_LED_DEV, enable);
                break;

            case GREEN:
                changeLEDAState(GREEN_LED_DEV, enable);
                break;

            case FLASH:
                changeLEDAState(YELLOW_LED_DEV, enable);
                break;

            case IR:
                changeLEDAState(IR_LED_DEV, enable);
                break;
        }
    }

    @Override
    public boolean isFlashOn() {
        // Nothing is read back from the device, so the flash is always reported as off.
        return false;
    }

}
