/*
 * Runs the dock as a foreground service. onStartCommand reads EXTRA_USE_WIFI to choose the Wi-Fi
 * or USB flavour, shows a notification that opens the matching activity, creates the controller
 * once and posts a sticky Marker event. It then queues command 1 on a dedicated handler thread,
 * where the controller's start method runs. onDestroy queues command 2 to stop the controller and
 * quits that thread. The static isRunning flag is set in onCreate and cleared in stopDock and
 * onDestroy.
 */
package com.lorrevel.dock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.core.app.NotificationCompat;

import app.device2.DeviceUtils;
import app.logging.Logger;
import app.settings.AppSettings;

import com.lorrevel.devagent.Rebooter;
import com.lorrevel.dock.model.Marker;
import com.lorrevel.dock.usb.USBDockActivity;
import com.lorrevel.dock.usb.UsbDockManager;
import com.lorrevel.dock.network.DockManager;
import com.lorrevel.dock.wifi.ui.WifiDockActivity;

import org.greenrobot.eventbus.EventBus;

public class DockService extends Service {

    /** flags */
    public static boolean isRunning;

    /** service related */
    private ServiceHandler handler;
    /**
     * Created in onCreate. onStartCommand and onDestroy both post through handler, which relies on
     * the Service lifecycle calling onCreate first.
     */
    private HandlerThread handlerThread;

    /** dock related */
    private DockController dockController;

    // -----------------------------------------------------------------------------------------------
    //  static accessors
    // -----------------------------------------------------------------------------------------------
    public static Intent createIntent(Context context, boolean wifi) {
        // onStartCommand reads this extra. A missing extra counts as false, which means USB.
        Intent intent = new Intent(context, DockService.class);
        intent.putExtra("EXTRA_USE_WIFI", wifi);
        return intent;
    }

    // -----------------------------------------------------------------------------------------------
    //  private methods
    // -----------------------------------------------------------------------------------------------
    private void startForegroundNotification(Class activityClass) {

        // Tapping the notification opens this activity, which follows the latest start command's
        // choice.
        Intent dockIntent = new Intent(this, activityClass);
        PendingIntent dockPendingIntent = PendingIntent.getActivity(this, 0, dockIntent, 0);
        String CHANNEL_ID = "";

        // use a notification channel for Android 8+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notification must name a channel. createNotificationChannel runs on
            // every start command, and with an id that already exists it does not add a second
            // channel.
            CHANNEL_ID = "EdgeVisDock";
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "EdgeVis Dock", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // the notification
        NotificationCompat.Builder b = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getText(DockStrings.DOCK_NOTIFICATION_TITLE))
                .setContentText(getText(DockStrings.DOCK_NOTIFICATION_TEXT))
                .setSmallIcon(DockResIds.NOTIFICATION_ICON)
                .setContentIntent(dockPendingIntent)
                .setTicker(getText(DockStrings.DOCK_TICKER_TEXT))
                .setPriority(2)
                .setSound(null);

        // notify
        final int NOTIFY_ID = 124689;
        Notification notification = b.build();
        // The id is the same on every call, so repeated start commands replace the one foreground
        // notification instead of adding more.
        startForeground(NOTIFY_ID, notification);
    }

    // -----------------------------------------------------------------------------------------------
    //  public methods
    // -----------------------------------------------------------------------------------------------
    public void stopDock() {
        Logger.infoThread("DockService", "stopService()");
        // The controller is not stopped here. That happens later, when the system calls onDestroy.
        isRunning = false;
        stopSelf();
    }

    // -----------------------------------------------------------------------------------------------
    //  overriden lifecycle methods
    // -----------------------------------------------------------------------------------------------
    @Override
    public void onCreate() {
        Logger.infoThread("DockService", "onCreate() >");
        super.onCreate();
        isRunning = true;

        // create the service handler
        handlerThread = new HandlerThread("dock_service", Process.THREAD_PRIORITY_FOREGROUND);
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        handlerThread.start();
        handler = new ServiceHandler(handlerThread.getLooper());
    }

    @Override
    public void onDestroy() {
        Logger.infoThread("DockService", "onDestroy() >");
        super.onDestroy();
        Logger.infoThread("DockService", "onDestroy()");
        isRunning = false;

        /** cleanup */
        if(dockController != null) {
            // Queued behind any start on the handler thread, so the stop runs last.
            handler.sendCommand(2);
        }
        Rebooter.cancel();

        // quitSafely still runs the queued start and stop before the thread ends.
        DeviceUtils.quitThread(handlerThread);

        Logger.infoThread("DockService", "onDestroy() completed <");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Logger.infoThread("DockService", "onStartCommand()");

        // decide which dock to use
        boolean useWifi = false;
        // A null intent, as when the system restarts this START_STICKY service, leaves useWifi
        // false and so selects the USB dock.
        if(intent != null) {
            useWifi = intent.getBooleanExtra("EXTRA_USE_WIFI", false);
        }

        // run as a foreground service
        Class activityClass = useWifi?WifiDockActivity.class:USBDockActivity.class;
        startForegroundNotification(activityClass);

        // create the controller
        if(dockController == null) {
            // The controller is only created on the first start command. Later commands asking for
            // a different dock type keep the existing controller, even though the notification's
            // activity follows the new request.
            if(useWifi) {
                // Server address, key and secret are read from settings once, when the controller
                // is built.
                dockController = DockManager.create(AppSettings.getVideoVaultServerAddress(), AppSettings.getVideoVaultApiKey(), AppSettings.getVideoVaultKeySecret());
            } else {
                dockController = new UsbDockManager(this);
            }
        }

        // notify
        EventBus.getDefault().postSticky(new Marker());

        Logger.infoThread("DockService", "onCreate() <");
        // Command 1 calls startDockProcess() on the handler thread. Every start command sends it again, so
        // it may run more than once.
        handler.sendCommand(1);
        // Asks the system to recreate the service after it is killed. It then calls onStartCommand
        // again with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // -----------------------------------------------------------------------------------------------
    //  service handler
    // -----------------------------------------------------------------------------------------------
    class ServiceHandler extends Handler {
        ServiceHandler(Looper looper) {
            super(looper);
        }

        void sendCommand(int command) {
            // obtainMessage reuses a pooled Message. Messages run one at a time, in the order
            // sent, on the handler thread.
            Message msg = obtainMessage();
            msg.what = command;
            sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            // Other command codes are ignored. Command 1 is only sent after dockController has
            // been assigned, and command 2 only when it is non-null.
            switch (msg.what) {
                case 1:
                    dockController.startDockProcess();
                    break;

                case 2:
                    dockController.stopDockProcess();
                    break;
            }
        }
    }
}
