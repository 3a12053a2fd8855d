package com.albenex.devAgent;

/**
 * Carries out the server's commands on one device. Each callback may be answered on any thread.
 */
public interface DevAgentDeviceListener {
  void readCustomConfig(DevAgentDevice device, ReadCustomConfigCallback callback);

  void setFullConfig(DevAgentDevice device, DevAgentDeviceConfig config, DeviceFullConfigCallback callback);

  void deleteFile(DevAgentDevice device, DevAgentFile file, Runnable callback);

  void deviceIdle(DevAgentDevice device, Runnable callback);

  void factoryResetRequested(DevAgentDevice device, FactoryResetRequestedCallback callback);

  void upgradeRequested(DevAgentDevice device, String firmwareId, UpgradeRequestedCallback callback);

  interface ReadCustomConfigCallback {
    void gotConfig(DevAgentDeviceCustomConfig customConfig);
  }

  interface DeviceFullConfigCallback {
    void configRejected();

    void configSuccessful();
  }

  interface FactoryResetRequestedCallback {
    void resetInitiated();

    void resetRefused();
  }

  interface UpgradeRequestedCallback {
    void upgradeCompletedWithoutImageChange();

    void upgradeFailed();
  }
}
