package com.lorrevel.edgevisencodersdk;

import android.graphics.ImageFormat;

import app.camera.frame.PlanarFrame;
import app.camera.frame.SourceType;
import app.encoder.Encoder;
import app.encoder.EncoderImpl;
import app.recording.state.TimeRanges;
import app.settings.AppSettings;
import app.stream.config.ServerConfig;

import com.lorrevel.dock.download.AlbenexBookmarkManager;
import com.lorrevel.dock.download.AlbenexRecordingManager;
import com.lorrevel.dock.download.file.BookmarkFile;
import com.lorrevel.dock.download.file.DownloadFile;
import com.lorrevel.dock.download.file.RecordingPeriod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The encoder SDK as the app reaches it: through EncoderImpl, as EncoderService gets it, and the
 * media store through the dock's AlbenexRecordingManager and AlbenexBookmarkManager.
 */
@RunWith(RobolectricTestRunner.class)
public class EncoderArchiveTest {

    @Test
    public void recordsFramesThatTheDockOffloadsWithTheirBookmarks() throws Exception {
        Encoder encoder = EncoderImpl.getInstance();
        encoder.setTimezoneId("Europe/London");
        assertEquals("Europe/London", encoder.getTimezoneId());

        encoder.setArchiveLocation(AppSettings.getArchiveLocation());
        assertTrue(encoder.eraseRecordings());
        encoder.setArchiveRecording(true);
        PlanarFrame frame = new PlanarFrame(new byte[64 * 48 * 3 / 2], 64, 48, ImageFormat.YV12, 0, 0, false, (short) 0, SourceType.INTERNAL_CAMERA);
        for (int i = 0; i < 3; i++) {
            encoder.encodeFrame(frame);
            Thread.sleep(20);
        }
        encoder.setArchiveRecording(false);
        TimeRanges recorded = encoder.listArchiveRecordings((byte) 0, 0, 0);

        List<RecordingPeriod> periods = AlbenexRecordingManager.instance.listRecordingPeriods();
        assertEquals(1, recorded.getRanges().size());
        assertEquals(1, periods.size());
        assertEquals((long) recorded.getRanges().get(0).first, periods.get(0).getStartTime());
        List<DownloadFile> files = AlbenexRecordingManager.instance.listCSXFiles(periods.get(0));
        assertEquals(1, files.size());
        assertTrue(new File(AlbenexRecordingManager.instance.getDownloadPath(files.get(0).getFileName())).length() > 64 * 48 * 3);

        assertTrue(encoder.addBookmark(0, periods.get(0).getEndTime(), "Incident", "Door forced"));
        BookmarkFile bookmarks = AlbenexBookmarkManager.getInstance().getBookmarkFile(0, periods.get(0));
        String json = new String(Files.readAllBytes(new File(AlbenexBookmarkManager.getInstance().getDownloadPath(bookmarks.getFileName())).toPath()));
        assertTrue(json.contains(files.get(0).getFileName()) && json.contains("Door forced"));
    }

    @Test
    public void reportsAServerThatRefusesTheLinkAsUnreachable() throws Exception {
        Encoder encoder = EncoderImpl.getInstance();
        encoder.setControlListener(null);
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        encoder.setCredentials(new ServerConfig("127.0.0.1:" + port, "camera", "secret", false));
        encoder.start();
        for (int i = 0; i < 50 && encoder.getErrorState() != Encoder.ErrorState.STATE_UNREACHABLE; i++) Thread.sleep(100);
        Encoder.ConnectionState state = encoder.getLinkState();
        Encoder.ErrorState error = encoder.getErrorState();
        encoder.stop();
        assertEquals(Encoder.ConnectionState.STATE_DISCONNECTED, state);
        assertEquals(Encoder.ErrorState.STATE_UNREACHABLE, error);
    }
}
