package app.media.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import app.logging.Logger;

import java.util.Arrays;

/**
 * The shared microphone recorder: 16-bit mono PCM at 16 kHz from the set audio source, scaled by
 * the gain, handed to the listener on a thread of its own.
 */
public class AudioRecorder {

    private static final String TAG = "AudioRecorder";
    private static final int SAMPLE_RATE = 16000;

    private static AudioRecorder instance;

    private volatile AudioFrameListener listener;
    private volatile Thread thread;
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int gain = 1;

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public void setListener(AudioFrameListener listener) {
        this.listener = listener;
    }

    public AudioFrameListener getListener() {
        return listener;
    }

    public boolean isRecording() {
        return thread != null;
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new Thread(this::record, "audio_recorder_thread");
        thread.start();
    }

    public synchronized void stop() {
        Thread running = thread;
        thread = null;
        if (running == null) {
            return;
        }
        try {
            running.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void record() {
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
        AudioRecord recorder;
        try {
            recorder = new AudioRecord(audioSource, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            recorder.startRecording();
        } catch (RuntimeException e) {
            Logger.error(TAG, "cannot record: " + e.getMessage());
            thread = null;
            return;
        }
        byte[] buffer = new byte[size];
        while (thread == Thread.currentThread()) {
            int read = recorder.read(buffer, 0, buffer.length);
            AudioFrameListener target = listener;
            if (read <= 0 || target == null) {
                continue;
            }
            byte[] data = Arrays.copyOf(buffer, read);
            for (int i = 0; i + 1 < read; i += 2) {
                int sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8)) * gain;
                sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
                data[i] = (byte) sample;
                data[i + 1] = (byte) (sample >> 8);
            }
            target.onAudioFrame(new AudioPacket(data, AudioFormat.ENCODING_PCM_16BIT, (short) 16, SAMPLE_RATE, System.currentTimeMillis(), (short) 1));
        }
        recorder.stop();
        recorder.release();
    }
}
