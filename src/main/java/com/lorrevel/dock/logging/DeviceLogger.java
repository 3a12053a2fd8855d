/*
 * Samples device health on a fixed interval and appends each sample as one CSV row to a
 * per-session file in the device_logs folder under the archive location. A single shared instance
 * comes from getInstance. start builds a new timestamped file path and schedules a Timer that runs
 * logDeviceState at once and then every mFrequencyInSeconds seconds; stop cancels the timer and
 * clears the path. logDeviceState gathers battery, CPU, network, storage, radio, camera and memory
 * readings, including public static fields set by other code, then passes the row to appendLine,
 * which writes the header when the file is new. getLogFiles and getDownloadPath expose the files
 * for download through the DockFileHandler base.
 */
package com.lorrevel.dock.logging;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import app.battery.BatteryMonitor;
import app.core.BaseApplication;
import app.core.CpuInfo;
import app.core.StorageUtils;
import app.device2.DeviceUtils;
import app.logging.Logger;
import app.settings.AppSettings;

import com.lorrevel.androidstudiocommon.sensors.locationmanager.PlayServicesLocationManager;
import com.lorrevel.dock.download.DockFileHandler;
import com.lorrevel.dock.download.file.DownloadFile;
import com.lorrevel.dock.download.file.LogFile;
import com.lorrevel.libdevices.leds.LEDFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceLogger extends DockFileHandler {
    private static final String TAG = "DeviceLogger";
    private static final String DEVICE_LOGS_DIRECTORY = "device_logs";
    private static final String DEVICE_LOG_FILE_EXTENSION = ".performance.csv";
    /**
     * The column order here must match the argument order of the format string in logDeviceState;
     * adding or moving a column means editing both, or values land under the wrong heading.
     */
    private static final String HEADER = "Timestamp,State,Battery level,Server state," +
            "Recording start,Streaming state,Battery temperature,CPU temperature," +
            "CPU1 usage,CPU2 usage,CPU3 usage,CPU4 usage,Wifi,Wifi strength," +
            "Celular,Celular strength,Free Internal Disk space,Free External Disk space," +
            "Torch,Bluetooth,Location,Location mode,Camera fps,Camera frame size," +
            "Audio enabled,Screen,Java heap size,Java heap free,Native heap size,Native heap free";
    /**
     * Default sampling interval; setFrequency replaces it and restarts logging.
     */
    private static final int DEFAULT_FREQUENCY_SECONDS = 60;
    private static DeviceLogger sInstance;
    private @SuppressLint("SimpleDateFormat")
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss_SSS");
    /**
     * File of the running session: set by start, null after stop, and matched against directory
     * entries in getLogFiles to leave out the file still being written.
     */
    private String mLogPath;
    private boolean mDocked = false;

    private TimerTask mLogTask = null;
    private Timer mLogTimer = null;
    /**
     * True between start and stop; start checks it to tear down the previous timer before
     * scheduling a new one.
     */
    private AtomicBoolean mStarted = new AtomicBoolean(false);
    private int mFrequencyInSeconds = DEFAULT_FREQUENCY_SECONDS;
    private String mDirectoryPath;

    /**
     * Written by other code and only read here at each sample; in docked mode the connection,
     * recording, streaming, network and audio columns ignore these and report fixed values.
     */
    public static int sCameraFrameSize;
    public static int sCameraFPS;
    public static boolean sConnected;
    public static boolean sRecording;
    public static boolean sStreaming;
    public static boolean sAudioEnabled;
    public static String sNetworkTypeName;
    public static int    sNetworkSignal;

    /**
     * Private so instances come only from getInstance; mkdir creates just the last folder level,
     * so the archive location itself must already exist.
     */
    private DeviceLogger() {
        mDirectoryPath = AppSettings.getArchiveLocation() + File.separatorChar + DEVICE_LOGS_DIRECTORY;
        File dir = new File(mDirectoryPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DeviceLogger getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceLogger();
        }
        return sInstance;
    }

    @SuppressLint({"DefaultLocale", "WifiManagerLeak", "MissingPermission"})
    private void logDeviceState(String logPath, boolean docked) {
        Logger.debug(TAG, "logDeviceState() >");
        try{
            BatteryMonitor batteryMonitor = new BatteryMonitor(BaseApplication.getContext());
            int batteryLevel = batteryMonitor.getBatteryPercentCharged();
            // Integer division drops the fraction, so a raw reading of 347 is logged as 34.
            int batteryTemp = batteryMonitor.getTemperature() / 10;
            float cpuTemp = CpuInfo.getTemperature();
            // The row reads indexes 0 to 3, so an array shorter than four throws and the whole
            // sample is skipped through the catch.
            float cpuLoads[] = CpuInfo.getCoreLoads();
            WifiManager wifiMgr = (WifiManager) BaseApplication.getContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
            int locationMode = PlayServicesLocationManager.getLocationMode(BaseApplication.getContext());
            String locationModeStr;
            // Any value outside the four constants is named "Off" here, while the Location column
            // compares only against LOCATION_MODE_OFF and so would show "On" for the same value.
            switch(locationMode) {
                case Settings.Secure.LOCATION_MODE_OFF:
                    locationModeStr = "LOCATION_MODE_OFF";
                    break;
                case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                    locationModeStr = "LOCATION_MODE_SENSORS_ONLY";
                    break;
                case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                    locationModeStr = "LOCATION_MODE_BATTERY_SAVING";
                    break;
                case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                    locationModeStr = "LOCATION_MODE_HIGH_ACCURACY";
                    break;
                default:
                    locationModeStr = "Off";
            }
            
            // Runtime figures cover this process's Java heap; the ActivityManager figures are
            // device-wide total and available memory, logged under the native heap columns.
            Runtime info = Runtime.getRuntime();
            long totalJavaMemory = info.totalMemory();
            long freeJavaMemory = info.freeMemory();
            ActivityManager actManager = (ActivityManager)BaseApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            actManager.getMemoryInfo(memInfo);
            long totalMem=memInfo.totalMem;
            long freeMem=memInfo.availMem;
            
            // Thirty specifiers, one per header column; %.2f is used for CPU temperature and the
            // four core loads, %d for byte counts and integer readings.
            String line = String.format("%d,%s,%d,%s,%s,%s,%d,%.2f,%.2f,%.2f,%.2f,%.2f,%s,%d,%s,%d,%d,%d,%s,%s,%s,%s,%d,%d,%s,%s,%d,%d,%d,%d",
                    // from field 1 Timestamp,State
                    System.currentTimeMillis(),
                    (docked ? "Docked" : "Undocked"),
                    // from field 3 Battery level,server state
                    batteryLevel,
                    (!docked && sConnected ? "Connected" : "Not connected"),
                    // from field 5 Recording state,Streaming state
                    (!docked && sRecording ? "Recording" : "Not recording"),
                    (!docked && sStreaming ? "Streaming" : "Not streaming"),
                    // from field 7 Battery temperature,CPU temperature
                    batteryTemp,
                    cpuTemp,
                    // from field 9 CPU1 usage,CPU2 usage,CPU3 usage,CPU4 usage
                    cpuLoads[0],
                    cpuLoads[1],
                    cpuLoads[2],
                    cpuLoads[3],
                    // from field 13 Wifi,Wifi strength,Celular,Celular strength
                    (!wifiMgr.isWifiEnabled() ? "Not connected" : "Connected"),
                    WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100),
                    (docked || sNetworkTypeName == null ? "" : sNetworkTypeName), // cellular network type
                    (docked ? 0 : sNetworkSignal), // field 16 Celular strength, (dockmode doesn't report network type or signal, so force it to 0)
                    // from field 17, Free space internal,Free space External
                    StorageUtils.getPrimaryFreeBytes(),
                    StorageUtils.getSecondaryFreeBytes(),
                    // from field 19, Torch
                    (LEDFactory.getInstance().isFlashOn() ? "On" : "Off"),
                    // Bluetooth and location
                    (bt == null || !bt.isEnabled() ? "Off" : "On"),
                    (locationMode == android.provider.Settings.Secure.LOCATION_MODE_OFF ? "Off" : "On"),
                    locationModeStr,
                    // camera settings
                    sCameraFPS,
                    sCameraFrameSize,
                    ( !docked && sAudioEnabled ? "On" : "Off"), // audio is disabled in dockmode, so force to Off
                    (DeviceUtils.isAnyDisplayOn() ? "On" : "Off"), // is screen on or off
                    totalJavaMemory,
                    freeJavaMemory,
                    totalMem,
                    freeMem
            );
        
            // The row is logged before it is written, so it still shows up in the log if the file
            // write fails.
            Logger.infoThread(TAG, line);
            appendLine(line, logPath);
        }catch(Exception e) { // protect against any other errors
	        Logger.warningThread(TAG, e);
        }
        
        Logger.debug(TAG, "logDeviceState() <");
    }

    
    /**
     * Synchronized on the instance, the same lock used by start and stop.
     */
    private synchronized void appendLine(String line, String path) {
        BufferedWriter bw = null;
        FileWriter fw = null;

        try {
            File file = new File(path);
            boolean needHeader = false;
            // A new file starts with the header; for an existing file the newline is written
            // before the row, so rows are separated by leading newlines and the file never ends
            // with one.
            if (!file.exists()) {
                file.createNewFile();
                needHeader = true;
            }

            fw = new FileWriter(file.getAbsoluteFile(), true);
            bw = new BufferedWriter(fw);
        
            if(needHeader) {
                bw.write(HEADER);
                bw.newLine();
                bw.write(line);
            }
            else {
                bw.newLine();
                bw.write(line);
            }

        } catch (IOException e) {
            // I/O failures are only printed; the row is lost and nothing reaches logDeviceState.
            e.printStackTrace();
        } finally {
            try {
                // Closing the BufferedWriter flushes it and closes the FileWriter beneath it, so
                // the second close acts on an already closed writer.
                if (bw != null)
                    bw.close();
                if (fw != null)
                    fw.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public String getDownloadPath(String file) {
        // Null when no directory is set, so callers must handle a missing path.
        if (TextUtils.isEmpty(mDirectoryPath)) return null;

        return mDirectoryPath + File.separatorChar + file;
    }

    public List<DownloadFile> getLogFiles(boolean excludeCurrent) {
        if (TextUtils.isEmpty(mDirectoryPath)) return new ArrayList<>(0);
        List<DownloadFile> files = new ArrayList<>();
        String currentLogFile = excludeCurrent ? mLogPath : "";
        try {
            File directory = new File(mDirectoryPath);
            Logger.debug(TAG, "getLogFiles() in dir " + mDirectoryPath);
            File[] fileList = directory.listFiles();
            if (fileList == null) {
                Logger.debug(TAG, "getLogFiles() didn't find any device log files");
                return files;
            }
            for (File file : fileList) {
                // Don't include any file that we're currently writing to
                if (!file.getAbsolutePath().equals(currentLogFile) || !excludeCurrent) {
                    files.add(new LogFile(file.getName(), "", file.length()));
                }
            }
        } catch (Exception ignore) {
        }

        // sort by filename
        Collections.sort(files, (item1, item2) -> item1.getFileName().compareTo(item2.getFileName()));

        Logger.debug(TAG, "Removing empty files from list of " + files.size() + " files");
        files = removeEmptyFiles(files);
        Logger.debug(TAG, "Reporting list of " + files.size() + " files");

        return files;
    }

    public boolean isDeviceFile(String s) {
        return s.endsWith(DEVICE_LOG_FILE_EXTENSION);
    }

    /**
     * Always restarts through start, which also opens a new file; called before any start, it
     * begins logging with mDocked still false.
     */
    public void setFrequency(int frequencyInSeconds) {
        mFrequencyInSeconds = frequencyInSeconds;

        // To make these changes take effect, force a stop/start
        start(mDocked);
    }

    /**
     * Every call makes a new file path; a running timer is stopped first, and the lock is
     * reentrant so calling stop from here is allowed.
     */
    public synchronized void start(boolean docked) {
        if (mStarted.get()) {
            Logger.debugThread(TAG, "start() - already starting, stopping");
            stop();
        }
        mStarted.set(true);
        Logger.debugThread(TAG, "start() - starting logging, docked = " + docked);
        mDocked = docked;
        mLogPath = mDirectoryPath + File.separatorChar + AppSettings.getDeviceName() + "_" + DATE_FORMAT.format(new Date()) + DEVICE_LOG_FILE_EXTENSION;
        Logger.debugThread(TAG, "start() " + mLogPath);

        mLogTask = new TimerTask() {
            @Override
            public void run() {
                // Reads the fields at each run, so the values set by the latest start are used.
                logDeviceState(mLogPath, mDocked);
            }
        };
        mLogTimer = new Timer();

        // Zero delay takes the first sample at once; multiplying by 1000L does the arithmetic in
        // long, so 60 seconds becomes a 60000 ms period without int overflow.
        mLogTimer.schedule(mLogTask, 0, mFrequencyInSeconds * 1000L);
    }


    public synchronized void stop() {
        Logger.debugThread(TAG, "stop()");
        if (mStarted.get()) {
            Logger.debugThread(TAG, "stop() - cancelling logging recurrence");
            mStarted.set(false);
            if (mLogTimer != null) {
                // cancel stops future runs and purge drops cancelled tasks from the queue; a run
                // already in progress may still finish.
                mLogTimer.cancel();
                mLogTimer.purge();
                mLogTimer = null;
            }
            if (mLogTask != null) {
                mLogTask.cancel();
                mLogTask = null;
            }
            mLogPath = null;
        }
    }

}
