package com.lorrevel.dock.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import app.encoder.Encoder;
import app.encoder.EncoderImpl;
import app.logging.Logger;
import app.settings.AppSettings;

import com.lorrevel.dock.download.file.DownloadFile;
import com.lorrevel.dock.download.file.RecordingPeriod;
import com.lorrevel.dock.logging.AppLogger;
import com.lorrevel.dock.logging.AuditLogger;
import com.lorrevel.dock.logging.DeviceLogger;
import com.lorrevel.dock.logging.LocationLogger;
import com.orm.SugarContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class DockFileHandlerFactoryTest {

    /** The factory's handler for the file's name opens it and deletes it; returns the file's content. */
    static String openAndDelete(String name) throws Exception {
        DockFileHandler handler = DockFileHandlerFactory.getFileHandler(name);
        String content;
        try (FileInputStream in = handler.getDownloadFileInputStream(name)) {
            assertNotNull(name, in);
            content = new String(in.readAllBytes());
        }
        assertTrue(name, DockFileHandlerFactory.getFileHandler(name).removeFile(name));
        assertFalse(new File(handler.getDownloadPath(name)).exists());
        return content;
    }

    /**
     * produce makes one file that list then shows beside the files listed before (the handlers' folders are kept for the
     * process); the factory's handler for its name opens it with its content and deletes it.
     */
    private static void offload(Supplier<List<DownloadFile>> list, Callable<?> produce, String content) throws Exception {
        Set<String> before = new HashSet<>();
        list.get().forEach(file -> before.add(file.getFileName()));
        produce.call();
        List<DownloadFile> files = list.get();
        files.removeIf(file -> before.contains(file.getFileName()));
        assertEquals(1, files.size());
        String name = files.get(0).getFileName();
        assertTrue(name, openAndDelete(name).contains(content));
        for (DownloadFile file : list.get()) {
            assertNotEquals(name, file.getFileName());
        }
    }

    @Test
    public void eachHandlerListsOpensAndDeletesItsFiles() throws Exception {
        // The dock controllers start Sugar, which the log handlers read the assignment history from.
        SugarContext.init(RuntimeEnvironment.getApplication());
        String archive = AppSettings.getArchiveLocation();

        offload(QuarantinedRecordingManager.getInstance()::listQuarantinedFiles, () -> {
            // An encrypted recording that the dock can't decrypt (the settings' password cipher stays hidden) is quarantined.
            EncoderImpl.getInstance().setArchiveEncryption(Encoder.EnabledState.ENABLED, "secret");
            AlbenexRecordingManagerTest.record().setArchiveEncryption(Encoder.EnabledState.DISABLED, "");
            RecordingPeriod period = AlbenexRecordingManager.instance.listRecordingPeriods().get(0);
            return AlbenexRecordingManager.instance.getDownloadFileInputStream(AlbenexRecordingManager.instance.listCSXFiles(period).get(0).getFileName());
        }, "");

        AlbenexStillImageManager images = AlbenexStillImageManager.getInstance();
        new File(images.getDownloadPath("x.jpg")).getParentFile().mkdirs();
        offload(() -> images.getImageFiles(new ArrayList<>()),
                () -> images.storeStillImage("still image".getBytes(), ".jpg", 1, 0.0, 0.0), "still image");

        LocationLogger locations = new LocationLogger(archive);
        Location fix = new Location("gps");
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        offload(locations::getLogFiles, () -> {
            locations.logLocation(fix);
            return null;
        }, "51.5,-0.12");

        AuditLogger audit = AuditLogger.getInstance();
        audit.setBaseDirectory(Files.createTempDirectory("archive").toString());
        audit.endSession();
        try {
            offload(audit::getLogFiles, () -> {
                audit.log(AuditLogger.LogAction.OPERATOR_ASSIGNED, "alice", "Alice");
                return null;
            }, "alice");
        } finally {
            // The audit logger is the process's; the next start logs to its own session again.
            audit.endSession();
        }

        // App logs: a new log folder starts a new file, and the one before is offloaded.
        try {
            offload(AppLogger.getInstance()::getLogFiles, () -> {
                Logger.configure("dock-test-" + System.nanoTime(), Logger.LogLevel.LOG_INFO, false);
                Logger.info("DockFileHandlerFactoryTest", "app log line");
                for (int i = 0; i < 100 && Logger.listLogFiles(false).stream().allMatch(file -> file.length() == 0); i++) {
                    Thread.sleep(25);
                }
                Thread.sleep(5);
                Logger.configure("dock-test-" + System.nanoTime(), Logger.LogLevel.LOG_INFO, false);
                return null;
            }, "app log line");
        } finally {
            Logger.reset();
        }

        DeviceLogger device = DeviceLogger.getInstance();
        new File(device.getDownloadPath("x")).getParentFile().mkdirs();
        offload(() -> device.getLogFiles(true), () -> {
            int count = device.getLogFiles(false).size();
            device.start(true);
            for (int i = 0; i < 100 && device.getLogFiles(false).size() == count; i++) {
                Thread.sleep(25);
            }
            device.stop();
            return null;
        }, ",");
    }
}
