package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import app.camera2.CameraCaptureBase;
import app.camera2.CameraInfo;
import app.media.audio.AudioRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The external cameras: a UVC camera plugged in is detected, listed and opened, with its audio.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalCameraTest {

    @Test
    public void uvcCameraIsDetectedListedAndOpened() throws Exception {
        CameraManager2 cameras = CameraManager2.getInstance();
        cameras.selectCameraSource(0);
        cameras.setAudioEnabled(true);
        assertNull(cameras.getExternalCamera());

        UsbDevice camera = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x046d, 0x0825, UsbConstants.USB_CLASS_VIDEO, 0, 0,
                "Maker", "Webcam", "1.0", new UsbConfiguration[0], "1234", false, false, false, false, true)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1234";
                    }
                });
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(camera, true);
        for (int i = 0; i < 50 && !cameras.isUvcConnected(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(cameras.isUvcConnected());
        CameraInfo info = cameras.getExternalCamera();
        assertEquals(CameraInfo.CameraType.EXTERNAL_USB, info.getType());
        assertTrue(cameras.openCamera(info.getId(), 1280, 720, 30f, 0));
        assertEquals(info.getId(), cameras.getOpenCameraId());
        // the camera's one size, 1280x720, as the opened stream reports it
        CameraCaptureBase stream = cameras.getActiveStream();
        assertEquals(1280, stream.getPreviewWidth());
        assertEquals(720, stream.getPreviewHeight());
        AudioRecorder audio = AudioRecorder.getInstance();
        for (int i = 0; i < 50 && !audio.isRecording(); i++) {
            Thread.sleep(100);
        }
        assertTrue(audio.isRecording());

        // stopping the external cameras while one is open closes it and its audio
        cameras.stopExternalCameras();
        assertFalse(audio.isRecording());
    }
}
