/*
 * Holds the dock's UI state as LiveData in one shared instance. Callers push values through the
 * setters and observers read the LiveData getters. Every update goes through postValue, so setters
 * may be called from any thread, and observers receive values on the main thread. Several posts
 * made before the main thread runs collapse into the last one. The constructor seeds the
 * connection status, both names from AppSettings and the downloading flag. Attempt count and
 * progress stay unset until reset or incrementAttempts is called.
 */
package com.lorrevel.dock;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.logging.Logger;
import app.settings.AppSettings;

public class DockProvider {

    // live data fields
    private final MutableLiveData<DockController.ConnectionStatus> connectionStatus;
    private final MutableLiveData<String> operatorName;
    private final MutableLiveData<String> deviceName;
    private final MutableLiveData<Boolean> downloadingFiles;
    private final MutableLiveData<Integer> attemptCount;
    private final MutableLiveData<Integer> progress;
    /**
     * Plain counter kept beside attemptCount because LiveData.getValue would not yet show a value
     * still queued by postValue. Counting from this field counts every call. Example: reset(0)
     * followed by two increments posts 0, 1 and 2, even if the main thread has not run in between.
     */
    private int _attemptCount;

    private static DockProvider instance;

    // -----------------------------------------------------------------------------------------------
    //  Singleton
    // -----------------------------------------------------------------------------------------------

    private DockProvider() {
        Logger.debug("DOCKEVENT_DockProvider", "DockProvider()");

        connectionStatus = new MutableLiveData<>();
        operatorName = new MutableLiveData<>();
        deviceName = new MutableLiveData<>();
        downloadingFiles = new MutableLiveData<>();
        attemptCount = new MutableLiveData<>();
        progress = new MutableLiveData<>();

        // reset
        Logger.debug("DOCKEVENT_DockProvider", "mObservableConnectionStatus.postValue IDocker.CONNECTION_STATUS.VIDEO_VAULT_DISCONNECTED");
        connectionStatus.postValue(DockController.ConnectionStatus.VIDEO_VAULT_DISCONNECTED);
        String name = AppSettings.getDeviceName();
        Logger.debug("DOCKEVENT_DockProvider", "mObservableDeviceName.postValue " + name);
        deviceName.postValue(name);
        name = AppSettings.getAssignedOperatorName();
        Logger.debug("DOCKEVENT_DockProvider", "mObservableOperatorName.postValue " + name);
        operatorName.postValue(name);
        Logger.debug("DOCKEVENT_DockProvider", "mObservableDownloadingFiles.postValue false");
        downloadingFiles.postValue(false);
    }

    public static DockProvider getInstance() {
        // Created on the first call; later calls return the same object, so its values outlive any
        // single observer.
        if(instance == null) {
            instance = new DockProvider();
        }
        return(instance);
    }

    // -----------------------------------------------------------------------------------------------
    //  outbound events
    // -----------------------------------------------------------------------------------------------
    public LiveData<DockController.ConnectionStatus> getConnectionStatus() {
        // Returned as the LiveData type, so callers holding only these getters cannot post values
        // through them.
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
        ++_attemptCount;
        attemptCount.postValue(_attemptCount);
    }

    // -----------------------------------------------------------------------------------------------
    //  inbound events
    // -----------------------------------------------------------------------------------------------
    public void setConnectionStatus(DockController.ConnectionStatus connectionStatusValue) {
        Logger.debug("DOCKEVENT_DockProvider", "setConnectionStatus " + connectionStatusValue);
        this.connectionStatus.postValue(connectionStatusValue);
    }

    public void setDeviceName(String deviceName) {
        this.deviceName.postValue(deviceName);
    }

    public void setDownloadingFiles(boolean downloadingFilesValue) {
        Logger.debug("DOCKEVENT_DockProvider", "setDownloadingFiles " + downloadingFilesValue);
        this.downloadingFiles.postValue(downloadingFilesValue);
    }

    public void reset(int newProgressValue) {
        // Clears the field and the LiveData together, so the next incrementAttempts posts 1.
        // Progress is set to the given value.
        _attemptCount = 0;
        attemptCount.postValue(0);
        progress.postValue(newProgressValue);
    }

    public void setOperatorName(String operatorName) {
        Logger.debug("DOCKEVENT_DockProvider", "setOperatorName " + operatorName);
        this.operatorName.postValue(operatorName);
    }

}
