/*
 * Accepts every LED request but drives no hardware. It reports LED capabilities, so the base class
 * still keeps its state stacks and runs its blink timers. Only changeLEDState does nothing.
 */
package com.lorrevel.libdevices.leds.impl;

import com.lorrevel.configuration.common.events.LEDConfig;
import com.lorrevel.libdevices.leds.LEDsHandler;

public class FakeScreenLEDsHandlerImpl extends LEDsHandler {

    /**
     * Eight action names are declared: one enable and one disable for each of green, red, flash
     * and IR. No blue pair is declared.
     */
    public static final String ACTION_ENABLE_GREEN_LED = "ACTION_ENABLE_GREEN_LED";
    public static final String ACTION_DISABLE_GREEN_LED = "ACTION_DISABLE_GREEN_LED";

    public static final String ACTION_ENABLE_RED_LED = "ACTION_ENABLE_RED_LED";
    public static final String ACTION_DISABLE_RED_LED = "ACTION_DISABLE_RED_LED";

    public static final String ACTION_ENABLE_FLASH_LED = "ACTION_ENABLE_FLASH_LED";
    public static final String ACTION_DISABLE_FLASH_LED = "ACTION_DISABLE_FLASH_LED";

    public static final String ACTION_ENABLE_IR_LED = "ACTION_ENABLE_IR_LED";
    public static final String ACTION_DISABLE_IR_LED = "ACTION_DISABLE_IR_LED";

    /**
     * Shared instance. LEDFactory never returns this handler.
     */
    public static final FakeScreenLEDsHandlerImpl instance = new FakeScreenLEDsHandlerImpl();

    @Override
    public boolean hasLEDsCapabilities() {
        return true;
    }

    @Override
    public void changeLEDState(LEDConfig.LEDColor led, boolean enable) {
    }

    @Override
    public boolean isFlashOn() {
        return false;
    }

}
