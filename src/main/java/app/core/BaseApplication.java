/*
 * Application subclass that, in onCreate, stores the application context and itself in static
 * fields. Static helpers use that context for the keyboard, notifications and foreground services,
 * app restart and its cancellation, clearing storage, user data and preferences, exiting and
 * rebooting. Helpers that call into the system read the stored context, so onCreate or setContext
 * must run first; until then getContext returns null and those calls fail with
 * NullPointerException. restartApp and cancelRestart must build the same launch PendingIntent, so
 * that one can cancel the alarm the other sets. reportCrash is an instance method that hands a
 * text report to a mail app.
 */
package app.core;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationCompat;

import app.device2.DeviceUtils;
import app.logging.Logger;

import com.lorrevel.androidstudiocommon.ui.ViewUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * Base class for applications
 *
 * Make sure you get a reference to this, or create your own and call setContext()
 *
 */
@Deprecated
public class BaseApplication extends Application {

	/**
	 * Static handles are set in onCreate or by setContext. The static helpers need context set
	 * first, or getContext returns null.
	 */
	private static Application instance;
	private static Context context;

	public static void hideKeyboard(View view) {
		// A null view has no window token to hide from, so the call does nothing.
		if (view == null) return;
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(INPUT_METHOD_SERVICE);
		// Flags 0 hides the keyboard however it was shown, not only when it was shown implicitly.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void cancelNotification(int notificationId) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling an id that has no posted notification does nothing.
		notificationManager.cancel(notificationId);
	}

	public static void cancelRestart() {
		Logger.info("DBApplication", "cancelRestartApp");
		// Rebuilds exactly the intent, request code 123456 and flags that restartApp uses, so
		// AlarmManager.cancel matches the alarm set there; change both methods together. The
		// package needs a launch activity, because the returned intent is used without a null
		// check.
		Intent mStartActivity = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getApplicationInfo().packageName);
		mStartActivity.setAction(Intent.ACTION_MAIN);
		mStartActivity.addCategory(Intent.CATEGORY_LAUNCHER);
		mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		int mPendingIntentId = 123456;
		PendingIntent mPendingIntent = PendingIntent.getActivity(getContext(), mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
		mgr.cancel(mPendingIntent);
	}

	public static boolean clearAppStorage() {
		// Collects up to three directories: primary storage, secondary storage when present, and
		// the app's internal files directory; null or empty paths are skipped.
		ArrayList<File> directories = new ArrayList<>();

		String internalPath = StorageUtils.getPrimaryPath();
		if (internalPath != null && !internalPath.isEmpty()) {
			Logger.info("DBApplication", "clearApplicationStorage - found internal storage path " + internalPath);
			directories.add(new File(internalPath));
		}
		if (StorageUtils.hasSecondaryStorage()) {
			String secondaryPath = StorageUtils.getSecondaryPath();
			if (secondaryPath != null && !secondaryPath.isEmpty()) {
				Logger.info("DBApplication", "clearApplicationStorage - found external storage path " + secondaryPath);
				directories.add(new File(secondaryPath));
			}
		}

		// The internal files directory is always added, and last, so it is only reached if the
		// storage directories before it were cleared.
		directories.add(getContext().getFilesDir());

		boolean result = true;
		for (File dir : directories) {
			// Once a deletion fails, result is false and every later directory is skipped, while
			// missing or non-directory entries are passed over without changing result. Example:
			// the primary path fails, so the secondary and files directories are left alone and
			// false is returned.
			if (dir.exists() && dir.isDirectory() && result) {
				Logger.info("DBApplication", "clearApplicationStorage - deleting contents of " + dir.getAbsolutePath());
				boolean r = DeviceUtils.deleteRecursively(dir);
				if (!r) Logger.error("DBApplication", "clearApplicationStorage - failed to delete " + dir.getAbsolutePath());
				result &= r;
			}
		}

		return result;
	}

