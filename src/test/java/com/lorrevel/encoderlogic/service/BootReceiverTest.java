package com.lorrevel.encoderlogic.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.settings.AppSettings;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BOOT_COMPLETED on a device that is not a ViPro: BootService checks the assignment and starts the encoder. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootCompletedStartsTheEncoderServiceOfAnAssignedDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setAssignedOperatorName("operator");

        // The system delivers BOOT_COMPLETED to the receivers the manifest declares for it.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(boot, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, boot);
        }

        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(BootService.class.getName(), jobs.get(0).getService().getClassName());
        Robolectric.buildService(BootService.class).create().get().onHandleWork(new Intent());
        assertEquals(EncoderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
