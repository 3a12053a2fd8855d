/*
 * Drives the LEDs through a DeviceController. Each LED color is mapped to a device type and the
 * on/off flag to a device status, and then one call sets it. IR also sets the infrared polarizer
 * to the same status, so the two always switch together.
 */
package com.lorrevel.libdevices.leds.impl;

import com.talrator.extsdk.DeviceController;
import com.lorrevel.configuration.common.events.LEDConfig;
import com.lorrevel.libdevices.leds.LEDsHandler;

public class BW600LEDsImpl extends LEDsHandler {

    public static final BW600LEDsImpl instance = new BW600LEDsImpl();

    /**
     * A single controller is created with the singleton and reused for every change.
     */
    private DeviceController mDeviceController = new DeviceController();

    private BW600LEDsImpl() {
    }

    @Override
    public boolean hasLEDsCapabilities() {
        return true;
    }

    private DeviceController.DeviceStatus determineDeviceStatus(boolean enable) {
        DeviceController.DeviceStatus status;
        if (enable) {
            status = DeviceController.DeviceStatus.ON;
        }else {
            status = DeviceController.DeviceStatus.OFF;
        }
        return status;
    }

    /**
     * RED maps to the charger LED and FLASH to the white LED. Any color without a case also falls
     * back to the charger LED.
     */
    private DeviceController.DeviceType determineDeviceType(LEDConfig.LEDColor led) {
        DeviceController.DeviceType type;

        switch (led) {
            case RED:
                type = DeviceController.DeviceType.CHARGER_LED;
                break;

            case GREEN:
                type = DeviceController.DeviceType.GREEN_LED;
                break;

            case BLUE:
                type = DeviceController.DeviceType.BLUE_LED;
                break;

            case FLASH:
                type = DeviceController.DeviceType.WHITE_LED;
                break;

            case IR:
                type = DeviceController.DeviceType.INFRARED_LIGHT;
                break;

            default:
                type = DeviceController.DeviceType.CHARGER_LED;
                break;
        }

        return type;
    }

    /**
     * turn ON or OFF the specified leds
     *
     * @param enable true - lights ON, false - lights OFF
     */
    @Override
    public void changeLEDState(LEDConfig.LEDColor led, boolean enable) {
        DeviceController.DeviceType type = determineDeviceType(led);
        DeviceController.DeviceStatus status = determineDeviceStatus(enable);

        mDeviceController.setDeviceStatus(type, status);

        // Only for IR, a second device, the polarizer, gets the status that was just applied to
        // the light.
        if (led==LEDConfig.LEDColor.IR) {
            DeviceController.DeviceType polarized = DeviceController.DeviceType.INFRARED_POLARIZER;
            mDeviceController.setDeviceStatus(polarized,status);
        }
    }

    @Override
    public boolean isFlashOn() {
        // Reports the flash as off without querying the controller.
        return false;
    }

}
