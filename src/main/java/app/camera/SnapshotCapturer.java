/*
 * Takes one still image from the open camera and stores it with the last known location. capture()
 * starts a private handler thread and, if the camera is not streaming, asks the encoder service to
 * open it and waits 2000 ms before takeSnapshot runs on that thread. takeSnapshot installs a frame
 * callback on CameraManager2; a delivered frame is posted back to the handler thread, saved
 * through StillImageStore, and the thread is stopped. The camera is closed afterwards only if this
 * capture opened it.
 */
package app.camera;

import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import app.camera2.FrameCallback;
import app.device2.DeviceUtils;
import app.logging.Logger;

import com.lorrevel.androidstudiocommon.sensors.locationmanager.PlayServicesLocationManager;
import com.lorrevel.encoderlogic.facerecognition.FaceRecognitionNotifier;
import com.lorrevel.encoderlogic.service.EncoderServiceHelper;

public class SnapshotCapturer
{
    private final static SnapshotCapturer INSTANCE = new SnapshotCapturer();

    /**
     * Volatile because onFrame reads it on the thread that delivers frames, while stopThread
     * clears it on the handler thread.
     */
    private volatile Handler handler = null;
    private HandlerThread handlerThread = null;

    private SnapshotCapturer()
    {
    }

    private void takeSnapshot(boolean cameraAlreadyOpened)
    {
        // Checked again after the delay: if the camera is still not streaming, the snapshot is
        // dropped, the camera is closed when this capture opened it, and the thread is stopped.
        if (!CameraManager2.getInstance().isStreaming())
        {
            Logger.info(SnapshotCapturer.class.getSimpleName(), "camera not opened yet, return");
            if (!cameraAlreadyOpened)
            {
                EncoderServiceHelper.tryCloseCurrentCamera(true);
            }
            stopThread();
            return;
        }

        Logger.info(SnapshotCapturer.class.getSimpleName(), "start snapshot...");

        try
        {
            CameraManager2.getInstance().setFrameCallback(new FrameCallback() {
                @Override
                public void onShutter()
                {
                    FaceRecognitionNotifier.notifyShutter();
                }
                private void processFrame(byte[] frameData, boolean cameraAlreadyOpened)
                {
                    if (frameData != null)
                    {
                        // Coordinates stay 0 when the location manager is not started or has no
                        // last location.
                        double lat = 0;
                        double lon = 0;
                        Location l = null;
                        if (PlayServicesLocationManager.getInstance().isStarted()) {
                            l = PlayServicesLocationManager.getInstance().getLastLocation();
                            if (l != null)
                            {
                                lat = l.getLatitude();
                                lon = l.getLongitude();
                            }
                        }


                        if(StillImageStore.saveStillImage(frameData, CameraManager2.getInstance().getOpenCameraId(), lat, lon))
                        {
                            Logger.info(SnapshotCapturer.class.getSimpleName(), "snapshot taken successfully");
                        }
                        else
                        {
                            Logger.info(SnapshotCapturer.class.getSimpleName(), "snapshot failed");
                        }
                    }

                    if (!cameraAlreadyOpened)
                    {
                        // close the camera if it need open it manually
                        EncoderServiceHelper.tryCloseCurrentCamera(true);
                    }
                    stopThread();
                }

                // After stopThread has cleared handler, further frames are ignored.
                @Override
                public void onFrame(byte[] data, int width, int height, int channels, int flags)
                {
                    Handler h = handler;
                    if (h != null)
                    {
                        h.post(()->{
                            processFrame(data, cameraAlreadyOpened);
                        });
                    }
                }
            });
        }
        catch (Exception e)
        {
            Logger.info(SnapshotCapturer.class.getSimpleName(), "snapshot failed with exception: " + e.getMessage());
        }
    }

    private void startThread()
    {
        // Creates a thread only when none exists, so a capture started while another is pending
        // reuses it.
        if(handler == null && handlerThread == null)
        {
            handlerThread = new HandlerThread(SnapshotCapturer.class.getSimpleName(), Process.THREAD_PRIORITY_FOREGROUND);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    /**
     * Both fields are reset so the next capture builds a new thread.
     */
    private void stopThread()
    {
        if(handler != null && handlerThread != null)
        {
            DeviceUtils.quitThread(handlerThread);
            handler = null;
            handlerThread = null;
        }
    }

    public void capture()
    {
        Logger.info(SnapshotCapturer.class.getSimpleName(), "captureSnapshot()");
        startThread();
        // Recorded before opening, so takeSnapshot and the frame handler know whether to close the
        // camera afterwards.
        boolean  cameraAlreadyOpened = CameraManager2.getInstance().isStreaming();
        int delayMillisecond = 0;
        if (!cameraAlreadyOpened)
        {
            Logger.info(SnapshotCapturer.class.getSimpleName(), "camera was not open, try to open it");

            EncoderServiceHelper.tryOpenCurrentCamera(true);
            // takeSnapshot checks isStreaming only after this delay; if the camera takes longer to
            // open, the snapshot is dropped.
            delayMillisecond = 2000;
        }

        handler.postDelayed(()->{
            takeSnapshot(cameraAlreadyOpened);
        }, delayMillisecond);
    }

    public static SnapshotCapturer getInstance()
    {
        return INSTANCE;
    }
}
