package com.lorrevel.androidencoder;

import static org.junit.Assert.assertTrue;

import app.settings.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EncoderApplicationTest {

    @Test
    public void startWritesAuditEntryAndRegistersOnEventBus() throws Exception {
        // Robolectric creates the Application named in the manifest and runs its onCreate.
        EncoderApplication app = (EncoderApplication) RuntimeEnvironment.getApplication();

        assertTrue(EventBus.getDefault().isRegistered(app));
        File[] logs = new File(AppSettings.getArchiveLocation(), "Audit").listFiles();
        boolean started = false;
        for (File log : logs) {
            started |= new String(Files.readAllBytes(log.toPath())).contains("Application started");
        }
        assertTrue(started);
    }
}
