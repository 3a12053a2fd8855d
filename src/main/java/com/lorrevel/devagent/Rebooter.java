/*
 * Reboots the device either five minutes after scheduleReboot unless cancel runs first, or at once
 * through rebootNow. All three entry points share one static timer and task under a single lock,
 * and both reboot paths turn off the LEDs before asking the platform to reboot.
 */
package com.lorrevel.devagent;

import app.core.BaseApplication;
import app.logging.Logger;

import com.lorrevel.libdevices.leds.LEDFactory;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Reboots the device based on a timer or onDemand.
 */
public class Rebooter {
    private final static String TAG = "DOCK" + Rebooter.class.getSimpleName();

    private static Object rebooterLock = new Object();
    private static Timer rebootTimer;
    private static TimerTask rebootTimerTask;

    /**
     * 5 * 60 * 1000 = 300000 ms, the delay between scheduling and rebooting.
     */
    private static long CONNECTING_HARD_THRESHOLD_MS = 5 * 60 * 1000L;

    public static void scheduleReboot() {
        synchronized (rebooterLock) {
            // Calls made while a reboot is pending do nothing, so the deadline is not pushed back
            // and still counts from the first call.
            if (rebootTimer == null) {
                Logger.info(TAG, "Scheduling reboot - 5 mins");
                rebootTimer = new Timer();
                rebootTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Logger.info(TAG, "*Cannot establish a connection to video manager  - rebooting device*");
                        doReboot();
                    }
                };

                rebootTimer.schedule(rebootTimerTask, CONNECTING_HARD_THRESHOLD_MS);
            }
        }
    }
    
    public static void rebootNow() {
    	synchronized (rebooterLock) {
    		Logger.info(TAG, "*REBOOT NOW*");
    		// Clearing a pending timer first stops it from starting a second reboot later.
    		cancel();
    		doReboot();
    	}
    }
    
    private static void doReboot() {
        Logger.info(TAG, "*Rebooting device*");
        // Turn off LEDs.
        LEDFactory.getInstance().turnOffAllLEDs();
        BaseApplication.rebootDevice();
    }

    public static void cancel() {
        synchronized (rebooterLock) {
            Logger.info(TAG, "*Cancelling reboot*");
            if (rebootTimerTask != null) {
                rebootTimerTask.cancel();
                rebootTimerTask = null;
            }
            // Setting both fields back to null lets a later scheduleReboot create a fresh timer,
            // since it only schedules when rebootTimer is null.
            if (rebootTimer != null) {
                rebootTimer.cancel();
                rebootTimer.purge();
                rebootTimer = null;
            }
        }
    }
}
