/*
 * Screen for a USB dock. It accepts its launch intent only if it carries the expected
 * UsbAccessory, then starts DockService and shows dock state that arrives as sticky EventBus
 * events. The inner handler is registered only between onResume and onPause. Each subscriber runs
 * on the main thread and updates views through the activity's findViewById and panel helpers. Two
 * panels are shared: connection, factory-reset and upgrade events hide the error panel before they
 * change the message panel, and dock errors hide the message panel and show the error panel. Back
 * presses are swallowed.
 */
package com.lorrevel.dock.usb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.logging.Logger;
import app.settings.AppSettings;

import com.lorrevel.dock.DockService;
import com.lorrevel.dock.DockLayouts;
import com.lorrevel.dock.DockResIds;
import com.lorrevel.dock.DockStrings;
import com.lorrevel.dock.DockViewIds;
import com.lorrevel.dock.model.Counter;
import com.lorrevel.dock.model.Description;
import com.lorrevel.dock.model.Flag;
import com.lorrevel.dock.model.Holder;
import com.lorrevel.dock.model.Label;
import com.lorrevel.dock.model.Setting;
import com.lorrevel.dock.model.Stub;
import com.lorrevel.dock.model.Text;
import com.lorrevel.dock.model.Toggle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class USBDockActivity extends Activity {
	private static final String TAG = "DOCKUSBDockActivity";
	
	/**
	 * Inner, non-static class, so its subscribers can reach the activity's views and helpers. Each
	 * method is matched to events by its parameter type. Because of sticky = true, registering
	 * delivers the latest event already posted for each type, so a resumed screen catches up on
	 * state posted while it was paused.
	 */
	public class DockEventHandler {
		
		@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
		public void onBatteryCharging(Setting setting) {
			Logger.info(TAG, "onBatteryCharging() " + setting.count);
			final TextView view = findViewById(DockViewIds.BATTERY_TEXT);
			final ImageView icon = findViewById(DockViewIds.BATTERY_ICON);
			final ProgressBar progress = findViewById(DockViewIds.BATTERY_PROGRESS);
			if (setting.enabled) {
				view.setText(DockStrings.CHARGING_COMPLETE);
				icon.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
			}
			else {
				view.setText(String.format(getString(DockStrings.CHARGING_PROGRESS_FORMAT), setting.count));
				icon.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
			}
		}
		
		@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
		public void onDeviceAssigned(Label label) {
			Logger.info(TAG, "onDeviceAssigned() " + label.value);
			final TextView view = findViewById(DockViewIds.DEVICE_STATUS_TEXT);
			final ImageView icon = findViewById(DockViewIds.DEVICE_STATUS_ICON);
			if (TextUtils.isEmpty(label.value)) {
				view.setText(DockStrings.DEVICE_UNASSIGNED);
				icon.setImageResource(DockResIds.SPLASH_IMAGE);
			}
			else {
				view.setText(AppSettings.getAssignedOperatorName());
				icon.setImageResource(DockResIds.DOCK_LOGO);
			}
		}

		@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
		public void onDockError(Counter count) {
			Logger.info(TAG, "onDockError()");
			hideMessagePanel();
			showDockError(count.number);
		}

		@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
		public void onFactoryReset(Toggle toggle) {
			Logger.info(TAG, "onFactoryReset() " + toggle.active);
			hideProgressPanel();
			if (toggle.active) {
				showMessageRes(DockStrings.FACTORY_RESET_DONE);
			}
			else {
				hideMessagePanel();
			}
		}

		@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
		public void onFinishDownloadingFiles(Flag flag) {
			Logger.info(TAG, "onFinishDownloadingFiles() " + flag.enabled);
			final TextView view = findViewById(DockViewIds.DOWNLOAD_TEXT);
			final ImageView icon = findViewById(DockViewIds.DOWNLOAD_ICON);
			final ProgressBar progress = findViewById(DockViewIds.DOWNLOAD_PROGRESS);
			if (flag.enabled) {
				view.setText(DockStrings.DOWNLOAD_COMPLETE);
				icon.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
			}
			else {
				view.setText(DockStrings.DOWNLOADING);
				icon.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
			}
		}
		
		@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
		public void onNewConnectingEvent(Holder holder) {
			Logger.info(TAG, "onNewConnectingEvent() " + holder.source);
			hideProgressPanel();
			switch (holder.source) {
				case USB_DISCONNECTED:
					showMessageRes(DockStrings.USB_DISCONNECTED_MESSAGE);
					break;
				case USB_CONNECTING:
					showMessageRes(DockStrings.USB_CONNECTING_MESSAGE);
					break;
				case USB_CONNECTED:
					showMessageRes(DockStrings.USB_CONNECTED_MESSAGE);
					break;
				case VIDEO_VAULT_DISCONNECTED:
					showMessageRes(DockStrings.VIDEO_VAULT_DISCONNECTED_MESSAGE);
					break;
				case VIDEO_VAULT_CONNECTING:
					showMessageRes(DockStrings.VIDEO_VAULT_CONNECTING_MESSAGE);
					break;
				case VIDEO_VAULT_CONNECTED:
					hideMessagePanel();
					break;
				// Any other source leaves the message panel as it was; only the error panel has
				// changed.
				default:
					break;
			}
		}

		@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
		public void onNewDeviceName(Description description) {
			Logger.info(TAG, "onNewDeviceName() " + description.text);
			final TextView textView = findViewById(DockViewIds.DEVICE_NAME_TEXT);
			textView.setText(description.text);
		}
		
		@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
		public void onStorageFailure(Stub stub) {
			Logger.info(TAG, "storageFailure()");
			final TextView textView = findViewById(DockViewIds.DEVICE_STATUS_TEXT);
			textView.setText(DockStrings.STORAGE_FAILURE);
			final View view = findViewById(DockViewIds.BACKGROUND_VIEW);
			view.setBackgroundColor(Color.RED);
		}
		
		@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
		public void onUpgradeRequested(Text text) {
			hideProgressPanel();
			if (TextUtils.isEmpty(text.label)) {
				hideMessagePanel();
			}
			else {
				showMessageText(String.format(getString(DockStrings.UPGRADE_REQUIRED_FORMAT), text.label));
			}
		}
	}
	
	/**
	 * Created in onCreate and used for both register and unregister; EventBus matches subscribers
	 * by instance, so it must be the same object each time.
	 */
	private DockEventHandler eventHandler;
	
	/**
	 * Maps dock error codes to string resources: -1 to -25 and -100 to -115 each have their own
	 * message. For example -7 gives ERROR_7, while -26, 0 or any positive code falls back to
	 * UNKNOWN_ERROR.
	 */
	private int messageForCode(int code) {

		// Starts with the fallback because the switch has no default branch.
		int message = DockStrings.UNKNOWN_ERROR;;

		switch (code) {
			case -1:
				message = DockStrings.ERROR_1;
				break;

			case -2:
				message = DockStrings.ERROR_2;
				break;

			case -3:
				message = DockStrings.ERROR_3;
				break;

			case -4:
				message = DockStrings.ERROR_4;
				break;

			case -5:
				message = DockStrings.ERROR_5;
				break;

			case -6:
				message = DockStrings.ERROR_6;
				break;

			case -7:
				message = DockStrings.ERROR_7;
				break;

			case -8:
				message = DockStrings.ERROR_8;
				break;

			case -9:
				message = DockStrings.ERROR_9;
				break;

			case -10:
				message = DockStrings.ERROR_10;
				break;

			case -11:
				message = DockStrings.ERROR_11;
				break;

			case -12:
				message = DockStrings.ERROR_12;
				break;

			case -13:
				message = DockStrings.ERROR_13;
				break;

			case -14:
				message = DockStrings.ERROR_14;
				break;

			case -15:
				message = DockStrings.ERROR_15;
				break;

			case -16:
				message = DockStrings.ERROR_16;
				break;

			case -17:
				message = DockStrings.ERROR_17;
				break;

			case -18:
				message = DockStrings.ERROR_18;
				break;

			case -19:
				message = DockStrings.ERROR_19;
				break;

			case -20:
				message = DockStrings.ERROR_20;
				break;

			case -21:
				message = DockStrings.ERROR_21;
				break;

			case -22:
				message = DockStrings.ERROR_22;
				break;

			case -23:
				message = DockStrings.ERROR_23;
				break;

			case -24:
				message = DockStrings.ERROR_24;
				break;

			case -25:
				message = DockStrings.ERROR_25;
				break;

			// The second range starts here, so codes -26 through -99 get the unknown message.
			case -100:
				message = DockStrings.ERROR_100;
				break;

			case -101:
				message = DockStrings.ERROR_101;
				break;

			case -102:
				message = DockStrings.ERROR_102;
				break;

			case -103:
				message = DockStrings.ERROR_103;
				break;

			case -104:
				message = DockStrings.ERROR_104;
				break;

			case -105:
				message = DockStrings.ERROR_105;
				break;

			case -106:
				message = DockStrings.ERROR_106;
				break;

			case -107:
				message = DockStrings.ERROR_107;
				break;

			case -108:
				message = DockStrings.ERROR_108;
				break;

			case -109:
				message = DockStrings.ERROR_109;
				break;

			case -110:
				message = DockStrings.ERROR_110;
				break;

			case -111:
				message = DockStrings.ERROR_111;
				break;

			case -112:
				message = DockStrings.ERROR_112;
				break;

			case -113:
				message = DockStrings.ERROR_113;
				break;

			case -114:
				message = DockStrings.ERROR_114;
				break;

			case -115:
				message = DockStrings.ERROR_115;
				break;
		}

		return message;
	}

	/**
	 * Hides the ERROR_PANEL view, the same panel that showDockError makes visible, so callers use
	 * it to clear a shown dock error.
	 */
	private void hideProgressPanel() {
		final View panel = findViewById(DockViewIds.ERROR_PANEL);
		panel.setVisibility(View.GONE);
	}
	
	private void hideMessagePanel() {
		final View panel = findViewById(DockViewIds.MESSAGE_PANEL);
		panel.setVisibility(View.GONE);
	}
	
	/**
	 * Sets the text before showing the panel, so it never appears with stale text.
	 */
	private void showDockError(int code) {
		final TextView textView = findViewById(DockViewIds.ERROR_TEXT);
		textView.setText(messageForCode(code));
		final View progressPanel = findViewById(DockViewIds.ERROR_PANEL);
		progressPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Takes a string resource id, which setText(int) resolves; showMessageText is the same step
	 * for an already formatted string.
	 */
	private void showMessageRes(int message) {
		final View panel = findViewById(DockViewIds.MESSAGE_PANEL);
		panel.setVisibility(View.VISIBLE);
		final TextView textView = findViewById(DockViewIds.MESSAGE_TEXT);
		textView.setText(message);
	}

	private void showMessageText(String message) {
		final View panel = findViewById(DockViewIds.MESSAGE_PANEL);
		panel.setVisibility(View.VISIBLE);
		final TextView textView = findViewById(DockViewIds.MESSAGE_TEXT);
		textView.setText(message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info(TAG, "onCreate() " + this.toString());
		setContentView(DockLayouts.DOCK_ACTIVITY_LAYOUT);
		eventHandler = new DockEventHandler();
		final Intent intent = getIntent();
		boolean foundDevice = false;
		// The accessory must match manufacturer, model and version exactly and case-sensitively.
		// Any mismatch, or an intent without an accessory, leaves foundDevice false.
		if (intent != null) {
			final UsbAccessory accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
			if (accessory != null) {
				final String manufacturer = accessory.getManufacturer();
				final String model = accessory.getModel();
				final String version = accessory.getVersion();
				Logger.debug(TAG, "Found accessory manufacturer = " + manufacturer + ", model = " + model + ", version = " + version + ", URI = " + accessory.getUri());
				if (manufacturer.equals("Albenex") && model.equals("D200") && version.equals("1.0")) {
					Logger.info(TAG, "Found our D200");
					foundDevice = true;
				}
			}
		}
		// Only a non-null intent without a matching accessory finishes the activity; a null intent
		// falls through and still starts the service. Returning here skips starting DockService.
		if (intent != null && !foundDevice) {
			Logger.info(TAG, "Failed to find our accessory, finishing activity");
			finish();
			return;
		}
		final Intent serviceIntent = DockService.createIntent(this, false);
		// Runs on every creation that passes the check; for a service that is already running,
		// Android delivers the new start intent to it again.
		startService(serviceIntent);
	}
	
	@Override
	protected void onDestroy() {
		Logger.info(TAG, "onDestroy() " + this.toString());
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.info(TAG, "onNewIntent() " + this.toString());
	}

	@Override
	public void onBackPressed() {
		// back presses are ignored
	}
	
	@Override
	protected void onPause() {
		Logger.info(TAG, "onPause() > " + this.toString());
		// Unregisters before super.onPause, so no subscriber touches views once the activity is
		// paused.
		EventBus.getDefault().unregister(eventHandler);
		super.onPause();
		Logger.info(TAG, "onPause() < " + this.toString());
	}
	
	@Override
	protected void onResume() {
		Logger.info(TAG, "onResume() > " + this.toString());
		super.onResume();
		// Registering delivers the latest sticky events to the handler straight away, so the
		// panels are brought up to date on every resume.
		EventBus.getDefault().register(eventHandler);
		Logger.info(TAG, "onResume() <" + this.toString());
	}
	
	@Override
	protected void onStart() {
		// onStart and onStop only log; event handling is tied to resume and pause instead.
		super.onStart();
		Logger.info(TAG, "onStart() " + this.toString());
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Logger.info(TAG, "onStop() " + this.toString());
	}
}
