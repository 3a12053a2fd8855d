/*
 * Carries a single public, mutable enabled flag.
 */
package app.recording.state;

public class RecordingUpdate {
    public boolean enabled;

    public RecordingUpdate(boolean enabled) {
        this.enabled = enabled;
    }
}
