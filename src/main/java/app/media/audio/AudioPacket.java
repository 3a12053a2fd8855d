package app.media.audio;

/**
 * One block of PCM audio: the samples, sample rate, capture time in milliseconds and
 * channel count (the mode). The format and bits per sample its makers pass are not read.
 */
public class AudioPacket {

    private final byte[] payload;
    private final int sampleRate;
    private final long timestamp;
    private final short channels;

    public AudioPacket(byte[] payload, int format, short bits, int sampleRate, long timestamp, short channels) {
        this.payload = payload;
        this.sampleRate = sampleRate;
        this.timestamp = timestamp;
        this.channels = channels;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public short getMode() {
        return channels;
    }
}
