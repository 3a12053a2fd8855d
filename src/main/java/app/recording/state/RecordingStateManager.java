/*
 * Tracks three flags: recording, pre-recording and post-recording. The first two determine an
 * active flag that controls whether audio packets reach listeners. setRecording and
 * setPreRecording report the combined state to DeviceHelper, and setRecording also mirrors it into
 * DeviceLoggerState. setPostRecording only stores its flag, so it shows up in notifications only
 * at the next setRecording or setPreRecording call.
 */
package app.recording.state;

import app.media.audio.AudioPacket;
import app.recording.log.DeviceLoggerState;
import com.lorrevel.encoderlogic.service.RecordingResultListener;
import com.lorrevel.libdevices.DeviceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton holding the recording state and forwarding updates to weakly referenced listeners.
 */
public class RecordingStateManager {
    private static RecordingStateManager instance = null;
    /**
     * The map is keyed by integer and holds weak references, so a listener that is otherwise
     * unreachable can be collected and then simply drops out of getListeners.
     */
    private ConcurrentHashMap<Integer, WeakReference<RecordingResultListener>> listeners = new ConcurrentHashMap<>();
    private boolean recording = false;
    private boolean preRecording;
    private boolean postRecording;
    private boolean active = false;

    private RecordingStateManager() {
    }

    public static RecordingStateManager getInstance() {
        if (instance == null) {
            instance = new RecordingStateManager();
        }
        return instance;
    }

    /**
     * Packets are dropped unless recording or pre-recording is on; post-recording alone does not
     * keep dispatch open.
     */
    public void dispatch(AudioPacket audioPacket) {
        if (!active) {
            return;
        }
        for (RecordingResultListener listener : getListeners()) {
            listener.onResult(audioPacket);
        }
    }

    /**
     * Returns a new list of the listeners still alive right now. dispatch therefore loops over a
     * snapshot, and map changes made during onResult do not affect that loop.
     */
    public final ArrayList<RecordingResultListener> getListeners() {
        ArrayList<RecordingResultListener> list = new ArrayList<>();
        Collection<WeakReference<RecordingResultListener>> values = listeners.values();
        for (WeakReference<RecordingResultListener> reference : values) {
            RecordingResultListener listener = reference.get();
            if (listener != null) {
                list.add(listener);
            }
        }
        return list;
    }

    public boolean isRecording() {
        return this.recording;
    }

    public boolean isPostRecording() {
        return this.postRecording;
    }

    public boolean isPreRecording() {
        return this.preRecording;
    }

    /**
     * setRecording runs first, so a set post-recording flag makes it notify post-recording rather
     * than not-recording, and postRecording itself stays unchanged. Clearing instance makes the
     * next getInstance build a fresh manager, while callers holding this one keep using it.
     */
    public void reset() {
        setRecording(false);
        setPreRecording(false);
        instance = null;
    }

    public void setRecording(boolean isRecording) {
        recording = isRecording;
        // active equals recording || preRecording. For example, recording false with preRecording
        // true keeps active true.
        if (isRecording || preRecording) {
            active = true;
        } else {
            active = false;
        }

        // The priority order is post, then recording, then pre, then none. With postRecording and
        // recording both true, only notifyPostRecording is sent. The logger flag is true in every
        // branch except the last.
        if (postRecording) {
            DeviceHelper.notifyPostRecording(true);
            DeviceLoggerState.setRecording(true);
        } else if (isRecording) {
            DeviceHelper.notifyRecording(true);
            DeviceLoggerState.setRecording(true);
        } else if (this.preRecording) {
            DeviceHelper.notifyPreRecording(true);
            DeviceLoggerState.setRecording(true);
        } else {
            DeviceHelper.notifyNotRecording(true);
            DeviceLoggerState.setRecording(false);
        }
    }

    public void setPostRecording(boolean isPostRecording) {
        postRecording = isPostRecording;
    }

    public void setPreRecording(boolean isPreRecording) {
        // Passing the current value returns early, so no duplicate notification is sent.
        if (this.preRecording == isPreRecording) {
            return;
        }

        this.preRecording = isPreRecording;
        // Notifies only when neither post-recording nor recording is on, because those states take
        // precedence. Unlike setRecording, it does not update DeviceLoggerState.
        if (!this.preRecording && !this.postRecording && !this.recording) {
            DeviceHelper.notifyNotRecording(true);
        } else if (this.preRecording && !this.postRecording && !this.recording) {
            DeviceHelper.notifyPreRecording(true);
        }
        if (recording || preRecording) {
            active = true;
        } else {
            active = false;
        }
    }

    /**
     * Clears each weak reference and then the map, so later getListeners calls return an empty
     * list.
     */
    public final void stop() {
        Collection<WeakReference<RecordingResultListener>> values = listeners.values();
        for (WeakReference<RecordingResultListener> reference : values) {
            reference.clear();
        }
        listeners.clear();
    }
}
