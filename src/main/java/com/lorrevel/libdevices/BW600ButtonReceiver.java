/*
 * Turns hardware button broadcasts into press, long-press and release callbacks for a subclass. A
 * press action stores the current time for its key code and calls onBW600ButtonPressed. The
 * matching release action takes that time out through getPressDuration and passes the held time to
 * onBW600ButtonReleased. Long-press actions only call onBW600ButtonLongPressed. The receiver sees
 * these actions only when it is registered with the filter from getIntentFilter.
 */
package com.lorrevel.libdevices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.ConcurrentHashMap;

public abstract class BW600ButtonReceiver extends BroadcastReceiver {

    public static final String ACTION_CAMERA_PRESSED = "android.action.CAMERA_PRESSED";
    public static final String ACTION_CAMERA_RELEASED = "android.action.CAMERA_UP";

    public static final String ACTION_CUSTOM_PRESSED = "android.action.CUSTOM_PRESSED";
    public static final String ACTION_CUSTOM_RELEASED = "android.action.CUSTOM_UP";

    public static final String ACTION_SOS_PRESSED = "android.action.SOS_PRESSED";
    public static final String ACTION_SOS_RELEASED = "android.action.SOS_UP";

    public static final String ACTION_LONG_CAMERA_PRESSED = "android.action.LONG_CAMERA_PRESSED";
    public static final String ACTION_LONG_SOS_PRESSED = "android.action.LONG_SOS_PRESSED";
    public static final String ACTION_LONG_CUSTOM_PRESSED = "android.action.LONG_CUSTOM_PRESSED";

    /**
     * These codes are passed to every callback and used as keys in pressStartTimes; ButtonsHelper
     * maps the same values to default actions on BW600 devices.
     */
    public static final int KEY_CODE_CAMERA_PRESSED = 21;
    public static final int KEY_CODE_SOS_PRESSED = 22;
    public static final int KEY_CODE_CUSTOM_PRESSED = 23;

    /**
     * Press time in milliseconds per key code, added on a press and removed on the matching
     * release.
     */
    private ConcurrentHashMap<Integer, Long> pressStartTimes = new ConcurrentHashMap<>();

    /**
     * Returns a new filter holding all nine actions; if one is left out, onReceive never sees that
     * action.
     */
    public static IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CAMERA_PRESSED);
        intentFilter.addAction(ACTION_CUSTOM_PRESSED);
        intentFilter.addAction(ACTION_SOS_PRESSED);

        intentFilter.addAction(ACTION_LONG_CAMERA_PRESSED);
        intentFilter.addAction(ACTION_LONG_CUSTOM_PRESSED);
        intentFilter.addAction(ACTION_LONG_SOS_PRESSED);

        intentFilter.addAction(ACTION_CAMERA_RELEASED);
        intentFilter.addAction(ACTION_CUSTOM_RELEASED);
        intentFilter.addAction(ACTION_SOS_RELEASED);
        return intentFilter;
    }

    /**
     * Gives the held time in milliseconds: a press at 1000 and a release at 1450 gives 450. It
     * gives 0 when no press is stored, such as for a second release after one press, since the
     * first release removed the entry.
     */
    private long getPressDuration(int keyCode) {
        long duration = 0;
        if (pressStartTimes.containsKey(keyCode)) {
            final long END_TIME = System.currentTimeMillis();
            Long startTime = pressStartTimes.get(keyCode);
            if (startTime != null) {
                duration = END_TIME - startTime;
            }
            pressStartTimes.remove(keyCode);
        }
        return duration;
    }

    public abstract void onBW600ButtonPressed(int keyCode);

    public abstract void onBW600ButtonLongPressed(int keyCode);

    public abstract void onBW600ButtonReleased(int keyCode, long pressDuration);

    /**
     * Any action not listed here is ignored. A second press before the release overwrites the
     * stored time, so the duration counts from the latest press.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_CAMERA_PRESSED.equals(intent.getAction())) {
            pressStartTimes.put(KEY_CODE_CAMERA_PRESSED, System.currentTimeMillis());
            onBW600ButtonPressed(KEY_CODE_CAMERA_PRESSED);
        } else if (ACTION_CUSTOM_PRESSED.equals(intent.getAction())) {
            pressStartTimes.put(KEY_CODE_CUSTOM_PRESSED, System.currentTimeMillis());
            onBW600ButtonPressed(KEY_CODE_CUSTOM_PRESSED);
        } else if (ACTION_SOS_PRESSED.equals(intent.getAction())) {
            pressStartTimes.put(KEY_CODE_SOS_PRESSED, System.currentTimeMillis());
            onBW600ButtonPressed(KEY_CODE_SOS_PRESSED);
        } else if (ACTION_LONG_CAMERA_PRESSED.equals(intent.getAction())) {
            // Long presses neither store nor clear a time, so a later release still measures from
            // the original press.
            onBW600ButtonLongPressed(KEY_CODE_CAMERA_PRESSED);
        } else if (ACTION_LONG_CUSTOM_PRESSED.equals(intent.getAction())) {
            onBW600ButtonLongPressed(KEY_CODE_CUSTOM_PRESSED);
        } else if (ACTION_LONG_SOS_PRESSED.equals(intent.getAction())) {
            onBW600ButtonLongPressed(KEY_CODE_SOS_PRESSED);
        } else if (ACTION_CAMERA_RELEASED.equals(intent.getAction())) {
            onBW600ButtonReleased(KEY_CODE_CAMERA_PRESSED, getPressDuration(KEY_CODE_CAMERA_PRESSED));
        } else if (ACTION_CUSTOM_RELEASED.equals(intent.getAction())) {
            onBW600ButtonReleased(KEY_CODE_CUSTOM_PRESSED, getPressDuration(KEY_CODE_CUSTOM_PRESSED));
        } else if (ACTION_SOS_RELEASED.equals(intent.getAction())) {
            onBW600ButtonReleased(KEY_CODE_SOS_PRESSED, getPressDuration(KEY_CODE_SOS_PRESSED));
        }
    }
}
