package app.media.audio;

/**
 * One block of PCM audio: the samples, their format (an AudioFormat encoding), bits per sample,
 * sample rate, capture time in milliseconds and channel count (the mode).
 */
public class AudioPacket {

    private final byte[] payload;
    private final int format;
    private final short bits;
    private final int sampleRate;
    private final long timestamp;
    private final short channels;

    public AudioPacket(byte[] payload, int format, short bits, int sampleRate, long timestamp, short channels) {
        this.payload = payload;
        this.format = format;
        this.bits = bits;
        this.sampleRate = sampleRate;
        this.timestamp = timestamp;
        this.channels = channels;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getFormat() {
        return format;
    }

    public short getBits() {
        return bits;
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
