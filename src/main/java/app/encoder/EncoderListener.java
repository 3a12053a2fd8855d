package app.encoder;

import app.media.audio.AudioPacket;
import app.camera.frame.Frame;

/**
 * Archive playback callbacks. onError carries an AudioPacket, not an error code.
 */
public interface EncoderListener
{
    void onPlaybackState(Encoder.PlaybackState2 state);

    void onError(AudioPacket error);

    void onFrame(Frame frame);

    void onTime(long time);
}
