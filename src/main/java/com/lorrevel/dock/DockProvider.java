package com.lorrevel.dock;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.s;

import app.logging.Logger;
import app.settings.AppSettings;

/**
 * Single shared holder of observable dock state, created lazily on first getInstance.
 */
public class DockProvider {

    // live data fields
    private final s<DockController.ConnectionStatus> connectionStatus;
    private final s<String> operatorName;
    private final s<String> deviceName;
    private final s<Boolean> downloadingFiles;
    private final s<Integer> attemptCount;
    private final s<Integer> progress;
    /**
     * Backing counter for attemptCount. Only incrementAttempts and reset change it.
     */
    private int _attemptCount;

    private static DockProvider instance;

    // -----------------------------------------------------------------------------------------------
    //  Singleton
    // -----------------------------------------------------------------------------------------------

    private DockProvider() {
        Logger.debug("DOCKEVENT_DockProvider", "DockProvider()");

        connectionStatus = new s<>();
        operatorName = new s<>();
        deviceName = new s<>();
        downloadingFiles = new s<>();
        attemptCount = new s<>();
        progress = new s<>();

        // reset
        Logger.debug("DOCKEVENT_DockProvider", "mObservableConnectionStatus.postValue IDocker.CONNECTION_STATUS.VIDEO_VAULT_DISCONNECTED");
        // Starting values: video-vault disconnected, names from AppSettings, not downloading.
        // attemptCount and progress are set only by reset or incrementAttempts.
        connectionStatus.l(DockController.ConnectionStatus.VIDEO_VAULT_DISCONNECTED);
        String name = AppSettings.getDeviceName();
        Logger.debug("DOCKEVENT_DockProvider", "mObservableDeviceName.postValue " + name);
        deviceName.l(name);
        name = AppSettings.getAssignedOperatorName();
        Logger.debug("DOCKEVENT_DockProvider", "mObservableOperatorName.postValue " + name);
        operatorName.l(name);
        Logger.debug("DOCKEVENT_DockProvider", "mObservableDownloadingFiles.postValue false");
        downloadingFiles.l(false);
    }

    public static DockProvider getInstance() {
        if(instance == null) {
            instance = new DockProvider();
        }
        return(instance);
    }

    // -----------------------------------------------------------------------------------------------
    //  outbound events
    // -----------------------------------------------------------------------------------------------
    public LiveData<DockController.ConnectionStatus> getConnectionStatus() {
        return connectionStatus;
    }

    public LiveData<String> getDeviceName() {
        return deviceName;
    }

    public LiveData<Boolean> getDownloadingFiles() {
        return downloadingFiles;
    }

    public LiveData<Integer> getAttemptCount() {
        return attemptCount;
    }

    public LiveData<String> getOperatorName() {
        return operatorName;
    }

    public LiveData<Integer> getProgress() {
        return progress;
    }

    public void incrementAttempts() {
        // Increments first, so the first attempt publishes 1, not 0.
        ++_attemptCount;
        attemptCount.l(_attemptCount);
    }

    // -----------------------------------------------------------------------------------------------
    //  inbound events
    // -----------------------------------------------------------------------------------------------
    public void setConnectionStatus(DockController.ConnectionStatus connectionStatusValue) {
        Logger.debug("DOCKEVENT_DockProvider", "setConnectionStatus " + connectionStatusValue);
        this.connectionStatus.l(connectionStatusValue);
    }

    public void setDeviceName(String deviceName) {
        this.deviceName.l(deviceName);
    }

    public void setDownloadingFiles(boolean downloadingFilesValue) {
        Logger.debug("DOCKEVENT_DockProvider", "setDownloadingFiles " + downloadingFilesValue);
        this.downloadingFiles.l(downloadingFilesValue);
    }

    /**
     * Resets the counter and its published value to 0 and sets progress in the same call.
     */
    public void reset(int newProgressValue) {
        _attemptCount = 0;
        attemptCount.l(0);
        progress.l(newProgressValue);
    }

    public void setOperatorName(String operatorName) {
        Logger.debug("DOCKEVENT_DockProvider", "setOperatorName " + operatorName);
        this.operatorName.l(operatorName);
    }

}
