package app.playback;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import app.camera.frame.Frame;
import app.camera.frame.PlanarFrame;
import app.camera.frame.SourceType;
import app.encoder.EncoderListener;
import app.media.audio.AudioPacket;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The preview hub: frames published here go to every FrameListener (the screens' video views) and
 * the last one is kept; the archive's audio is played during local playback at the volume the
 * playback view sets (0 to getPlaybackMode()).
 */
public class PlaybackManager {

    public interface FrameListener {
        void onEncoderEvent(PlanarFrame frame);
    }

    private static final int MAX_VOLUME = 10;

    private static PlaybackManager instance;

    public volatile PlanarFrame lastFrame;

    private final CopyOnWriteArrayList<FrameListener> callbacks = new CopyOnWriteArrayList<>();
    private volatile EncoderListener listener;
    private volatile boolean playbackActive;
    private volatile boolean localPlayback;
    private volatile int mode;
    private short channel;
    private AudioTrack track;

    public static synchronized PlaybackManager getInstance() {
        if (instance == null) {
            instance = new PlaybackManager();
        }
        return instance;
    }

    /**
     * The archive listener that frames from the encoder's playback stream are handed to.
     */
    public void setListener(EncoderListener listener) {
        this.listener = listener;
    }

    /**
     * The camera whose live frames are shown.
     */
    public void setChannel(short channel) {
        this.channel = channel;
    }

    /**
     * A frame from a camera (its stream) or from the archive: archive frames go to the archive
     * listener, live frames of the shown camera to the screens unless the archive is playing.
     */
    public void onFrame(int stream, PlanarFrame frame) {
        if (frame.getSource() == SourceType.ARCHIVE_PLAYBACK) {
            EncoderListener target = listener;
            if (target != null) {
                target.onArchiveFrame(frame);
            }
        } else if (!playbackActive && stream == channel) {
            publishFrame(frame);
        }
    }

    public void publishFrame(Frame frame) {
        if (!(frame instanceof PlanarFrame)) {
            return;
        }
        lastFrame = (PlanarFrame) frame;
        for (FrameListener callback : callbacks) {
            callback.onEncoderEvent(lastFrame);
        }
    }

    /**
     * Live (microphone) audio: not played, the speaker plays only the archive's audio.
     */
    public void publishAudio(AudioPacket packet) {
    }

    /**
     * Audio of the archive being played back, heard only in local playback at the view's volume.
     */
    public synchronized void playArchiveAudio(AudioPacket packet) {
        if (!playbackActive || !localPlayback || mode == 0) {
            return;
        }
        if (track == null || track.getSampleRate() != packet.getSampleRate()) {
            releaseTrack();
            int channels = packet.getMode() == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
            track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                    .setAudioFormat(new AudioFormat.Builder().setSampleRate(packet.getSampleRate()).setChannelMask(channels)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                    .build();
            track.play();
        }
        track.setVolume((float) mode / MAX_VOLUME);
        track.write(packet.getPayload(), 0, packet.getPayload().length);
    }

    public boolean isPlaying() {
        return playbackActive;
    }

    public void setPlaybackActive(boolean active) {
        playbackActive = active;
    }

    public void setLocalPlayback(boolean local) {
        localPlayback = local;
    }

    /**
     * The highest volume setMode takes.
     */
    public int getPlaybackMode() {
        return MAX_VOLUME;
    }

    public void setMode(int volume) {
        mode = Math.max(0, Math.min(MAX_VOLUME, volume));
    }

    public void addCallback(FrameListener callback) {
        if (callback != null) {
            callbacks.addIfAbsent(callback);
        }
    }

    public void removeCallback(FrameListener callback) {
        callbacks.remove(callback);
    }

    public synchronized void release() {
        callbacks.clear();
        listener = null;
        playbackActive = false;
        lastFrame = null;
        releaseTrack();
    }

    private void releaseTrack() {
        if (track != null) {
            track.release();
            track = null;
        }
    }
}
