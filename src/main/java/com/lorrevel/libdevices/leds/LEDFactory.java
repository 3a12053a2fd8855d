/*
 * Returns the LEDsHandler singleton that matches the running device, asking DeviceHelper about
 * each model in turn and falling back to a handler whose LED requests reach no hardware.
 */
package com.lorrevel.libdevices.leds;

import com.lorrevel.libdevices.DeviceHelper;
import com.lorrevel.libdevices.leds.impl.BW500LEDsImpl;
import com.lorrevel.libdevices.leds.impl.BW510LEDsImpl;
import com.lorrevel.libdevices.leds.impl.BW600LEDsImpl;
import com.lorrevel.libdevices.leds.impl.DefaultLEDsHandlerImpl;

public class LEDFactory {

    public static LEDsHandler getInstance() {

        // The checks run in this order and the first match wins.
        if (DeviceHelper.isViProBW500()) {
            return BW500LEDsImpl.instance;
        }

        if (DeviceHelper.isViProBW510()) {
            return BW510LEDsImpl.instance;
        }

        if (DeviceHelper.isViProBW600()) {
            return BW600LEDsImpl.instance;
        }

        return DefaultLEDsHandlerImpl.instance;
    }
}
