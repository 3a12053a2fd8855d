package com.lorrevel.dock.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.ImageFormat;

import app.camera.frame.PlanarFrame;
import app.camera.frame.SourceType;
import app.encoder.Encoder;
import app.encoder.EncoderImpl;
import app.media.audio.AudioPacket;
import app.settings.AppSettings;

import com.lorrevel.dock.download.file.BookmarkFile;
import com.lorrevel.dock.download.file.DownloadFile;
import com.lorrevel.dock.download.file.RecordingPeriod;
import com.lorrevel.dock.logging.AuditLogger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Recordings and bookmarks that the encoder archived are offloaded through the dock's file handlers. */
@RunWith(RobolectricTestRunner.class)
public class AlbenexRecordingManagerTest {

    @After
    public void endAuditSession() {
        // The audit logger is the process's: the next test's app start logs to its own session.
        AuditLogger.getInstance().endSession();
    }

    /** The encoder records a few frames into the archive that the dock offloads. */
    static Encoder record() throws InterruptedException {
        Encoder encoder = EncoderImpl.getInstance();
        encoder.setArchiveLocation(AppSettings.getArchiveLocation());
        encoder.setVideoInput(0);
        encoder.start();
        encoder.setArchiveRecording(true);
        for (int i = 0; i < 3; i++) {
            encoder.encodeFrame(new PlanarFrame(new byte[16 * 16 * 3 / 2], 16, 16, ImageFormat.YV12, 16,
                    System.currentTimeMillis(), false, (short) 0, SourceType.INTERNAL_CAMERA));
            encoder.encodeAudio(new AudioPacket(new byte[320], 2, (short) 16, 16000, System.currentTimeMillis(), (short) 1));
            Thread.sleep(100);
        }
        encoder.setArchiveRecording(false);
        return encoder;
    }

    @Test
    public void recordingsAndBookmarksAreListedOpenedAndDeleted() throws Exception {
        Encoder encoder = record();

        List<RecordingPeriod> periods = AlbenexRecordingManager.instance.listRecordingPeriods();
        assertEquals(1, periods.size());
        RecordingPeriod period = periods.get(0);
        assertEquals((long) encoder.listArchiveRecordings((byte) 0, 0L, 0L).getRanges().get(0).first, period.getStartTime());
        List<DownloadFile> recordings = AlbenexRecordingManager.instance.listCSXFiles(period);
        assertEquals(1, recordings.size());
        assertTrue(encoder.addBookmark(0, period.getStartTime(), "camera0", "Door forced"));

        BookmarkFile bookmarks = AlbenexBookmarkManager.getInstance().getBookmarkFile(0, period);
        assertNotNull(bookmarks);
        // The bookmark file names the recording that the bookmark falls in, and carries its text.
        String json = DockFileHandlerFactoryTest.openAndDelete(bookmarks.getFileName());
        assertTrue(json, json.contains(recordings.get(0).getFileName()) && json.contains("Door forced"));
        assertEquals(null, AlbenexBookmarkManager.getInstance().getBookmarkFile(0, period));

        assertFalse(DockFileHandlerFactoryTest.openAndDelete(recordings.get(0).getFileName()).isEmpty());
        assertTrue(AlbenexRecordingManager.instance.listCSXFiles(period).isEmpty());
    }
}
