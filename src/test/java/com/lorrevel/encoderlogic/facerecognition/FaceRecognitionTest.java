package com.lorrevel.encoderlogic.facerecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;

import com.lorrevel.configuration.vipro.ButtonAction;
import com.lorrevel.encoderlogic.service.EncoderService;
import com.lorrevel.encoderlogic.service.EncoderServiceHelper;
import com.lorrevel.libdevices.ButtonsHelper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.nativesdk.EncoderSdk;

/**
 * The face recognition key takes a picture with the camera that EncoderService opened, crops the face found in it to
 * 160x200 and hands it to EncoderService, which sends the face event to the encoder SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FaceRecognitionTest.PictureCamera.class, FaceRecognitionTest.OneFaceDetector.class})
public class FaceRecognitionTest {

    /** A grey picture of Robolectric's camera size, 1280x960, with a red face around (640, 380). */
    static byte[] picture;

    /** Robolectric's camera takes empty pictures; this one takes the test's. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        @RealObject Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            shutter.onShutter();
            jpeg.onPictureTaken(picture, camera);
        }
    }

    /** Android's face detector is native and the host has none: this one finds the face, in the 30% detection frame. */
    @Implements(FaceDetector.class)
    public static class OneFaceDetector {
        @RealObject FaceDetector detector;

        @Implementation
        protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
            faces[0] = ReflectionHelpers.callConstructor(FaceDetector.Face.class, ClassParameter.from(FaceDetector.class, detector));
            ReflectionHelpers.setField(faces[0], "mConfidence", 0.5f);
            ReflectionHelpers.setField(faces[0], "mMidPointX", 192f);
            ReflectionHelpers.setField(faces[0], "mMidPointY", 120f);
            ReflectionHelpers.setField(faces[0], "mEyesDist", 40f);
            return 1;
        }
    }

    @Test
    public void faceKeyCropsTheFaceAndSendsTheEvent() throws Exception {
        BufferedImage scene = new BufferedImage(1280, 960, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scene.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, 1280, 960);
        g.setColor(Color.RED);
        g.fillRect(520, 200, 240, 360);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(scene, "jpg", jpeg);
        picture = jpeg.toByteArray();

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ServiceController<EncoderService> service = Robolectric.buildService(EncoderService.class).create();

        ArrayList<ButtonAction> mapping = new ArrayList<>();
        mapping.add(new ButtonAction(KeyEvent.KEYCODE_F3, ButtonAction.Action.FACE_RECOGNITION.name()));
        ButtonsHelper.configureActions(app, mapping);
        EncoderServiceHelper.handleKeyPressed(KeyEvent.KEYCODE_F3);
        // the service opens the camera and handles the key on its thread; the recognizer works on its own
        Intent face = null;
        for (int i = 0; i < 200 && face == null; i++) {
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (EncoderService.qualifyAction("ACTION_SEND_FACE_DETECTED_EVENT").equals(started.getAction())) face = started;
                else service.withIntent(started).startCommand(0, 1);
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        BufferedImage cropped = ImageIO.read(new ByteArrayInputStream(Base64.decode(face.getStringExtra("EXTRA_String"), Base64.DEFAULT)));
        assertEquals(160, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        // the face fills the crop from x 42 to 118; the whole picture, scaled, would be red from 65 to 95
        assertTrue(new Color(cropped.getRGB(50, 100)).getGreen() < 60);
        assertTrue(new Color(cropped.getRGB(20, 100)).getGreen() > 100);
        AtomicInteger events = ReflectionHelpers.getStaticField(EncoderSdk.class, "events");
        int sent = events.get();
        service.withIntent(face).startCommand(0, 1);
        for (int i = 0; i < 100 && events.get() == sent; i++) Thread.sleep(20);
        assertEquals(sent + 1, events.get());
        service.destroy();
    }
}
