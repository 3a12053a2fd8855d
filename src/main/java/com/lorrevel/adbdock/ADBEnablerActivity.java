/*
 * Pass-through step that turns ADB on, opens ADBDockActivity with no-history and
 * exclude-from-recents flags, and finishes itself. ADBDockService.onDestroy turns ADB off again
 * unless engineering mode is enabled.
 */
package com.lorrevel.adbdock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.device2.DeviceUtils;
import app.logging.Logger;

public class ADBEnablerActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.enablerLayout);
		Logger.info("ADBEnablerActivity", "onCreate() >");
		DeviceUtils.setAdbEnabled(true);

		Intent n = new Intent(this, ADBDockActivity.class);
		n.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		n.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(n);
		finish();
		Logger.info("ADBEnablerActivity", "onCreate() <");
	}

}
