package app.recording.state;

import app.encoder.Encoder;

/**
 * Pairs a source state with a flag. Both fields are final.
 */
public class DeviceEvent {
    public final Encoder.PlaybackState2 source;
    public final boolean flag;

    public DeviceEvent(Encoder.PlaybackState2 source, boolean flag) {
        this.source = source;
        this.flag = flag;
    }
}
