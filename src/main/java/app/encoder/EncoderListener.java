/*
 * Registered through Encoder.setStatusListener; the playback states it receives are the values
 * getArchivePlaybackState returns.
 */
package app.encoder;

import app.media.audio.AudioPacket;
import app.camera.frame.Frame;

/**
 * Archive playback callbacks.
 */
public interface EncoderListener
{
    void onArchivePlaybackStateChanged(Encoder.PlaybackState state);

    void onArchiveAudioFrame(AudioPacket packet);

    void onArchiveFrame(Frame frame);

    void onArchivePlaybackPosition(long position);
}
