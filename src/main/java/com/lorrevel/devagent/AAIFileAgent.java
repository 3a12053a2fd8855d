/*
 * Connects the dock to a DevAgent. It builds one agent and one device, publishes the dock's stored
 * configuration and its list of offloadable files to them, and reacts to agent callbacks for
 * configuration, file deletion, factory reset, firmware upgrade and clock sync. Subclasses
 * implement start/stop, add their own agent settings and device location, and drive
 * startAgent/stopAgent. The first startAgent call creates the agent and device. Later calls reuse
 * them and only refresh the file list. Clock sync, factory reset and upgrade download all run on
 * one single-thread executor that is also handed to the agent, so these tasks queue behind one
 * another. Events are passed on to an optional AAIDevAgentListener.
 */
package com.lorrevel.devagent;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.core.AssistFileUtil;
import app.core.BaseApplication;
import app.core.DeviceIds;
import app.device2.FileUtils;
import app.device2.TimeUtils;
import app.logging.Logger;
import app.settings.AppSettings;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.lorrevel.devagent.config.AAIDevAgentBlePairingConfig;
import com.lorrevel.devagent.config.AAIDevAgentCustomConfig;
import com.lorrevel.dock.DockFlags;
import com.lorrevel.dock.DockProvider;
import com.lorrevel.dock.download.AssignmentConfig;
import com.lorrevel.dock.download.DockFileHandlerFactory;
import com.lorrevel.dock.download.AlbenexBluetoothManager;
import com.lorrevel.dock.download.AlbenexBookmarkManager;
import com.lorrevel.dock.download.AlbenexRecordingManager;
import com.lorrevel.dock.download.AlbenexStillImageManager;
import com.lorrevel.dock.download.QuarantinedRecordingManager;
import com.lorrevel.dock.download.file.BookmarkFile;
import com.lorrevel.dock.download.file.DownloadFile;
import com.lorrevel.dock.download.file.LogFile;
import com.lorrevel.dock.download.file.QuarantinedRecordingFile;
import com.lorrevel.dock.download.file.RecordingFile;
import com.lorrevel.dock.download.file.RecordingPeriod;
import com.lorrevel.dock.download.file.StillImageFile;
import com.lorrevel.dock.DockStrings;
import com.lorrevel.dock.common.installer.ApkInstaller;
import com.lorrevel.dock.logging.AppLogger;
import com.lorrevel.dock.logging.AuditLogger;
import com.lorrevel.dock.logging.DeviceLogger;
import com.lorrevel.dock.logging.LocationLogger;
import com.lorrevel.libdevices.DeviceHelper;
import com.albenex.devAgent.DevAgent;
import com.albenex.devAgent.DevAgentClockDiscrepancyListener;
import com.albenex.devAgent.DevAgentConfig;
import com.albenex.devAgent.DevAgentDevice;
import com.albenex.devAgent.DevAgentDeviceChargeStatus;
import com.albenex.devAgent.DevAgentDeviceConfig;
import com.albenex.devAgent.DevAgentDeviceCustomConfig;
import com.albenex.devAgent.DevAgentDeviceListener;
import com.albenex.devAgent.DevAgentDeviceSetupConfig;
import com.albenex.devAgent.DevAgentFactory;
import com.albenex.devAgent.DevAgentFile;
import com.albenex.devAgent.DevAgentListener;
import com.albenex.devAgent.DevAgentOperatorInfo;
import com.albenex.devAgent.DevAgentUpgradeState;
import com.albenex.devAgent.impl.Util;
import com.albenex.devAgent.InputStreamWithLength;
import com.albenex.devAgent.impl.GsonFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public abstract class AAIFileAgent {
    /**
     * Shared logger instance handed to DevAgentFactory, so the agent's own logging goes through
     * the same object as this class's LOG calls.
     */
    public static final AAIDevAgentLogger LOG = new AAIDevAgentLogger();
    /**
     * Computed once when the class loads, from the archive location at that moment. A later change
     * of archive location does not move the upgrade download target.
     */
    public static final String PATH_UPGRADE_APK = AppSettings.getArchiveLocation() + "/upgrade.apk";
    /**
     * Resolved relative to the external storage root by readFile/writeFile. It is read by
     * readCustomConfig, written by setFullConfig, and truncated to empty during a factory reset.
     */
    private static final String CUSTOM_CONFIG_FILE = "ev_config.json";
    private static final String TAG = "DOCKAAIFileAgent";
    /**
     * May stay null; every callback checks it before forwarding, so events with no listener are
     * simply dropped.
     */
    AAIDevAgentListener mDevAgentListener = null;
    /**
     * Null until the first startAgent creates it, which is why removeDevice, updateBatteryStatus
     * and configureAgent guard against null.
     */
    protected DevAgentDevice device = null;
    /**
     * Identifier sent to the agent both in DevAgentConfig and in DevAgentDeviceSetupConfig, so
     * both carry the same value.
     */
    private String did = null;
    /**
     * One-thread pool shared by the agent and by all background tasks here. A long task, such as
     * the upgrade copy loop or the factory reset sleeps, delays everything queued after it.
     */
    private ScheduledExecutorService executor = null;
    private DevAgent agent = null;

    /**
     * Chooses the identifier once per instance: the hardware serial on the model that
     * DeviceHelper.isViProBW600() detects, the Android ID on every other device.
     */
    public AAIFileAgent() {
        if (DeviceHelper.isViProBW600()){
            this.did = Build.getSerial();
        } else {
            this.did = DeviceIds.getAndroidId();
        }

        executor = Executors.newScheduledThreadPool(1);
    }

    /**
     * Returns the file only when all three checks pass: the name is non-empty, the handler for
     * that name gives a non-empty download path, and a file exists at that path. Otherwise it
     * returns null.
     */
    private File getFile(DownloadFile downloadFile) {
        Logger.debug(TAG, "getFile() " + downloadFile.getFileName());

        if (TextUtils.isEmpty(downloadFile.getFileName())) {
            return null;
        }
        String downloadPath = DockFileHandlerFactory.getFileHandler(downloadFile.getFileName()).getDownloadPath(downloadFile.getFileName());

        if (TextUtils.isEmpty(downloadPath)) {
            Logger.debug(TAG, downloadPath + " is empty");
            return null;
        }

        File file = new File(downloadPath);

        if (!file.exists()) {
            Logger.debug(TAG, downloadPath + "/" + downloadFile.getFileName() + " does not exists");
            return null;
        }
        return file;
    }

    /**
     * Converts a dock file to the agent's file record by runtime type; the first matching
     * instanceof branch wins. The third constructor argument is a numeric kind code passed through
     * as is, and bookmark and quarantined files share the same code. Any other type yields null,
     * which updateDeviceFileList logs and skips.
     */
    private DevAgentFile map(DownloadFile downloadFile) {
        DevAgentFile mapped = null;
        if (downloadFile instanceof RecordingFile) {
            // Recordings carry their duration, group UUID and index, so the agent can group the
            // parts of one recording in order.
            mapped = new DevAgentFile(downloadFile.getFileName(), downloadFile.getFileSize(), 0);
            mapped.duration = ((RecordingFile) downloadFile).getDurationInSeconds();
            mapped.recordingUuid = downloadFile.getGroupUUID();
            mapped.recordingFileIndex = downloadFile.getIndex();
        } else if (downloadFile instanceof StillImageFile) {
            mapped = new DevAgentFile(downloadFile.getFileName(), downloadFile.getFileSize(), 8);
            // Still images have no duration; their timestamp goes in as the start time.
            mapped.startTime = ((StillImageFile) downloadFile).getTimeStamp();
            mapped.recordingUuid = downloadFile.getGroupUUID();
            mapped.recordingFileIndex = downloadFile.getIndex();
        } else if (downloadFile instanceof BookmarkFile) {
            mapped = new DevAgentFile(downloadFile.getFileName(), downloadFile.getFileSize(), 3);
            mapped.recordingUuid = downloadFile.getGroupUUID();
        } else if (downloadFile instanceof LogFile) {
            mapped = new DevAgentFile(downloadFile.getFileName(), downloadFile.getFileSize(), 1);
            // Log files carry the operator config instead of a recording UUID.
            mapped.operator = ((LogFile) downloadFile).getOperatorConfig();
        } else if (downloadFile instanceof QuarantinedRecordingFile) {
            mapped = new DevAgentFile(downloadFile.getFileName(), downloadFile.getFileSize(), 3);
        }
        return mapped;
    }

    private void printListFiles(List<DevAgentFile> files) {
        Logger.info(TAG, "File list:");
        for (DevAgentFile file : files) {
            Logger.info(TAG, file.name + ", " + file.recordingUuid + ", " + file.recordingFileIndex);
        }
    }

    /**
     * The path is relative to the external storage root. Whatever FileUtils.readFile returns is
     * passed through, and readJsonFile treats null as no file.
     */
    private String readFile(String filename) {
        File documents = Environment.getExternalStorageDirectory();
        return FileUtils.readFile(new File(documents, filename));
    }

    /**
     * Returns null both when the file cannot be read and when Gson fails to parse it. Throwable is
     * caught, so a malformed file never reaches the caller as an exception. Example: with no
     * ev_config.json present, readCustomConfig hands null to the agent.
     */
    private <T> T readJsonFile(String filename, Class<T> clazz) {
        String json = this.readFile(filename);
        if (json != null) {
            try {
                return new Gson().fromJson(json, clazz);
            } catch (Throwable e) {
                LOG.error("Failed to parse JSON in file " + filename);
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Pushes the stored device name, general config, assignment config and public key to the
     * device, together with a new custom-info object and the Bluetooth pairing config.
     */
    private void updateDeviceConfig(DevAgentDevice device) {
        AAIDevAgentCustomInfo collectionInfo = new AAIDevAgentCustomInfo();
        JsonObject blePairingConfig = null;
        AAIDevAgentBlePairingConfig blePairingPojo = AlbenexBluetoothManager.getInstance().getBluetoothPairingConfig();
        if (blePairingPojo != null) {
            Logger.debug(TAG, "updateDeviceConfig: got pairing config: " + blePairingPojo);
            // Serialized with the same GsonFactory instance that setFullConfig uses to parse
            // blePairings, so the pairing config survives the round trip.
            blePairingConfig = GsonFactory.getGson().toJsonTree(blePairingPojo).getAsJsonObject();
            Logger.debug(TAG, "updateDeviceConfig: blePairingConfig: " + blePairingConfig.toString());
        }
        // blePairingConfig is still null here when no pairing config is stored, and null is what
        // the device then receives.
        device.setConfigInfo(AppSettings.getDeviceName(), AppSettings.getDevAgentGeneralConfig(),
                    AppSettings.getDevAgentAssignmentConfig(), AppSettings.getDevAgentPublicKey(),
                    collectionInfo, blePairingConfig);

    }

    /**
     * Rebuilds the device's whole file list from every dock source in a fixed order. For each
     * recording period, its recording files come first, then its bookmark. After the periods come
     * still images, location logs, audit logs, device logs, app logs and quarantined recordings.
     * Any exception aborts the rebuild before setFiles and reset run, so the device keeps its
     * previous list.
     */
    @SuppressLint("DefaultLocale")
    private void updateDeviceFileList(DevAgentDevice device) {
        Logger.debug(TAG, "updateDeviceFileList()");
        if (device == null) {
            Logger.error(TAG, "updateDeviceFileList(): got null device!!");
            return;
        }

        try {
            final List<DevAgentFile> files = new ArrayList<>();
            List<DownloadFile> dockFiles = new ArrayList<>();

            List<RecordingPeriod> periods = AlbenexRecordingManager.instance.listRecordingPeriods();
            Logger.debug(TAG, "updateDeviceFileList(): got " + periods.size() +" recording periods");

            // Bookmarks are sanitized against the current period list before getBookmarkFile is
            // asked for them by period index below.
            AlbenexBookmarkManager.getInstance().sanitizeBookmarks(periods);

            // periodIndex is the period's position in the list, so the third period asks for
            // bookmark index 2.
            int periodIndex = 0;
            for (RecordingPeriod period : periods) {
                List<DownloadFile> recordingFiles = AlbenexRecordingManager.instance.listCSXFiles(period);
                dockFiles.addAll(recordingFiles);

                Logger.debug(TAG, "updateDeviceFileList(): got " + recordingFiles.size() +" recording files");

                BookmarkFile bookmarkFile = AlbenexBookmarkManager.getInstance().getBookmarkFile(periodIndex, period);
                if (bookmarkFile != null) {
                    dockFiles.add(bookmarkFile);
                    Logger.debug(TAG, "updateDeviceFileList(): got bookmark file " + periodIndex);
                } else {
                    Logger.debug(TAG, "updateDeviceFileList(): no bookmark file " + periodIndex);
                }

                ++periodIndex;
            }

            List<DownloadFile> imageFiles = AlbenexStillImageManager.getInstance().getImageFiles(periods);
            dockFiles.addAll(imageFiles);

            Logger.debug(TAG, "updateDeviceFileList(): got " + imageFiles.size() +" image files");

            List<DownloadFile> dockLocationLogFiles = new LocationLogger(AppSettings.getArchiveLocation()).getLogFiles(); // All location log files
            // The log sources are null-checked one by one, so a source that returns null adds
            // nothing and the rest are still collected.
            if (dockLocationLogFiles != null) {
                dockFiles.addAll(dockLocationLogFiles);
                Logger.debug(TAG, "updateDeviceFileList(): got " + dockLocationLogFiles.size() +" location files");
            }
            else {
                Logger.debug(TAG, "updateDeviceFileList(): no location files");
            }

            AuditLogger auditLogger = AuditLogger.getInstance();
            List<DownloadFile> dockAuditLogFiles = auditLogger.getLogFiles(); // All audit log files
            if (dockAuditLogFiles != null) {
                dockFiles.addAll(dockAuditLogFiles);
                Logger.debug(TAG, "updateDeviceFileList(): got " + dockAuditLogFiles.size() +" audit log files");
            }
            else {
                Logger.debug(TAG, "updateDeviceFileList(): no audit log files");
            }

            DeviceLogger deviceLogger = DeviceLogger.getInstance();
            List<DownloadFile> dockDeviceLogFiles = deviceLogger.getLogFiles(true); // All device log files
            if (dockDeviceLogFiles != null) {
                dockFiles.addAll(dockDeviceLogFiles);
                Logger.debug(TAG, "updateDeviceFileList(): got " + dockDeviceLogFiles.size() +" device log files");
            }
            else {
                Logger.debug(TAG, "updateDeviceFileList(): no device log files");
            }

            AppLogger appLogger = AppLogger.getInstance();

            List<DownloadFile> dockAppLogFiles = appLogger.getLogFiles(); // All application log files
            if (dockAppLogFiles != null) {
                dockFiles.addAll(dockAppLogFiles);
                Logger.debug(TAG, "updateDeviceFileList(): got " + dockAppLogFiles.size() +" app log files");
            }
            else {
                Logger.debug(TAG, "updateDeviceFileList(): no app log files");
            }

            List<DownloadFile> dockQuarantinedFiles = QuarantinedRecordingManager.getInstance().listQuarantinedFiles();
            if (dockQuarantinedFiles != null) {
                dockFiles.addAll(dockQuarantinedFiles);
                Logger.debug(TAG, "updateDeviceFileList(): got " + dockQuarantinedFiles.size() +" quarantined recording files");
            }
            else {
                Logger.debug(TAG, "updateDeviceFileList(): no quarantined recording files");
            }

            // Every dock file passes through map. Unrecognised types are dropped with a warning
            // rather than failing the whole list.
            for (DownloadFile downloadFile : dockFiles) {
                DevAgentFile mapped = this.map(downloadFile);

                if (mapped == null) {
                    Logger.warning(TAG, downloadFile.getFileName() + " not valid");
                    continue;
                }

                files.add(new AAIFile(mapped));
            }
            printListFiles(files);

            // Replaces the device's list in one call with the complete rebuilt set.
            device.setFiles(files);

            final DockProvider dockProvider = DockProvider.getInstance();
            // The provider is reset with the published count, for example 12 for twelve files.
            // deleteFile then increments its attempts once for each file actually removed.
            dockProvider.reset(files.size());
        } catch (Exception ex) {
            Logger.error(TAG, "updateDeviceFileList(): caught an exception - ");
            ex.printStackTrace();
        }
    }

    /**
     * Opens the file for overwrite, so any previous content is discarded. Every exception is
     * swallowed, so a failed write gives the caller no signal.
     */
    private void writeFile(String filename, String content) {
        File documents = Environment.getExternalStorageDirectory();
        try {
            File config = new File(documents, filename);
            FileOutputStream fOut = new FileOutputStream(config);
            // null content leaves the file truncated
            if (content != null) {
                fOut.write(content.getBytes());
            }
            fOut.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * A null object becomes null content and therefore an empty file. Because writeFile swallows
     * its own I/O errors, this catch only sees failures from Gson serialization.
     */
    private void writeJsonFile(String filename, Object json) {
        try {
            this.writeFile(filename, json == null ? null : new Gson().toJson(json));
        } catch (Throwable e) {
            LOG.error("Failed to write file " + filename);
            e.fillInStackTrace();
        }
    }

    /**
     * Defaults are set first and setupAgentConfig runs afterwards, so a subclass can override did,
     * allowFactoryReset or useBlePairingDb. Agent configuration and device location are applied
     * independently. On the first startAgent the device is still null here, which is why
     * startAgent sets the location again after creating the device.
     */
    void configureAgent() {
        if (this.agent != null) {
            DevAgentConfig config = new DevAgentConfig();
            config.did = this.did;
            config.allowFactoryReset = true;
            // The BLE pairing database is enabled only on the same model that uses the hardware
            // serial as its identifier.
            config.useBlePairingDb = DeviceHelper.isViProBW600();

            setupAgentConfig(config);
            this.agent.configure(config);
        }

        if (this.device != null) {
            this.setupDeviceLocation(this.device);
        }
    }

    /**
     * Hook for subclass-specific agent settings. It is called on a config that already holds the
     * defaults above.
     */
    abstract void setupAgentConfig(DevAgentConfig config);

    /**
     * Called by configureAgent whenever a device exists and by startAgent right after the device
     * is created.
     */
    abstract void setupDeviceLocation(DevAgentDevice device);

    /**
     * Package-private and not final, so a subclass in this package can return a different limit.
     * Nothing in this class reads it.
     */
    Long getMaxUploadBps() {
        return 48000000L; // 48mb
    }

    public abstract void start();

    public abstract void stop();

    /**
     * Does nothing before the agent exists. Otherwise it passes the current device to the agent
     * for removal.
     */
    public void removeDevice() {
        if (this.agent == null) {
            return;
        }
        this.agent.removeDevice(this.device);
    }

    public void setListener(AAIDevAgentListener listener) {
        this.mDevAgentListener = listener;
    }

    /**
     * On the first call: create the agent on the shared executor, configure it, build the setup
     * config, create the device, give it config, location and file list, and only then add it to
     * the agent. The agent therefore never sees a half-populated device. Later calls only refresh
     * the file list. Both paths end in agent.start().
     */
    void startAgent() {
        Logger.debug(TAG, "startAgent >");
        if (this.agent == null) {
            Logger.logMethod(TAG, this.getClass());
            this.agent = DevAgentFactory.createAgent(executor, LOG, new SimpleDevAgentListener());
            this.configureAgent();

            DevAgentDeviceSetupConfig setupConfig = new DevAgentDeviceSetupConfig();

            // Known models get a fixed device type; any other device gets "DB-" followed by
            // Build.MODEL, for example "DB-" plus the model string.
            if (DeviceHelper.isViProBW500()) {
                setupConfig.deviceType = "DB-BW500";
            } else if (DeviceHelper.isViProBW510()) {
                setupConfig.deviceType = "DB-BW510";
            } else if (DeviceHelper.isViProBW600()) {
                setupConfig.deviceType = "DB-BW600";
            } else {
                setupConfig.deviceType = "DB-" + android.os.Build.MODEL;
            }

            setupConfig.did = this.did;
            setupConfig.extraConfigClass = AAIDevAgentCustomConfig.class;

            // Firmware id is the device type, a dash and the firmware id string resource, plus
            // "-crypto" when DockFlags.TRUE_BOXED is set. For example, the BW510 type becomes
            // "DB-BW510-<resource>-crypto".
            setupConfig.firmwareId = setupConfig.deviceType + "-" + BaseApplication.getContext().getString(DockStrings.FIRMWARE_ID_RES);
            if (DockFlags.TRUE_BOXED) {
                setupConfig.firmwareId += "-crypto";
            }
            setupConfig.firmwareName = BaseApplication.getContext().getString(DockStrings.FIRMWARE_NAME_RES);
            // Hardware revision reuses the device type string rather than a separate value.
            setupConfig.hardwareRevision = setupConfig.deviceType;

            Logger.debug(TAG, "startAgent: deviceType = " + setupConfig.deviceType);
            Logger.debug(TAG, "startAgent: did = " + setupConfig.did);
            Logger.debug(TAG, "startAgent: firmwareId = " + setupConfig.firmwareId);
            Logger.debug(TAG, "startAgent: firmwareName = " + setupConfig.firmwareName);
            Logger.debug(TAG, "startAgent: hardwareRevision = " + setupConfig.hardwareRevision);

            this.device = this.agent.createDevice(setupConfig, new SimpleDevAgentDeviceListener());
            this.updateDeviceConfig(this.device);
            this.setupDeviceLocation(this.device);

            this.updateDeviceFileList(this.device);
            // Added last, after updateDeviceFileList, so the first list the agent sees is
            // complete.
            this.agent.addDevice(this.device);
        } else {
            this.updateDeviceFileList(this.device);
        }

        this.agent.start();
        Logger.debug(TAG, "startAgent <");
    }

    /**
     * Stops the agent but keeps both agent and device, so the next startAgent takes the reuse path
     * and does not create new ones.
     */
    void stopAgent() {
        Logger.debug(TAG, "stopAgent >");
        Logger.logMethod(TAG, this.getClass());
        if (this.agent != null) {
            LOG.info("agent != null. let's called DevAgentImpl public SYNCHRONIZED void stop()");
            this.agent.stop();
        }
        Logger.debug(TAG, "stopAgent <");
    }

    /**
     * Maps true to CHARGED and false to CHARGING. The call is ignored, with a warning, until
     * startAgent has created the device.
     */
    public void updateBatteryStatus(final boolean isCharged) {
        if (this.device == null) {
            Logger.warning(TAG, "updateBatteryStatus - device is null!!!");
            return;
        }

        final DevAgentDeviceChargeStatus status = isCharged ? DevAgentDeviceChargeStatus.CHARGED : DevAgentDeviceChargeStatus.CHARGING;

        this.device.setChargeStatus(status);
    }

    /**
     * Passes connection state changes on to the listener. On connect it also starts a clock
     * measurement.
     */
    private class SimpleDevAgentListener implements DevAgentListener {

        @Override
        public void agentConnected() {
            LOG.info("CALLBACK: agentConnected()");
            if (mDevAgentListener != null) {
                mDevAgentListener.onVideoVaultConnected();
            }

            // The measurement is queued on the shared executor instead of running inside the
            // callback, so the callback returns at once.
            executor.execute(() -> agent.measureClockDiscrepancy(new SimpleDevAgentClockDiscrepancyListener()));
        }

        @Override
        public void agentConnecting() {
            LOG.info("CALLBACK: agentConnecting()");
            if (mDevAgentListener != null) {
                mDevAgentListener.onVideoVaultConnecting();
            }
        }

        @Override
        public void agentDisconnected() {
            LOG.info("CALLBACK: agentDisconnected()");
            if (mDevAgentListener != null) {
                mDevAgentListener.onVideoVaultDisconnected();
            }
        }
    }

    /**
     * Handles device-level requests from the agent: custom config read and write, full config
     * updates, file deletion, idle, factory reset and firmware upgrade.
     */
    public class SimpleDevAgentDeviceListener implements DevAgentDeviceListener {

        @Override
        public void readCustomConfig(DevAgentDevice dock, DevAgentDeviceListener.ReadCustomConfigCallback callback) {
            LOG.info("CALLBACK: readFullConfig()");
            // Gets null when ev_config.json is missing or cannot be parsed.
            callback.gotConfig(readJsonFile(CUSTOM_CONFIG_FILE, AAIDevAgentCustomConfig.class));
        }

        @Override
        public void setFullConfig(DevAgentDevice dock, DevAgentDeviceConfig config, DeviceFullConfigCallback callback) {
            LOG.info("CALLBACK: setFullConfig()");
            if (config.name != null) {
                LOG.info("config name: " + config.name);
                if (mDevAgentListener != null) {
                    mDevAgentListener.onNewDeviceName(config.name);
                }
            }
            if (config.assignmentOpaque != null) {
                LOG.info("has assignmentOpaque: " + config.assignmentOpaque);
                AppSettings.setDevAgentAssignmentConfig(config.assignmentOpaque);
                DevAgentOperatorInfo operatorInfo = Util.getOperatorInfo(config.assignmentOpaque);
                // Falls back to the user name when the display name is null or empty.
                String displayName = operatorInfo.displayName;
                if (TextUtils.isEmpty(displayName)) {
                    displayName = operatorInfo.userName;
                }
                // Records the assignment with the current time. deviceIdle and a factory reset
                // erase this history.
                new AssignmentConfig(System.currentTimeMillis(), config.assignmentOpaque).save();
                if (mDevAgentListener != null) {
                    mDevAgentListener.onNewAssignedName(displayName);
                }
            }
            if (config.configOpaque != null) {
                LOG.info("has configOpaque: " + config.configOpaque);
                AppSettings.setDevAgentGeneralConfig(config.configOpaque);
            }
            if (config.shareableKeyPublicOpaque != null) {
                LOG.info("has shareableKeyPublicOpaque");
                AppSettings.setDevAgentPublicKey(config.shareableKeyPublicOpaque);
            }
            // The instanceof test alone already rules out null. Custom config of any other class
            // is not persisted.
            if (config.customConfig != null && config.customConfig instanceof AAIDevAgentCustomConfig) {
                AAIDevAgentCustomConfig customConfig = (AAIDevAgentCustomConfig) config.customConfig;
                LOG.info("has customConfig: ");
                LOG.info(customConfig.toString());
                writeJsonFile(CUSTOM_CONFIG_FILE, config.customConfig);
            }
            if (config.blePairings != null) {
                AAIDevAgentBlePairingConfig pairingPojo = GsonFactory.getGson().fromJson(config.blePairings, AAIDevAgentBlePairingConfig.class);
                LOG.info("has blePairings: ");
                LOG.info(pairingPojo.toString());
                AlbenexBluetoothManager.getInstance().setBluetoothPairingConfig(pairingPojo);
            } else {
                AlbenexBluetoothManager.getInstance().setBluetoothPairingConfig(null);
            }
            callback.configSuccessful();
        }

        @Override
        public void deleteFile(DevAgentDevice dock, DevAgentFile file, Runnable callback) {
            if (DockFileHandlerFactory.getFileHandler(file.name).removeFile(file.name)) {
                ArrayList<DevAgentFile> files = new ArrayList<>();
                files.add(file);
                dock.removeFiles(files);
                DockProvider.getInstance().incrementAttempts();
            }
            callback.run();
        }

        @Override
        public void deviceIdle(DevAgentDevice dock, Runnable callback) {
            LOG.info("CALLBACK: deviceIdle");
            if (mDevAgentListener != null) {
                mDevAgentListener.onDownloadFilesFinished();
            }
            if (!AlbenexRecordingManager.instance.resetRecordingsDirectory()) {
                LOG.error("CALLBACK: deviceIdle - failed to reset recording directory, still files to offload?");
            }
            AssignmentConfig.eraseConfigHistory();
            callback.run();
        }

        @Override
        public void factoryResetRequested(DevAgentDevice agentDevice, FactoryResetRequestedCallback factoryResetRequestedCallback) {

            Logger.info(TAG, "Factory Reset Requested");
            AuditLogger.getInstance().log(AuditLogger.LogAction.FACTORY_RESET_REQUESTED);
            factoryResetRequestedCallback.resetInitiated();
            executor.execute(() -> {
                if (mDevAgentListener != null) {
                    mDevAgentListener.onFactoryResetRequested();
                }
                // Preferences, assignment history and the assist file are cleared only when app
                // storage was cleared; otherwise only the failure is logged and reported.
                if (BaseApplication.clearAppStorage()) {
                    BaseApplication.clearPreferences(AppSettings.initPrefs);
                    BaseApplication.clearPreferences(AppSettings.cryptoPrefs);
                    BaseApplication.clearPreferences(AppSettings.capturePrefs);
                    BaseApplication.clearPreferences(AppSettings.dockPrefs);

                    AssignmentConfig.eraseConfigHistory();

                    File assistFile = AssistFileUtil.getAssistFile();
                    if (assistFile.exists()) {
                        assistFile.delete();
                    }
                    Logger.info(TAG, "Factory Reset Successful");
                    AuditLogger.getInstance().log(AuditLogger.LogAction.FACTORY_RESET_COMPLETE);
                    // Restart sequence: stop the agent, truncate the custom config, push the
                    // now-cleared settings to the device, then start again. Since the agent still
                    // exists, startAgent only refreshes the file list. An exception here is
                    // printed, and onFactoryResetComplete is still called.
                    try {
                        Thread.sleep(1000);
                        stopAgent();
                        Thread.sleep(1000);
                        writeFile(CUSTOM_CONFIG_FILE, null);
                        updateDeviceConfig(agentDevice);
                        Thread.sleep(2000);
                        startAgent();
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                    if (mDevAgentListener != null) {
                        mDevAgentListener.onFactoryResetComplete();
                    }

                }
                // failure
                else {
                    Logger.error(TAG, "Factory Reset Failed");
                    AuditLogger.getInstance().log(AuditLogger.LogAction.FACTORY_RESET_FAILED);
                    if (mDevAgentListener != null) {
                        mDevAgentListener.onFactoryResetFailed();
                    }
                }
            });
        }

        @Override
        public void upgradeRequested(DevAgentDevice agentDevice, String firmwareId, DevAgentDeviceListener.UpgradeRequestedCallback upgradeFailedCallback) {

            Logger.info(TAG, "Upgrade Requested: " + firmwareId);
            agentDevice.setUpgradeStatus(DevAgentUpgradeState.DOWNLOADING, 0);

            executor.execute(() -> {
                if (mDevAgentListener != null) {
                    mDevAgentListener.onUpgradeRequested(firmwareId);
                }
                InputStreamWithLength downloadedApk = agent.readFirmwareImage(firmwareId, null);

                try {
                    File downloadedApkFile = new File(PATH_UPGRADE_APK);
                    Logger.info(TAG, "Writing APK to: " + PATH_UPGRADE_APK);
                    FileOutputStream fOut = new FileOutputStream(downloadedApkFile);

                    long bytesRead = 0;
                    long size = downloadedApk.getLength();

                    Logger.info(TAG, "APK size = " + size);

                    // Copies in 1024-byte blocks until the count reaches the length the stream
                    // reported. Progress is computed in long before the cast: 2560 of 10240 bytes
                    // gives 25.
                    while (bytesRead < size) {
                        byte[] bytes = new byte[1024];
                        int count = downloadedApk.read(bytes);

                        fOut.write(bytes, 0, count);

                        bytesRead += count;
                        Logger.info(TAG, "APK block received (" + bytesRead + ")");

                        final int progress = (int) (100 * bytesRead / size);
                        agentDevice.setUpgradeStatus(DevAgentUpgradeState.DOWNLOADING, progress);
                    }

                    Logger.info(TAG, "APK written, installing...");
                    // REBOOTING is reported before installation starts. The install callback only
                    // reports failure.
                    agentDevice.setUpgradeStatus(DevAgentUpgradeState.REBOOTING, 0);

                    ApkInstaller.upgradeApk(PATH_UPGRADE_APK, (filePath, resultCode) -> {
                        Logger.info(TAG, "APK installation result: " + resultCode);
                        if (mDevAgentListener == null) {
                            return;
                        }

                        // Any result code other than 1 is treated as failure: the listener gets
                        // the code, the state returns to READY_TO_UPGRADE and the agent is told
                        // the upgrade failed.
                        if (resultCode != 1) {
                            mDevAgentListener.onUpgradeError(resultCode);
                            agentDevice.setUpgradeStatus(DevAgentUpgradeState.READY_TO_UPGRADE, 0);
                            upgradeFailedCallback.upgradeFailed();
                        }
                    });
                } catch (Exception ex) {
                    Logger.warning(TAG, "APK installation failed: " + ex.toString());
                    agentDevice.setUpgradeStatus(DevAgentUpgradeState.READY_TO_UPGRADE, 0);
                    upgradeFailedCallback.upgradeFailed();
                }
            });
        }
    }

    /**
     * Receives the measured clock offset once the agent finishes the discrepancy measurement that
     * agentConnected started.
     */
    private class SimpleDevAgentClockDiscrepancyListener implements DevAgentClockDiscrepancyListener {
        @Override
        public void clockSyncComplete(Long offsetMs) {
            LOG.info("CALLBACK: clockSyncComplete() - offset = " + offsetMs + "ms");

            // The offset is applied only where DeviceHelper.isViPro() holds, and on the executor.
            // onClockSync fires only when TimeUtils.applyOffset reports success.
            if (DeviceHelper.isViPro()) {
                executor.execute(() -> {
                    if (TimeUtils.applyOffset(offsetMs)) {
                        if (mDevAgentListener != null) {
                            mDevAgentListener.onClockSync();
                        }
                    }
                });
            }
        }
    }
}
