package com.lorrevel.encoderlogic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;

import app.settings.AppSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BOOT_COMPLETED on a device that is not a ViPro: BootService checks the assignment and starts the encoder; ACTION_SHUTDOWN is audited. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootCompletedStartsTheEncoderServiceOfAnAssignedDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setAssignedOperatorName("operator");

        // The system sends BOOT_COMPLETED to the receivers the manifest declares for it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(BootService.class.getName(), jobs.get(0).getService().getClassName());
        Robolectric.buildService(BootService.class).create().get().onHandleWork(new Intent());
        assertEquals(EncoderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // At power-off ShutdownReceiver writes the audit entry.
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        String audit = "";
        for (File log : new File(AppSettings.getArchiveLocation(), "Audit").listFiles()) {
            audit += new String(Files.readAllBytes(log.toPath()));
        }
        assertTrue(audit.contains("Device turned off"));
    }
}
