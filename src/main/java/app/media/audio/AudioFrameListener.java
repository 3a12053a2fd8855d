package app.media.audio;

/**
 * Receives each block of audio a recorder or camera captures.
 */
public interface AudioFrameListener {
    void onAudioFrame(AudioPacket packet);
}
