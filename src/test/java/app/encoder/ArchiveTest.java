package app.encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.ImageFormat;

import androidx.core.util.Pair;

import app.camera.frame.Frame;
import app.camera.frame.PlanarFrame;
import app.camera.frame.SourceType;
import app.media.audio.AudioPacket;
import app.playback.PlaybackManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Archive recording keeps the pre-record buffer, takes bookmarks, lists what it recorded and reports
 * a full archive; local playback of a recorded time reports its state and its frames, which carry the position.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {

    private final Encoder encoder = EncoderImpl.getInstance();
    private long firstFrame, recordingOn;
    private File dir;

    @Before
    public void record() throws Exception {
        dir = Files.createTempDirectory("archive").toFile();
        encoder.setArchiveLocation(dir.getAbsolutePath());
        encoder.setVideoInput(0);
        encoder.setPreRecordingDuration(250); // ms, as the recording settings send it
        encoder.start();

        firstFrame = System.currentTimeMillis();
        encodeFrames(5);
        recordingOn = System.currentTimeMillis();
        encoder.setArchiveRecording(true);
        encodeFrames(3);
        encoder.setArchiveRecording(false);
    }

    @After
    public void stopEncoder() {
        encoder.setPreRecordingDuration(0);
        encoder.setDiskQuota(0);
        encoder.stop();
    }

    private void encodeFrames(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            encoder.encodeFrame(new PlanarFrame(new byte[16 * 16 * 3 / 2], 16, 16, ImageFormat.YV12, 16,
                    System.currentTimeMillis(), false, (short) 0, SourceType.INTERNAL_CAMERA));
            encoder.encodeAudio(new AudioPacket(new byte[320], 2, (short) 16, 16000, System.currentTimeMillis(), (short) 1));
            Thread.sleep(100);
        }
    }

    @Test
    public void recordingKeepsPreBufferAndBookmarks() {
        List<Pair<Long, Long>> ranges = encoder.listArchiveRecordings((byte) 0, 0L, 0L).getRanges();
        assertEquals(1, ranges.size());
        // the buffer kept the last 250 ms before recording, not the first frames
        assertTrue(ranges.get(0).first > firstFrame + 50 && ranges.get(0).first < recordingOn);
        assertTrue(ranges.get(0).second > ranges.get(0).first);

        assertTrue(encoder.addBookmark(1, ranges.get(0).first, "camera0", "bookmark"));
    }

    @Test
    public void stopOnFullReportsTheFullArchive() throws Exception {
        boolean[] full = {false};
        encoder.setControlListener(new EncoderControl() {
            @Override
            public void onArchiveDiskFull() {
                full[0] = true;
            }
        });
        encoder.setArchiveMode(Encoder.OverflowPolicy.STOP_ON_FULL);
        encoder.setDiskQuota(1); // GB, as the recording settings send it
        try (RandomAccessFile recorded = new RandomAccessFile(dir.listFiles((d, name) -> name.endsWith(".csx"))[0], "rw")) {
            recorded.setLength(1L << 30); // the recording has filled the quota
        }
        encoder.setArchiveRecording(true);
        encodeFrames(1);
        encoder.setArchiveRecording(false);
        encoder.setControlListener(null);
        assertTrue(full[0]);
    }

    @Test
    public void playbackReportsStatePositionAndFrames() throws Exception {
        LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();
        EncoderListener listener = new EncoderListener() {
            @Override
            public void onArchivePlaybackStateChanged(Encoder.PlaybackState state) {
                events.add(state);
            }

            @Override
            public void onArchiveAudioFrame(AudioPacket packet) {
            }

            @Override
            public void onArchiveFrame(Frame frame) {
                events.add(frame);
            }

            @Override
            public void onArchivePlaybackPosition(long position) {
            }
        };
        encoder.setStatusListener(listener);
        PlaybackManager.getInstance().setListener(listener);

        long start = encoder.listArchiveRecordings((byte) 0, 0L, 0L).getRanges().get(0).first;
        encoder.playFrom(start);

        assertEquals(Encoder.PlaybackState.STATE_PLAYING, events.poll(5, TimeUnit.SECONDS));
        // The frames carry the playback position as their time.
        Object frame = events.poll(5, TimeUnit.SECONDS);
        assertTrue(frame instanceof PlanarFrame);
        assertTrue(((PlanarFrame) frame).getTimestamp() >= start);

        encoder.stopArchive();
        Object last;
        do {
            last = events.poll(5, TimeUnit.SECONDS);
        } while (last != null && last != Encoder.PlaybackState.STATE_STOPPED);
        assertEquals(Encoder.PlaybackState.STATE_STOPPED, last);
        encoder.removeArchivePlaybackListener();
    }
}