	public static boolean clearUserData() {
		ActivityManager am = (ActivityManager) getContext().getSystemService(ACTIVITY_SERVICE);
		// Returns false when the activity service is unavailable; otherwise it returns the
		// platform's own success flag.
		if (am == null) return false;
		return am.clearApplicationUserData();
	}

	public static boolean clearPreferences(String name) {
		SharedPreferences prefs = getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
		if (prefs == null) return false;
		// commit writes synchronously and returns whether the write succeeded; an unknown name is
		// created empty and then cleared.
		return prefs.edit().clear().commit();
	}

	public static Application getInstance() {
		// Set only by onCreate; setContext leaves it null.
		return instance;
	}

	@Deprecated
	public static Context getContext() {
		return context;
	}

	public static boolean isLandscape() {
		// Only ORIENTATION_LANDSCAPE counts, so portrait and undefined orientations both give
		// false.
		return (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	public static void exitProcess() {
		Logger.info("DBApplication", "call System.exit()");
		// Ends the whole process with status 0; no code after this runs.
		System.exit(0);
	}

	public static void rebootDevice() {
		try {
			PowerManager pm = (PowerManager) getContext().getSystemService(POWER_SERVICE);
			// reboot needs a permission normally held only by system apps; a SecurityException or
			// any other failure is logged as a warning and the method returns normally.
			pm.reboot(null);
		} catch (Exception ex) {
			Logger.warning("DBApplication", "Cannot reboot: " + ex.toString());
		}
	}

	public static void restartApp() {
		Logger.info("DBApplication", "restartApp");
		// Uses the same intent, request code and flags as cancelRestart, which depends on them
		// matching.
		Intent mStartActivity = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getApplicationInfo().packageName);
		mStartActivity.setAction(Intent.ACTION_MAIN);
		mStartActivity.addCategory(Intent.CATEGORY_LAUNCHER);
		mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		int mPendingIntentId = 123456;
		PendingIntent mPendingIntent = PendingIntent.getActivity(getContext(), mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
		// The alarm fires 100 ms from now, waking the device if needed. It must be set before
		// System.exit because it has to outlive this process to relaunch the launcher activity.
		mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 100, mPendingIntent);

		Logger.info("DBApplication", "call System.exit()");
		System.exit(0);
	}

	public static void showNotification(int id, String title, String content, int icon, int imageId, Class openActivity) {


		// Stays empty below API 26, where channels do not exist; from 26 on, the two blocks below
		// leave it set to the second channel's id.
		String channelID = "";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			channelID = "EncoderService";
			NotificationManager notificationManager =
					(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			if (null != notificationManager) {
				// The first channel is created only if it is missing.
				if (null == notificationManager.getNotificationChannel(channelID)) {
					NotificationChannel notificationChannel = new NotificationChannel(channelID, "Encoder Service", NotificationManager.IMPORTANCE_NONE);
					notificationChannel.setLightColor(Color.BLUE);
					notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
					notificationManager.createNotificationChannel(notificationChannel);
				}
			}
		}


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager =
					(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			if (null != notificationManager) {
				// The second channel is created on every call, and its id is the one the
				// notification is posted to.
				channelID = "DecoderService";
				NotificationChannel notificationChannel = new NotificationChannel(channelID, "Decoder Service", NotificationManager.IMPORTANCE_NONE);
				notificationChannel.setLightColor(Color.BLUE);
				notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
				notificationManager.createNotificationChannel(notificationChannel);
			}
		}


		NotificationManager mng = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification;
		// With an activity class, tapping the notification opens it; request code 0 with
		// FLAG_UPDATE_CURRENT makes repeated calls for the same class update one PendingIntent
		// rather than add new ones.
		if (null != openActivity) {
			Intent intent = new Intent(context, openActivity);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification = new NotificationCompat.Builder(context, channelID)
					.setContentTitle(title)
					.setContentText(content)
					.setSmallIcon(icon)
					.setLargeIcon(BitmapFactory.decodeResource(getContext().getResources(), imageId))
					.setContentIntent(pendingIntent)
					.setOngoing(true)
					.build();
		} else {
			notification = new NotificationCompat.Builder(context, channelID)
					.setContentTitle(title)
					.setContentText(content)
					.setSmallIcon(icon)
					.setLargeIcon(BitmapFactory.decodeResource(getContext().getResources(), imageId))
					.setOngoing(true)
					.build();
		}

		// Posting under an id that is already shown replaces that notification.
		mng.notify(id, notification);
	}

	public static void showForegroundNotification(Service service, int id, String title, String content, int icon, int imageId, Class openActivity, String channelName, String channelTitle) {
		// Any notification already posted under this id is removed first.
		cancelNotification(id);
		String channelID = channelName;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


			NotificationManager notificationManager =
					(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			if (null != notificationManager) {
				// The channel is created on every call from the caller's id and title, at low
				// importance.
				NotificationChannel notificationChannel = new NotificationChannel(channelID, channelTitle, NotificationManager.IMPORTANCE_LOW);
				notificationChannel.setLightColor(Color.BLUE);
				notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
				notificationManager.createNotificationChannel(notificationChannel);
			}
		}
		Notification notification;
		if (null != openActivity) {
			Intent intent = new Intent(context, openActivity);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification = new NotificationCompat.Builder(context, channelID)
					.setContentTitle(title)
					.setContentText(content)
					.setSmallIcon(icon)
					.setLargeIcon(BitmapFactory.decodeResource(getContext().getResources(), imageId))
					.setContentIntent(pendingIntent)
					.setOngoing(true)
					.build();
		} else {
			notification = new NotificationCompat.Builder(context, channelID)
					.setContentTitle(title)
					.setContentText(content)
					.setSmallIcon(icon)
					.setLargeIcon(BitmapFactory.decodeResource(getContext().getResources(), imageId))
					.setOngoing(true)
					.build();
		}
		// ONLY_ALERT_ONCE stops later updates under the same id from sounding or vibrating again.
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

		// Promotes the service to the foreground with this notification.
		service.startForeground(id, notification);
	}

	@Deprecated
	public static void setContext(Context context) {
		// Sets only the context; getInstance stays null unless onCreate has run.
		BaseApplication.context = context;
	}

	/**
	 * Builds a plain-text report with device model fields, the build branch and revision, and the
	 * stack trace, then opens a mail composer for a fixed recipient; if no app can handle it,
	 * nothing is sent.
	 */
	protected void reportCrash(Throwable e) {
		String to = "android.acme.systems@mail.example";
		String subject = "Crash Report";

		// compose body
		String message = "";

		// --- device info ---
		message += "Device Details\n";
		message += "Model: " + android.os.Build.MODEL + "\n";
		message += "Device: " + android.os.Build.DEVICE + "\n";
		message += "Manufacturer: " + android.os.Build.MANUFACTURER + "\n";
		message += "Product: " + android.os.Build.PRODUCT + "\n";
		message += "SDK version: " + android.os.Build.VERSION.SDK_INT + "\n";

		// --- app info ---
		message += "\nApp Details\n";
		message += "Branch: " + BuildMeta.branch + "\n";
		message += "Revision: " + BuildMeta.revision + "\n";

		// --- stack trace ---
		message += "\nStacktrace\n";

		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		// The trace also goes to stderr, so it is logged even when no mail app exists.
		System.err.println(result);
		message += result.toString();

		// --- send email ---
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		// NEW_TASK is required because the activity is started from the application context, not
		// from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The mailto: scheme limits resolution to mail apps; the recipient comes from EXTRA_EMAIL.
		intent.setData(Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, message);
		// Checks for a handler first, because starting an unresolved intent would throw
		// ActivityNotFoundException.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The static handles are filled here; getContext and getInstance return null until this
		// runs.
		context = getApplicationContext();
		instance = this;

		ViewUtils.loadFont(this, DataProvider.INSTANCE.defaultFont);
	}


}
