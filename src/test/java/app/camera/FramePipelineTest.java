package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import app.camera.frame.PlanarFrame;
import app.encoder.EncoderImpl;
import app.playback.PlaybackManager;
import app.recording.state.RecordingStateManager;

import com.lorrevel.edgevisencodersdk.YCbCrFrame;
import com.lorrevel.encoderlogic.service.EncoderService;

import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * Frames of the built-in camera, opened while the encoder service runs, reach the preview
 * (PlaybackManager's listeners) and, while the pre-record buffer fills, the encoder.
 */
@RunWith(RobolectricTestRunner.class)
public class FramePipelineTest {

    @Test
    public void cameraFramesReachPreviewAndEncoder() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ServiceController<EncoderService> controller = Robolectric.buildService(EncoderService.class).create();
        EncoderService service = controller.get();
        service.onStartCommand(new Intent(EncoderService.qualifyAction("ACTION_START_ENCODER")), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // let the service thread finish starting the encoder and its camera close/open requests
        Handler serviceHandler = ReflectionHelpers.getField(service, "serviceHandler");
        shadowOf(serviceHandler.getLooper()).idle();

        // the pre-record buffer is filling, so the service hands frames to the encoder
        RecordingStateManager.getInstance().setPreRecording(true);

        LinkedBlockingQueue<PlanarFrame> preview = new LinkedBlockingQueue<>();
        PlaybackManager.FrameListener screen = preview::add;
        PlaybackManager.getInstance().addCallback(screen);

        CameraManager2 cameras = CameraManager2.getInstance();
        cameras.setInternalCameraEnabled(true);
        assertTrue(cameras.openCamera(0, 320, 240, 30f, 0));

        // the service starts the encoder and reopens the camera on its own thread, so frames keep
        // coming from whichever camera is open until both ends see one
        PlanarFrame shown = null;
        YCbCrFrame encoded = null;
        for (int i = 0; i < 100 && (shown == null || encoded == null); i++) {
            Object stream = cameras.getActiveStream();
            Camera camera = stream == null ? null : ReflectionHelpers.getField(stream, "camera");
            if (camera != null) shadowOf(camera).invokePreviewCallback(new byte[320 * 240 * 3 / 2]);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            shown = shown != null ? shown : preview.poll();
            encoded = ReflectionHelpers.getField(EncoderImpl.getInstance(), "yuvFrame");
        }
        assertNotNull(shown);
        assertEquals(320 * 240, encoded.GetWidth() * encoded.GetHeight());
        cameras.closeCamera();
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
