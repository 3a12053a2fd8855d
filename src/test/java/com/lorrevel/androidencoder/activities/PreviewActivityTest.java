package com.lorrevel.androidencoder.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.graphics.ImageFormat;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.camera.frame.PlanarFrame;
import app.camera.frame.SourceType;
import app.core.PrefsMap;
import app.encoder.Encoder;
import app.encoder.EncoderImpl;
import app.settings.AppSettings;

import com.lorrevel.androidencoder.R;
import com.lorrevel.androidencoder.settings.SettingsActivity;
import com.lorrevel.encoderlogic.service.EncoderService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    private ServiceController<EncoderService> service;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(PrefsMap.class, "instances", new ConcurrentHashMap<>());
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        service = Robolectric.buildService(EncoderService.class).create();
    }

    /** Hands the commands the screen started to the service, as the system does, until it answers {@code done}. */
    private void serveUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                service.withIntent(started).startCommand(0, 1);
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void homeShowsServiceStateAndCardsOpenSettings() throws Exception {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        TextView connection = activity.findViewById(R.id.tv_server_connection_state);
        serveUntil(() -> connection.getText().length() > 0);
        assertEquals(activity.getString(R.string.connection_info_server_disconnected), connection.getText().toString());
        assertEquals(activity.getString(R.string.status_connection_disconnected),
                ((TextView) activity.findViewById(R.id.btn_connection_status)).getText().toString());
        // the stand-in SDK reports archive recording as unlicensed (licence checks stay in force)
        assertEquals(activity.getString(R.string.status_recording_not_licensed),
                ((TextView) activity.findViewById(R.id.rec)).getText().toString());
        activity.findViewById(R.id.battery_status_layout).performClick();
        assertEquals("42%", ((TextView) activity.findViewById(R.id.tv_battery_encoder_charge)).getText().toString());

        activity.findViewById(R.id.btn_info).performClick();
        activity.findViewById(R.id.iv_settings).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra(SettingsActivity.MODE, -1));
    }

    @Test
    public void archivePlaybackAsksForPasswordThenPlaysChosenMinute() throws Exception {
        AppSettings.setLocalArchivePlaybackEnabled(true);
        AppSettings.setLocalArchivePlaybackPassword("9876");
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        TextView connection = activity.findViewById(R.id.tv_server_connection_state);
        serveUntil(() -> connection.getText().length() > 0);
        // one recording in the service's archive, fed the way the camera feeds the encoder
        Encoder encoder = EncoderImpl.getInstance();
        encoder.setArchiveRecording(true);
        for (int i = 0; i < 3; i++) {
            encoder.encodeFrame(new PlanarFrame(new byte[16 * 16 * 3 / 2], 16, 16, ImageFormat.YV12, 16,
                    System.currentTimeMillis(), false, (short) 0, SourceType.INTERNAL_CAMERA));
            Thread.sleep(100);
        }
        encoder.setArchiveRecording(false);

        activity.findViewById(R.id.btn_info).performClick();
        activity.findViewById(R.id.iv_archive_playback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_lock_input)).setText("9876");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View selector = activity.findViewById(R.id.wrapper_time_selector);
        serveUntil(() -> selector.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, selector.getVisibility());

        activity.findViewById(R.id.btn_time_selector_play).performClick();
        serveUntil(() -> encoder.getArchivePlaybackState() != Encoder.PlaybackState.STATE_STOPPED);
        assertEquals(Encoder.PlaybackState.STATE_PLAYING, encoder.getArchivePlaybackState());

        // A tap on the playback screen wakes its faded controls.
        View controls = activity.findViewById(R.id.wrapper_playback_controls);
        controls.setAlpha(0.2f);
        View playback = activity.findViewById(R.id.archive_playback);
        playback.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, playback.getHeight() / 2f, 0));
        assertEquals(1.0f, controls.getAlpha(), 0);
    }
}
