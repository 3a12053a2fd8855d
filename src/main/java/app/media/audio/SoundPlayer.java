package app.media.audio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a short raw sound resource once and frees the player when it ends.
 */
public enum SoundPlayer {
    INSTANCE;

    public void play(Context context, int rawRes) {
        MediaPlayer player = MediaPlayer.create(context, rawRes);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
