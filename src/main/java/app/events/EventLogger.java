/*
 * Turns operator actions into numbered bookmarks sent to the encoder service. Each public method
 * passes an event id to recordEvent, which keeps a counter per id, builds a title such as "Alert
 * 3" with a fixed detail text, tags it with the open camera id and the current time, and passes it
 * to addBookmark. Counts start at 1 for each id and last for the life of the process.
 */
package app.events;

import android.util.SparseArray;

import app.camera.CameraManager2;

import com.lorrevel.encoderlogic.service.AlertRecord;
import com.lorrevel.encoderlogic.service.EncoderServiceHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class EventLogger
{
    /**
     * A counter is created on first use of each id, and counts are never reset.
     */
    private final static SparseArray<AtomicInteger> counters = new SparseArray<>();

    public static void logAlert()
    {
        recordEvent(1);
    }

    private static void recordEvent(int id)
    {
        String title;
        String details;
        AtomicInteger counter = counters.get(id);
        if(counter == null)
        {
            counter = new AtomicInteger(0);
            counters.put(id, counter);
        }
        // For example, the first logSnapshot reads 0 and titles its record "Snapshot 1".
        int count = counter.get() + 1;

        int cameraId = CameraManager2.getInstance().getOpenCameraId();
        long timestamp = System.currentTimeMillis();
        switch(id)
        {
            case 1:
            {
                title = String.format("Alert %d", count);
                details = "Operator pressed alert button";
                break;
            }
            case 2:
            {
                title = String.format("Face Detect %d", count);
                details = "Operator pressed face detect button";
                break;
            }
            case 3:
            {
                title = String.format("Snapshot %d", count);
                details = "Operator pressed snapshot button";
                break;
            }
            // Unknown ids also get a bookmark title but count under their own id, not under id 0.
            case 0:
            default:
            {
                title = String.format("Bookmark %d", count);
                details = "Operator set bookmark";
            }
        }

        AlertRecord alertRecord = new AlertRecord(cameraId, timestamp, title, details);
        EncoderServiceHelper.addBookmark(alertRecord);
        // The new count is stored only after addBookmark returns, so if addBookmark throws, the same
        // number is used again on the next call.
        counter.set(count);
    }

    public static void logFaceDetect() { recordEvent(2); }

    public static void logSnapshot() { recordEvent(3); }

    public static void logBookmark() { recordEvent(0); }

}
