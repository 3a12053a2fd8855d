/*
 * Immutable pairing of an encoder playback state with a boolean flag.
 */
package app.recording.state;

import app.encoder.Encoder;

public class DeviceEvent {
    public final Encoder.PlaybackState source;
    public final boolean flag;

    public DeviceEvent(Encoder.PlaybackState source, boolean flag) {
        this.source = source;
        this.flag = flag;
    }
}
