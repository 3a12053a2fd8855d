package app.core;

import android.view.KeyEvent;

/**
 * Receives the media and volume buttons that MediaSessionController picks up.
 */
public interface MediaEventListener {

	void onMediaButtonPressed(KeyEvent event);

	void onVolumeButtonPressed(int direction);

	void onVolumeButtonReleased(long heldDuration);
}
