/*
 * Watches for a USB video-class device and makes its control block available to the camera.
 * startDetection re-registers the USB monitor and starts a thread that polls every two seconds and
 * requests permission for the first video device it finds. The monitor's connect callback then
 * stores the control block and stops polling, while detach clears the block and restarts polling.
 * isConnected and getControlBlock expose that block to the camera's open path. startDetection,
 * stopDetection and the connect callback all synchronize on this object when they replace or clear
 * the detection thread.
 */
package app.uvc;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;

import app.camera2.MessageListener;
import app.logging.Logger;

import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.USBMonitor;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UsbCameraDetector {
    public static String TAG = "UvcCameraDetect";
    private MessageListener callback;
    private DetectThread detectThread;
    private USBMonitor.UsbControlBlock controlBlock;
    private USBMonitor usbMonitor;

    public UsbCameraDetector(Context context) {
        // connectListener is declared below, but field initializers run before the constructor
        // body, so it is already set here.
        usbMonitor = new USBMonitor(context, connectListener);
    }

    final private USBMonitor.OnDeviceConnectListener connectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(UsbDevice usbDevice) {
            Logger.info(TAG, "onAttach");
        }

        @Override
        public void onConnect(UsbDevice usbDevice, USBMonitor.UsbControlBlock usbControlBlock, boolean b) {
            Logger.info(TAG, "onConnect - stop detection");
            // A non-null block makes isConnected true, which open requires.
            controlBlock = usbControlBlock;
            if(callback != null) {
                callback.onInfo("UVC");
            }
            synchronized (UsbCameraDetector.this) {
                // join waits for the polling thread, which may still be in its two-second sleep
                // because it is not interrupted here.
                if (detectThread != null) {
                    try {
                        detectThread.cancel();
                        detectThread.join();
                    } catch (Exception e) {
                        Logger.debug(UsbCameraDetector.class.getSimpleName(), "stop - caught exception: " + e.getMessage());
                    } finally {
                        detectThread = null;
                    }
                }
            }
        }

        @Override
        public void onDisconnect(UsbDevice usbDevice, USBMonitor.UsbControlBlock usbControlBlock) {
            Logger.info(TAG, "onDisconnect");
        }

        @Override
        public void onDettach(UsbDevice usbDevice) {
            Logger.info(TAG, "onDettach - start detection");
            // isConnected() becomes false, so open returns false until the next connect; polling
            // then resumes.
            controlBlock = null;
            if(callback != null) {
                callback.onWarning("UVC");
            }
            startDetection();
        }

        @Override
        public void onCancel(UsbDevice usbDevice) {
            // Cancel only clears the block and does not restart polling.
            controlBlock = null;
        }
    };

    private boolean findCamera() {
        DeviceFilter filter = new DeviceFilter(-1, -1, UsbConstants.USB_CLASS_VIDEO, -1, -1, null, null, null);
        final List<UsbDevice> deviceList = usbMonitor.getDeviceList(filter);
        if (deviceList != null && deviceList.size() > 0) {
            Thread currentThread = Thread.currentThread();
            Logger.info(TAG, "CAMERA DETECTED (tid = " + currentThread.getId() + ")");
            // Only the first matching device is used, and requestPermission does not wait for an
            // answer, so polling stops once a device is seen, whatever the answer.
            final UsbDevice uvcUsbDevice = deviceList.get(0);
            usbMonitor.requestPermission(uvcUsbDevice);
            return true;
        } else {
            return false;
        }
    }

    private class DetectThread extends Thread {
        private AtomicBoolean running = new AtomicBoolean();

        public DetectThread() {
            super();
            running.set(true);
        }

        private void cancel() {
            running.set(false);
        }

        @Override
        public void run() {

            // Poll for a USB video device every 2 seconds until one is found or cancelled
            while (running.get()) {
                try {
                    if (findCamera()) {
                        running.set(false);
                    } else if (running.get()) {
                        Thread.sleep(2000);
                    }
                } catch (InterruptedException x) {
                    Logger.debug(TAG, "Camera detection thread interrupted");
                }
            }
            Logger.debug(TAG, "CAMERA DETECTION THREAD TERMINATING");
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Stops the polling thread and unregisters the monitor when the object is finalized.
        stopDetection();
    }

    public USBMonitor.UsbControlBlock getControlBlock() {
        return controlBlock;
    }

    public boolean isConnected() {
        return controlBlock != null;
    }

    public void setCallback(MessageListener callback) {
        this.callback = callback;
    }

    public synchronized void startDetection() {
        Logger.debug(TAG, "CAMERA DETECTION STARTING");
        if (detectThread != null) {
            Logger.debug(TAG, "CAMERA DETECTION ALREADY RUNNING - killing the old one");
            try {
                detectThread.cancel();
                // interrupt wakes the old thread from its sleep; it is not joined, so it can still
                // be finishing while the new thread starts.
                detectThread.interrupt();
            } catch (Exception e) {
                Logger.debug(UsbCameraDetector.class.getSimpleName(), "start - caught exception: " + e.getMessage());
            }
            detectThread = null;
        }
        usbMonitor.unregister();
        usbMonitor.register();

        detectThread = new DetectThread();
        detectThread.start();
        Logger.debug(TAG, "CAMERA DETECTION STARTED");
    }

    public synchronized void stopDetection() {
        Logger.debug(TAG, "CAMERA DETECTION STOPPING");
        if (detectThread != null) {
            try {
                detectThread.cancel();
                // cancel is not followed by interrupt, so join can wait out a sleep of up to 2
                // seconds before the thread sees the flag.
                detectThread.join();
            } catch (Exception e) {
                Logger.debug(TAG, "stop - caught exception: " + e.getMessage());
            }
            detectThread = null;
        }
        usbMonitor.unregister();
        Logger.debug(TAG, "CAMERA DETECTION STOPPED");
    }
}
