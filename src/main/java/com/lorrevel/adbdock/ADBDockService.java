/*
 * Foreground service that runs the ADB offload session. On create it clears leftover helper files,
 * listens for USB state broadcasts, shows a notification, resets LEDs, reads the wearer config and
 * starts watching the adb directory. A USB connect writes the helper files; a disconnect posts a
 * Placeholder so ADBDockActivity closes, then stops the service. Wearer changes are stored in
 * AppSettings and posted as Label events. onDestroy undoes the setup: it deletes the files,
 * switches ADB off unless engineering mode is on, and restarts the app.
 */
package com.lorrevel.adbdock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.FileObserver;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.core.BaseApplication;
import app.core.StorageUtils;
import app.device2.DeviceUtils;
import app.device2.FileUtils;
import app.logging.Logger;
import app.settings.AppSettings;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import com.lorrevel.configuration.common.ConfigGson;
import com.lorrevel.configuration.common.events.LEDConfig;
import com.lorrevel.dock.model.Label;
import com.lorrevel.dock.model.Placeholder;
import com.lorrevel.libdevices.leds.LEDFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Foreground service run during ADB offload: watches the wearer config file and maintains the ADB offload helper files.
 */
public class ADBDockService extends Service
{
	private static final String adbDirectory = StorageUtils.getSecondaryPath()+"/adb";
	/**
	 * ADBDockActivity reads progress from this path; this class never writes the file, it only
	 * deletes it.
	 */
	protected static String progressFilePath = adbDirectory + "/progress";
	private static final String serviceRunningFile = adbDirectory + "/servicerunning";
	private static final String encNameFile = adbDirectory + "/encname";
	private static final String recordingPwFile = adbDirectory + "/recordingpw";
	private static final String evWearerFile = adbDirectory + "/ev_wearer.json";
	private static final String lastWearerFile = adbDirectory + "/last_wearer.json";

	/**
	 * True from onCreate until stopService or onDestroy clears it.
	 */
	public static boolean serviceRunning = false;

	private BroadcastReceiver usbReceiver = null;
	private FileObserver configObserver = null;
	/**
	 * An empty string means no wearer; displayName is compared against it so only real changes
	 * act.
	 */
	private String currentWearer = "";

	/**
	 * Synchronized because FileObserver calls this from its own thread while onCreate calls it on
	 * the main thread.
	 */
	private synchronized void checkWearerConfig() {
		File wearerConfigFile = new File(evWearerFile);
		if (wearerConfigFile.exists()) {
			Logger.debug("ADBDockService", "Device assigned!");
			String contents = FileUtils.readFile(wearerConfigFile);
			try
			{
				JsonParser parser = new JsonParser();
				// The file must hold a JSON object with a "wearer" member. If that member is
				// missing, Gson returns null and the change is skipped. A non-object file throws
				// IllegalStateException, which is caught below.
				WearerConfig wearerConfig = ConfigGson.getGson().fromJson(parser.parse(contents).getAsJsonObject().get("wearer"), WearerConfig.class);
				// Repeated MODIFY events with the same displayName change nothing here.
				if (wearerConfig != null && !currentWearer.equals(wearerConfig.displayName))
				{
					// The flash LED is switched off first, so slow blinking starts from a known
					// state.
					LEDFactory.getInstance().applyLedState(LEDConfig.LEDColor.FLASH, LEDConfig.LEDState.OFF);
					LEDFactory.getInstance().applyLedState(LEDConfig.LEDColor.FLASH, LEDConfig.LEDState.BLINKING_SLOW);

					currentWearer = wearerConfig.displayName;
					// The name is stored before posting because ADBDockActivity reads it from
					// AppSettings, not from the label.
					AppSettings.setAssignedOperatorName(currentWearer);
					postDeviceAssigned(currentWearer);
					try
					{
						// last_wearer.json keeps a copy of the raw file. removeHelperFiles does
						// not delete it, so it outlasts the session.
						BufferedWriter writer = new BufferedWriter(new FileWriter(lastWearerFile));
						writer.write(contents);
						writer.close();
					}
					catch (IOException ex)
					{
						ex.printStackTrace();
					}
				}
			}
			catch (JsonSyntaxException | IllegalStateException | IllegalArgumentException e)
			{
				Logger.error("ADBDockService", "Error parsing the wearer config file: " + e.toString() );
			}
		}
		else
		{
			// A missing file clears the wearer and posts an empty label, which ADBDockActivity
			// shows as unassigned.
			Logger.debug("ADBDockService", "Device unassigned!");
			LEDFactory.getInstance().applyLedState(LEDConfig.LEDColor.FLASH, LEDConfig.LEDState.OFF);
			currentWearer = "";
			AppSettings.setAssignedOperatorName(currentWearer);
			postDeviceAssigned(currentWearer);
		}

	}

