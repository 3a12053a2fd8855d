package app.camera2;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A camera capture: the listeners that receive its frames, and what it reports of the open stream.
 */
public abstract class CameraCaptureBase {

    private final CopyOnWriteArrayList<CaptureListener> listeners = new CopyOnWriteArrayList<>();

    public abstract int getPreviewWidth();

    public abstract int getPreviewHeight();

    public abstract int getFrameRate();

    public abstract boolean isOpened();

    public void addListener(CaptureListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(CaptureListener listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public ArrayList<CaptureListener> getListeners() {
        return new ArrayList<>(listeners);
    }
}
