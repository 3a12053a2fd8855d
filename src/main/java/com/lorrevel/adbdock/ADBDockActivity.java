/*
 * Dock screen shown while the device is offloaded over ADB. onCreate stops EncoderService and
 * DockService and starts ADBDockService. From onResume to onPause the screen listens for Label and
 * Placeholder events and polls every five seconds. Each poll redraws battery charge and offload
 * progress, which it reads from the progress file path ADBDockService defines. A Label event sets
 * the device name and icon, a Placeholder event closes the task, and the BACK key is swallowed.
 */
package com.lorrevel.adbdock;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.BaseApplication;
import app.battery.BatteryMonitor;
import app.logging.Logger;
import app.settings.AppSettings;

import com.lorrevel.dock.DockResIds;
import com.lorrevel.dock.DockService;
import com.lorrevel.dock.DockStrings;
import com.lorrevel.dock.model.Label;
import com.lorrevel.dock.model.Placeholder;
import com.lorrevel.encoderlogic.service.EncoderService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ADBDockActivity extends Activity
{

	/**
	 * Created in onCreate, registered in onResume and unregistered in onPause, so onCreate must
	 * run before the first onResume.
	 */
	private DockEventListener eventListener;
	/**
	 * batteryTask and pollTimer are non-null only between startPolling and stopPolling.
	 */
	private TimerTask batteryTask = null;
	private Timer pollTimer = null;

	public class DockEventListener
	{

		/**
		 * With sticky=true, EventBus also delivers the last sticky Label as soon as the listener
		 * registers in onResume, not only Labels posted later.
		 */
		@Subscribe(threadMode = ThreadMode.MAIN, sticky=true)
		public void onDeviceAssigned( Label label )
		{
			Logger.info("ADBDockActivity", "onDeviceAssigned() " + label.value);
			TextView deviceNameText = (TextView)findViewById(ViewIds.deviceNameText);
			ImageView deviceIcon = (ImageView)findViewById(ViewIds.deviceIcon);
			// ADBDockService posts an empty label when the wearer file is missing, which shows the
			// unassigned text and splash image.
			if( TextUtils.isEmpty(label.value))
			{
				deviceNameText.setText(DockStrings.DEVICE_UNASSIGNED);
				deviceIcon.setImageResource(DockResIds.SPLASH_IMAGE);
			}
			else
			{
				// The name comes from AppSettings, not from label.value; ADBDockService stores the
				// name there before posting the label.
				deviceNameText.setText(AppSettings.getAssignedOperatorName());
				deviceIcon.setImageResource(DockResIds.DOCK_LOGO);
			}
		}

		@Subscribe(threadMode = ThreadMode.MAIN, sticky=true)
		public void onDeviceUndocked( Placeholder placeholder )
		{
			Logger.info("ADBDockActivity", "onDeviceUndocked()");
			// finishAffinity closes this activity and every activity below it in the same task.
			finishAffinity();
		}
	}

	@Override
    protected void onCreate( Bundle savedInstanceState )
    {
    	super.onCreate( savedInstanceState );
		Logger.info("ADBDockActivity", "onCreate() " + toString());

    	setContentView( LayoutIds.dockLayout );
	    // Paired with BaseApplication.restartApp, which ADBDockService.onDestroy calls when the
	    // dock session ends.
	    BaseApplication.cancelRestart();

	    // Stop the encoder service.
        Logger.info("ADBDockActivity", "onCreate() - stopping EncoderService...");
        Intent intent = new Intent(ADBDockActivity.this, EncoderService.class);
        stopService(intent);

        // Stop the dock service.
        Logger.info("ADBDockActivity", "onCreate() - stopping DockService...");
        Intent dockIntent = new Intent(ADBDockActivity.this, DockService.class);
        stopService(dockIntent);


        eventListener = new DockEventListener();

		Logger.info("ADBDockActivity", "onCreate() - starting ADBDockService!");
		Intent offloadServiceIntent = new Intent(ADBDockActivity.this, ADBDockService.class);
		startService(offloadServiceIntent);

		TextView serialText = (TextView)findViewById(ViewIds.serialText);
		// Build.getSerial needs API 26 and the phone-state privilege, and throws SecurityException
		// without them.
		serialText.setText(Build.getSerial());
    }

	@Override
    protected void onDestroy()
	{
		Logger.info("ADBDockActivity", "onDestroy() " + toString());
		super.onDestroy();
	}

	private void startPolling()
	{
		// The task runs on the Timer's own thread, so both update methods post their view changes
		// through runOnUiThread.
		batteryTask = new TimerTask()
		{
			@Override
			public void run()
			{
				updateBatteryLevel();
				updateOffloadProgress();
			}
		};

		pollTimer = new Timer();
		// Delay 0 runs the first poll at once, then every 5000 ms.
		pollTimer.schedule(batteryTask, 0, 5000);
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so both fields are nulled and startPolling
	 * builds fresh ones on the next resume.
	 */
	private void stopPolling()
	{
		if (pollTimer != null)
		{
			pollTimer.cancel();
			pollTimer.purge();
			pollTimer = null;
		}
		if (batteryTask != null)
		{
			batteryTask.cancel();
			batteryTask = null;
		}
	}

	private void updateBatteryLevel()
	{
		BatteryMonitor batteryMonitor = new BatteryMonitor(this);
		final int percent = batteryMonitor.getBatteryPercentCharged();
		Logger.debug("ADBDockActivity", "Battery charge = " + percent + "%");
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				TextView batteryText = findViewById(ViewIds.batteryText);
				ImageView batteryIcon = findViewById(ViewIds.batteryIcon);
				ProgressBar batteryProgress = findViewById((ViewIds.batteryProgress));
				// 95 and above counts as charged: 97 shows the charged text and icon, 94 shows the
				// formatted percentage with the progress bar.
				if (percent >= 95)
				{
					batteryText.setText(StringIds.batteryCharged);
					batteryIcon.setVisibility(View.VISIBLE);
					batteryProgress.setVisibility(View.GONE);
				}
				else
				{
					batteryText.setText(String.format(getString(StringIds.batteryFormat), percent));
					batteryIcon.setVisibility(View.GONE);
					batteryProgress.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void updateOffloadProgress()
	{
		// ADBDockService only deletes this file, on start and on stop, so a missing file means no
		// progress has been reported in this session.
		File progressFile = new File(ADBDockService.progressFilePath);
		if (progressFile.exists())
		{
			try (FileReader progressReader = new FileReader(progressFile);
				BufferedReader br = new BufferedReader(progressReader))
			{
				final String line = br.readLine();
				if (line != null)
				{
					// Only the first line is read, and it must be a bare integer such as 42.
					final int progress = Integer.valueOf(line);
					Logger.debug("ADBDockActivity", "Offload progress = " + progress + "%");
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							TextView batteryText = findViewById(ViewIds.offloadText);
							ImageView offloadIcon = findViewById(ViewIds.offloadIcon);
							ProgressBar offloadProgress = findViewById((ViewIds.offloadProgress));
							// Only exactly 100 counts as complete; 99 still shows the formatted
							// percentage and the progress bar.
							if (progress == 100)
							{
								batteryText.setText(StringIds.offloadComplete);
								offloadIcon.setVisibility(View.VISIBLE);
								offloadProgress.setVisibility(View.GONE);
							}
							else
							{
								batteryText.setText(String.format(getString(StringIds.offloadFormat), progress));
								offloadIcon.setVisibility(View.GONE);
								offloadProgress.setVisibility(View.VISIBLE);
							}
						}
					});
				}
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			Logger.debug("ADBDockActivity", "No offload progress available");
		}
	}

	/**
	 * Back press is ignored.
	 */
	@Override
	public void onBackPressed()
	{
	}

	/**
	 * Consume the BACK key so it does nothing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes BACK so the screen cannot be left; all other keys get the
		// default handling.
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
            return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
    protected void onNewIntent( Intent intent )
    {
		super.onNewIntent( intent );
		Logger.info("ADBDockActivity", "onNewIntent() " + toString());
		// The current instance is closed and the new intent starts a fresh instance, rather than
		// being handled by this one.
		finish();
		startActivity( intent );
    }

	@Override
    protected void onPause()
	{
		Logger.info("ADBDockActivity", "onPause() > " + toString() );
		// Unregistering here mirrors the registration in onResume, so no events reach a paused
		// screen.
		org.greenrobot.eventbus.EventBus.getDefault().unregister(eventListener);
		super.onPause();
		stopPolling();
		Logger.info("ADBDockActivity", "onPause() < " + toString() );
	}

	@Override
    protected void onResume()
	{
		Logger.info("ADBDockActivity", "onResume() > " + toString() );
	    super.onResume();

	    org.greenrobot.eventbus.EventBus.getDefault().register(eventListener);

		startPolling();

	    Logger.info("ADBDockActivity", "onResume() <" + toString() );
    }

	@Override
	protected void onStart()
	{
		super.onStart();
		Logger.info("ADBDockActivity", "onStart() " + toString());
	}

	@Override
	protected void onStop()
	{
	    super.onStop();
		Logger.info("ADBDockActivity", "onStop() " + toString());
	}
}