	private void writeHelperFiles()
	{
		File adbDir = new File(adbDirectory);
		if( ! adbDir.exists() )
		{
			adbDir.mkdir();
		}

		// Write the helper files for ADB Offload
		try
		{
			// An empty file; its existence alone is the marker.
			BufferedWriter writer = new BufferedWriter(new FileWriter(serviceRunningFile));
			writer.write("");
			writer.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// encname and recordingpw are written only when their settings are non-empty.
		String encoderName = AppSettings.getEncoderName();
		if(!TextUtils.isEmpty(encoderName))
		{
			try
			{
				BufferedWriter writer = new BufferedWriter(new FileWriter(encNameFile));
				writer.write(encoderName);
				writer.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		String encPassword = AppSettings.getArchiveEncryptionPassword();
		if(!TextUtils.isEmpty(encPassword))
		{
			String decryptedPassword = DeviceUtils.decryptAes(encPassword);

			try
			{
				BufferedWriter writer = new BufferedWriter(new FileWriter(recordingPwFile));
				writer.write(decryptedPassword);
				writer.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	private void postDeviceUndocked()
	{
		Placeholder placeholder = new Placeholder();
		org.greenrobot.eventbus.EventBus.getDefault().post(placeholder);
	}

	private void postDeviceAssigned(String name)
	{
		Label label = new Label(name);
		org.greenrobot.eventbus.EventBus.getDefault().post(label);
	}

	/**
	 * Removes the ADB offload helper files.
	 */
	private void removeHelperFiles()
	{
		Logger.debugThread("ADBDockService","removeADBOffloadHelperFiles() >");

		// Runs on both create and destroy. last_wearer.json is not on this list.
		FileUtils.deleteFile(progressFilePath);
		FileUtils.deleteFile(serviceRunningFile);
		FileUtils.deleteFile(encNameFile);
		FileUtils.deleteFile(recordingPwFile);
		FileUtils.deleteFile(evWearerFile);

		Logger.debugThread("ADBDockService","removeADBOffloadHelperFiles() <");
	}

	private void startConfigWatch()
	{
		File adbDir = new File(adbDirectory);
		if( ! adbDir.exists() )
		{
			adbDir.mkdir();
		}

		// The observer watches the whole directory, so writes to other helper files also re-run
		// checkWearerConfig; the change test there keeps that harmless.
		configObserver = new FileObserver(adbDirectory)
		{
			@Override
			public void onEvent(int e, String s)
			{
				// Plain equality with each mask, so only events reported as exactly CREATE, DELETE
				// or MODIFY trigger a re-read.
				if ((e == FileObserver.CREATE) || (e == FileObserver.DELETE) || (e == FileObserver.MODIFY))
				{
					checkWearerConfig();
				}
			}
		};
		configObserver.startWatching();
	}

	private void stopConfigWatch()
	{
		if (configObserver != null)
		{
			configObserver.stopWatching();
			configObserver = null;
		}
	}

	public void stopService()
	{
		Logger.infoThread("ADBDockService", "stopService()");
		// Cleared before stopSelf; onDestroy clears it again for the case where the system stops
		// the service.
		serviceRunning = false;
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// We don't provide binding, so return null
		return null;
	}

	@Override
	public void onCreate()
	{
		Logger.infoThread("ADBDockService", "onCreate() >");
		super.onCreate();
		Logger.info("ADBDockService", "Register USB receiver");

		// Register receiver to receive USB state
		IntentFilter filter = new IntentFilter("android.hardware.usb.action.USB_STATE");
		usbReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				String action = intent.getAction();
				if (action == null)
				{
					Logger.info("ADBDockService", "mUsbReceiver onReceive NULL ACTION");
					return;
				}

				Logger.info("ADBDockService", "mUsbReceiver onReceive: " + action);
				if (action.equals("android.hardware.usb.action.USB_STATE"))
				{
					Logger.info("ADBDockService", "ACTION_USB_STATE changed!");
					// A USB_STATE intent without the "connected" extra is ignored.
					if (intent.hasExtra("connected"))
					{
						boolean connected = intent.getBooleanExtra("connected", false);
						if (connected)
						{
							Logger.info("ADBDockService", "ACTION_USB_STATE - USB CONNECTED");
							writeHelperFiles();
						}
						else
						{
							Logger.info("ADBDockService", "ACTION_USB_STATE - USB DISCONNECTED");
							// The undock event goes out before stopping, so ADBDockActivity closes
							// while the service shuts down.
							postDeviceUndocked();
							stopService();
						}
					}
				}
			}
		};

		// Must come before registerReceiver, because the receiver can write helper files as soon
		// as it is registered.
		removeHelperFiles();

		registerReceiver(usbReceiver, filter);
		serviceRunning = true;

		Intent notificationIntent = new Intent(this, ADBDockActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

		// Stays empty below Android O, where notification channels do not exist and the id is
		// ignored.
		String channelId = "";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null)
			{
				channelId = "DockService";
				NotificationChannel channel = new NotificationChannel(channelId,
						"Dock Service",
						NotificationManager.IMPORTANCE_LOW);
				channel.setLightColor(Color.BLUE);
				channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
				channel.setSound(null, null);
				notificationManager.createNotificationChannel(channel);
			}
		}

		Notification notification = new NotificationCompat.Builder(this, channelId)
				.setContentTitle(getText(StringIds.notificationTitle))
				.setContentText(getText(StringIds.notificationText))
				.setSmallIcon(NotificationIcons.notificationSmallIcon)
				.setContentIntent(pendingIntent)
				.setTicker(getText(StringIds.notificationTicker))
				.setPriority(2)
				.setSound(null)
				.build();
		// startForeground needs a non-zero id and keeps the service running in the foreground with
		// this notification.
		startForeground(124699, notification);

		LEDFactory.getInstance().turnOffAllLEDs();
		LEDFactory.getInstance().clearLEDStateCache();
		LEDFactory.getInstance().setSilentMode(false);

        LEDFactory.getInstance().setIRLedActive(false);

		// The config is read once before the watch starts, so a file already present at startup is
		// handled.
		checkWearerConfig();
		startConfigWatch();

		Logger.infoThread("ADBDockService", "onCreate() <");
	}
	
	@Override
    public void onDestroy()
    {
		Logger.infoThread("ADBDockService", "onDestroy() >");
        super.onDestroy();

		serviceRunning = false;
		unregisterReceiver(usbReceiver);
		stopConfigWatch();
		removeHelperFiles();

		LEDFactory.getInstance().applyLedState(LEDConfig.LEDColor.FLASH, LEDConfig.LEDState.OFF);

		// Turn ADB off again unless engineering mode is enabled.
		if (!AppSettings.isEngineeringModeEnabled())
		{
			// This undoes the DeviceUtils.setAdbEnabled(true) call in ADBEnablerActivity.
			DeviceUtils.setAdbEnabled(false);
		}

		// Paired with BaseApplication.cancelRestart in ADBDockActivity.onCreate.
		BaseApplication.restartApp();
	    Logger.infoThread("ADBDockService", "onDestroy() completed <");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Logger.infoThread("ADBDockService", "onStartCommand()");

		// START_STICKY asks the system to recreate the service if it is killed; onCreate then
		// repeats the full setup.
		return Service.START_STICKY;
	}
}
