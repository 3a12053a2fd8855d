package app.core;

import android.content.Context;
import android.content.Intent;
import android.media.VolumeProvider;
import android.media.session.MediaSession;
import android.os.SystemClock;
import android.view.KeyEvent;

/**
 * Holds a media session so the media and volume buttons reach a MediaEventListener while it is
 * active. The session is created on first activation.
 */
public class MediaSessionController {

	private final Context context;
	private MediaSession session;
	private MediaEventListener listener;
	private long pressedAt;

	public MediaSessionController(Context context) {
		this.context = context;
	}

	public void setListener(MediaEventListener listener) {
		this.listener = listener;
	}

	public void setSessionActive(boolean active) {
		if (active && session == null) {
			session = new MediaSession(context, "MediaSessionController");
			session.setCallback(new MediaSession.Callback() {
				@Override
				public boolean onMediaButtonEvent(Intent intent) {
					KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
					if (listener != null && event != null) listener.onMediaButtonPressed(event);
					return true;
				}
			});
			// Direction 0 comes when the volume key is let go.
			session.setPlaybackToRemote(new VolumeProvider(VolumeProvider.VOLUME_CONTROL_RELATIVE, 100, 50) {
				@Override
				public void onAdjustVolume(int direction) {
					if (listener == null) return;
					if (direction != 0) {
						pressedAt = SystemClock.elapsedRealtime();
						listener.onVolumeButtonPressed(direction);
					} else {
						listener.onVolumeButtonReleased(SystemClock.elapsedRealtime() - pressedAt);
					}
				}
			});
		}
		if (session != null) session.setActive(active);
	}

	public void release() {
		if (session != null) session.release();
		session = null;
	}
}
