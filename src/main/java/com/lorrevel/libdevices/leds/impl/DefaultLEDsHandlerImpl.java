/*
 * Handler for devices with no known LEDs. It reports no LED capabilities, so base-class calls that
 * check this return early, and changeLEDState does nothing.
 */
package com.lorrevel.libdevices.leds.impl;

import com.lorrevel.configuration.common.events.LEDConfig;
import com.lorrevel.libdevices.leds.LEDsHandler;

public class DefaultLEDsHandlerImpl extends LEDsHandler {

    public static final DefaultLEDsHandlerImpl instance = new DefaultLEDsHandlerImpl();


    private DefaultLEDsHandlerImpl() {
    }

    @Override
    public boolean hasLEDsCapabilities() {
        return false;
    }

    @Override
    public void changeLEDState(LEDConfig.LEDColor led, boolean enable) {
        // do nothing
    }

    @Override
    public boolean isFlashOn() {
        return false;
    }
}
