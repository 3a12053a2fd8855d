/*
 * Sets up audit logging, LED settings, the log level and the encoder native library when the
 * process starts. It then listens on the default EventBus on the main thread to show or cancel the
 * encoder notification and to relay dock events as a local broadcast. A crash, a StopEvent and
 * both show paths all use one notification id, so a cancel removes whichever was shown.
 * onTerminate undoes the registration and shuts down logging and the LEDs.
 */
package com.lorrevel.androidencoder;

import android.os.Build;
import android.os.Environment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.BaseApplication;
import app.core.NativeLoader;
import app.encoder.event.ServiceEvent;
import app.encoder.event.StopEvent;
import app.receiver.DockReceiver;
import app.logging.Logger;
import app.settings.AppSettings;

import com.lorrevel.androidencoder.device.LedEventHandler;
import com.lorrevel.dock.logging.AuditLogger;
import com.lorrevel.dock.logging.DeviceLogger;
import com.lorrevel.dock.model.Marker;
import com.lorrevel.libdevices.leds.LEDFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EncoderApplication extends BaseApplication {
  /**
   * A single id is shared by every show and cancel call in this class.
   */
  public static int NOTIFICATION_ID = 86773454;
  public static final String LOG_DIRECTORY = Environment.getExternalStorageDirectory() + "/logs";

  @Override
  protected void reportCrash(Throwable e) {
    // The notification is cancelled before the throwable is handed to the base crash handling.
    cancelNotification(NOTIFICATION_ID);
    super.reportCrash(e);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCancelServiceNotification(StopEvent event) {
    cancelNotification(NOTIFICATION_ID);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Logger.verbose("EncoderApplication", "onCreate()");

    // The base directory is set before the first audit entry, so APPLICATION_STARTED is written
    // under the archive location.
    AuditLogger.getInstance().setBaseDirectory(AppSettings.getArchiveLocation());
    AuditLogger.getInstance().log(AuditLogger.LogAction.APPLICATION_STARTED);
    LedEventHandler.INSTANCE.loadSettings();
    // The stored running flag is cleared on each process start.
    AppSettings.setEncoderServiceRunning(false);
    // Registration activates the three @Subscribe methods below; it is undone in onTerminate.
    EventBus.getDefault().register(this);

    // The stored value is used as an ordinal, for example 0 selects the first LogLevel constant; a
    // value outside the enum's range throws here.
    Logger.LogLevel level = Logger.LogLevel.values()[AppSettings.getLogLevel()];
    // With LOG_OFF, Logger.configure is not called at all.
    if (level != Logger.LogLevel.LOG_OFF) {
      Logger.configure(LOG_DIRECTORY, level, false);
    }

    LEDFactory.getInstance().setContext(this);
    NativeLoader.loadLibrary(NativeLoader.Library.ENCODER_SDK);

    Logger.info("EncoderApplication", "onCreate: App Version = 8.0.1(80001084)");
    Logger.info("EncoderApplication", "onCreate: FW Version = " + Build.DISPLAY);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDockingProcessStarted(Marker Marker) {
    Logger.info("EncoderApplication", "OnDockProcessStarted - broadcast");
    // LocalBroadcastManager delivers the dock intent only to receivers registered in this process.
    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(DockReceiver.createDockIntent());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onShowServiceNotification(ServiceEvent event) {
    // With a service attached, a foreground notification is shown for that service, with two extra
    // strings; otherwise a plain notification with the same id and text.
    if (event.hasService) {
      showForegroundNotification(
          event.service,
          NOTIFICATION_ID,
          getString(R.string.app_name),
          event.message,
          R.drawable.notification,
          R.drawable.notification,
          null,
          "EncoderService",
          "Encoder Service");
    } else {
      showNotification(
          NOTIFICATION_ID,
          getString(R.string.app_name),
          event.message,
          R.drawable.notification,
          R.drawable.notification,
          null);
    }
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    // Android calls onTerminate only in emulated processes, so on a real device this cleanup does
    // not run.
    EventBus.getDefault().unregister(this);
    Logger.reset();
    DeviceLogger.getInstance().stop();
    LEDFactory.getInstance().turnOffAllLEDs();
  }
}
