package com.lorrevel.dock;

/**
 * DockProvider starts from VIDEO_VAULT_DISCONNECTED. DockService calls startDockProcess and
 * stopDockProcess on its handler thread.
 */
public interface DockController {

    enum ConnectionStatus {
        USB_DISCONNECTED,
        USB_CONNECTING,
        USB_CONNECTED,
        VIDEO_VAULT_DISCONNECTED,
        VIDEO_VAULT_CONNECTING,
        VIDEO_VAULT_CONNECTED,
    }

    /**
     * Stop the controller.
     */
    public void stopDockProcess();

    /**
     * Start the controller.
     */
    public void startDockProcess();
}
