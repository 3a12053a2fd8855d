/*
 * Java front for the native deviceController library, which reads a light sensor and switches
 * indicator LEDs and infrared parts on and off. The static block loads the library when the class
 * is initialised, so if it is missing, loading the class fails with UnsatisfiedLinkError. Each
 * public method forwards to one native method and returns its int result unchanged.
 */
package com.talrator.extsdk;

public class DeviceController {

    private native int nativeGetPhotoresistorValue();

    private native int nativeRedLedOnOff(int on_off_flag);

    private native int nativeGreenLedOnOff(int on_off_flag);

    private native int nativeYellowLedOnOff(int on_off_flag);

    private native int nativeBlueLedOnOff(int on_off_flag);

    private native int nativeWhiteLedOnOff(int on_off_flag);

    private native int nativeChargerLedOnOff(int on_off_flag);

    private native int nativeInfraredLightOnOff(int on_off_flag);

    private native int nativeInfraredPolarizerOnOff(int on_off_flag);


    public int getPhotoresistorValue() {
        return nativeGetPhotoresistorValue();
    }

    /**
     * 用于控制指示LED灯和红外灯的开关状态
     */
    public int setDeviceStatus(DeviceType device, DeviceStatus sts) {
        int ret = 0;
        // Only ON maps to 1; OFF and a null status both send 0.
        int on_off_flag = (sts == DeviceStatus.ON) ? 1 : 0;
        // Every DeviceType constant has a case here. A null device throws NullPointerException in
        // the switch.
        switch (device) {
            case RED_LED:
                ret = nativeRedLedOnOff(on_off_flag);
                break;
            case GREEN_LED:
                ret = nativeGreenLedOnOff(on_off_flag);
                break;
            case YELLOW_LED:
                ret = nativeYellowLedOnOff(on_off_flag);
                break;
            case BLUE_LED:
                ret = nativeBlueLedOnOff(on_off_flag);
                break;
            case WHITE_LED:
                ret = nativeWhiteLedOnOff(on_off_flag);
                break;
            case CHARGER_LED:
                ret = nativeChargerLedOnOff(on_off_flag);
                break;
            case INFRARED_LIGHT:
                ret = nativeInfraredLightOnOff(on_off_flag);
                break;
            case INFRARED_POLARIZER:
                ret = nativeInfraredPolarizerOnOff(on_off_flag);
                break;
        }
        return ret;
    }

    public enum DeviceType {
        RED_LED,
        GREEN_LED,
        YELLOW_LED,
        BLUE_LED,
        WHITE_LED,
        CHARGER_LED,
        INFRARED_LIGHT,
        INFRARED_POLARIZER
    }

    public enum DeviceStatus {
        ON,
        OFF
    }

    static {
        System.loadLibrary("deviceController");
    }
}
