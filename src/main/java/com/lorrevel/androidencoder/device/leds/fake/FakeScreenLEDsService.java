/*
 * Simulates device LEDs on screen as a started service: each start command first makes sure a
 * floating overlay view exists, then maps the intent's action string to one of four LED colours
 * and an on/off state and passes them to that view. The overlay is created once, kept in a field
 * and reused by later commands, so LED states persist between commands. Without the draw-over-apps
 * permission the service opens the system settings screen instead and the command is dropped. The
 * overlay is removed from the window manager when the service is destroyed.
 */
package com.lorrevel.androidencoder.device.leds.fake;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import app.core.BaseApplication;

import com.lorrevel.configuration.common.events.LEDConfig;

public class FakeScreenLEDsService extends Service {

    private WindowManager windowManager;

    private FloatingDebugView overlayView;
    
    /**
     * Before Android M the overlay permission is granted at install time, so only M and later need
     * the runtime check.
     */
    private boolean hasOverlayPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(BaseApplication.getContext());
    }

    private void showFloatingDebugMenu() {
        Log.d("DEBUGMODE", "showFloatingDebugMenu()");
        // A repeated start command must not add a second overlay window; the existing view keeps
        // its current LED states.
        if (overlayView != null) {
            Log.d("DEBUGMODE", "ignore()");
            return;
        }
        if (hasOverlayPermission()) {
            Log.d("DEBUGMODE", "it has overlay permissions, add the view");
            overlayView = new FloatingDebugView(getBaseContext(), new ServiceCallback(this));
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.addView(overlayView, overlayView.getParams());
        } else {
            Log.d("DEBUGMODE", "it does not have overlay permissions, ask for them");
            // A service has no activity task, so the settings screen needs FLAG_ACTIVITY_NEW_TASK;
            // a permission granted there only takes effect on a later start command, because this
            // one finds no view and returns.
            Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(myIntent);
        }
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Both fields stay null when the permission was never granted, in which case there is no
        // window to remove.
        if (windowManager != null && overlayView != null) {
            windowManager.removeView(overlayView);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("DEBUGMODE", "onStartCommond() " + this);

        showFloatingDebugMenu();

        // Without overlay permission there is no view to update yet
        if (overlayView == null) {
            // START_NOT_STICKY means the system does not recreate the service after killing it, so
            // the overlay and its LED states are lost.
            return START_NOT_STICKY;
        }

        // Actions not listed below leave the view unchanged.
        if ("ACTION_ENABLE_FLASH_LED".equals(intent.getAction())) {
            overlayView.setLedState(LEDConfig.LEDColor.FLASH, true);
        } else if ("ACTION_DISABLE_FLASH_LED".equals(intent.getAction())) {
            overlayView.setLedState(LEDConfig.LEDColor.FLASH, false);
        } else if ("ACTION_ENABLE_GREEN_LED".equals(intent.getAction())) {
            overlayView.setLedState(LEDConfig.LEDColor.GREEN, true);
        } else if ("ACTION_DISABLE_GREEN_LED".equals(intent.getAction())) {
            overlayView.setLedState(LEDConfig.LEDColor.GREEN, false);
        } else if ("ACTION_ENABLE_RED_LED".equals(intent.getAction())) {
            overlayView.setLedState(LEDConfig.LEDColor.RED, true);
        } else if ("ACTION_DISABLE_RED_LED".equals(intent.getAction())) {
            overlayView.setLedState(LEDConfig.LEDColor.RED, false);
        } else if ("ACTION_ENABLE_IR_LED".equals(intent.getAction())) {
            overlayView.setLedState(LEDConfig.LEDColor.IR, true);
        } else if ("ACTION_DISABLE_IR_LED".equals(intent.getAction())) {
            overlayView.setLedState(LEDConfig.LEDColor.IR, false);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can only start the service with intents.
        return null;
    }
}
