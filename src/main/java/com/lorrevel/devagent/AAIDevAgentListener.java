/*
 * Callbacks for dev-agent events: upgrades, file downloads, name changes, clock sync, factory
 * reset, connection state of the remote store, and app restart requests.
 */
package com.lorrevel.devagent;

public interface AAIDevAgentListener
{
    void onUpgradeRequested( String version );

    void onUpgradeError( int errorLevel );

    /**
     * Called from AAIDcCommsAgent's openFile on each successful file open, including resumed
     * reads.
     */
    void onDownloadFilesStarted();

    void onDownloadFilesFinished();

    void onNewDeviceName(String newName);

    void onNewAssignedName(String newEmName );

    void onClockSync();

    void onFactoryResetRequested();

    void onFactoryResetComplete();

    void onFactoryResetFailed();

    void onVideoVaultConnecting();

    void onVideoVaultConnected();

    void onVideoVaultDisconnected();

    void onRequestAppRestart();
}
