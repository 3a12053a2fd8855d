/*
 * Hands a Runnable to the main looper's queue or to a fresh thread; a null Runnable is only logged
 * and dropped.
 */
package app.device2;

import android.os.Handler;
import android.os.Looper;

import app.logging.Logger;

public class ThreadUtils {

	private static final String TAG = "ThreadUtils";

	public static void runOnMainThread(final Runnable runnable) {
		if(runnable == null) {
			log("UiUtil::invokeOnMainThread passed null runnable");
			return;
		}
		log("UiUtil::invokeOnMainThread handling new runnable");
		// Posting queues the runnable, so it runs later even when called from the main thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(runnable);
	}

	public static void runOnNewThread(final Runnable runnable) {
		if(runnable == null) {
			log("UiUtil::invokeOnNewThread passed null runnable");
			return;
		}
		log("UiUtil::invokeOnNewThread starting new thread");
		final Thread newThread = new Thread(runnable);
		newThread.start();
	}

	private static void log(final String message) {
		Logger.debug(TAG, message);
	}

}
