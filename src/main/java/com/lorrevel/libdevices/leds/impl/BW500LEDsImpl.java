/*
 * Drives the LEDs by writing one byte to a sysfs file per color, plus one for IR, and reads the
 * flash file back to report whether it is lit. The base LEDsHandler decides when a light goes on
 * or off and calls changeLEDState. This class only turns a color and a flag into a file write.
 * BLUE has no file here, so requests for it do nothing.
 */
package com.lorrevel.libdevices.leds.impl;

import android.os.Handler;
import android.os.Looper;

import com.lorrevel.configuration.common.events.LEDConfig;
import com.lorrevel.libdevices.leds.LEDsHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class BW500LEDsImpl extends LEDsHandler {

    /**
     * This is the only instance, because the constructor is private.
     */
    public static final BW500LEDsImpl instance = new BW500LEDsImpl();

    private final String RED_LED_DEV = "/sys/class/led/red";
    private final String GREEN_LED_DEV = "/sys/class/led/green";

    private final String FLASHLIGHT_FILE = "/sys/class/led/flashled";
    private final String IR_FILE = "/sys/class/led/irmotor";

    private final byte[] LIGHT_ON = new byte[]{0x31};
    private final byte[] LIGHT_OFF = new byte[]{0x30};
    private final byte[] RESET = new byte[]{0x32};

    private BW500LEDsImpl() {
    }

    /**
     * Opens, writes and closes the file on each call. Any exception is caught and dropped, so the
     * caller gets no sign that a write failed.
     */
    private void changeLEDAState(String file, byte[] buffer) {
        try {
            FileOutputStream fio = new FileOutputStream(file);
            fio.write(buffer);
            fio.close();
        } catch (Exception e) {
        }
    }

    /**
     * Trimming removes the newline that readFile appends, so a file holding just the LIGHT_ON byte
     * compares equal. Empty or unreadable content gives false.
     */
    private boolean isLedOn(String led) {
        return readFile(new File(led)).trim().equals(new String(LIGHT_ON));
    }

    /**
     * Appends a newline after every line. On an IOException it returns whatever was read before
     * the failure.
     */
    private String readFile(File file) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }

            reader.close();
        } catch (IOException e) {
        }

        return sb.toString();
    }

    @Override
    public void changeLEDState(LEDConfig.LEDColor led, boolean enable) {
        switch (led) {
            case RED:
                changeLEDAState(RED_LED_DEV, (enable) ? LIGHT_ON : LIGHT_OFF);
                break;

            case GREEN:
                changeLEDAState(GREEN_LED_DEV, (enable) ? LIGHT_ON : LIGHT_OFF);
                break;

            case FLASH:
                changeLEDAState(FLASHLIGHT_FILE, (enable) ? LIGHT_ON : LIGHT_OFF);
                break;

            case IR:
                if (enable) {
                    changeLEDAState(IR_FILE, LIGHT_ON);
                    // Turning IR on writes LIGHT_ON, then posts a RESET write to the calling
                    // thread's Looper 60 milliseconds later.
                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeLEDAState(IR_FILE, RESET);
                        }
                    }, 60);
                } else {
                    changeLEDAState(IR_FILE, LIGHT_OFF);
                }
                break;
        }
    }

    @Override
    public boolean hasLEDsCapabilities() {
        return true;
    }

    @Override
    public boolean isFlashOn() {
        return isLedOn(FLASHLIGHT_FILE);
    }
}
