package com.albenex.devAgent;

import com.google.gson.JsonObject;

import java.util.List;

public interface DevAgentDevice {
  void addFiles(List<DevAgentFile> fileList);

  void removeFiles(List<DevAgentFile> fileList);

  void setFiles(List<DevAgentFile> fileList);

  void sendTouchAssign(String sourceDid);

  void setChargeStatus(DevAgentDeviceChargeStatus status);

  void setConfigInfo(String name, String configOpaque, String assignmentOpaque, String publicKeyOpaque,
                     DevAgentDeviceCustomInfo customInfo, JsonObject blePairings);

  void setCustomStatus(Object status);

  void setLocation(boolean atDock, int dockingCount, String locationOpaque, Long maxUploadRateBps);

  void setUpgradeStatus(DevAgentUpgradeState upgradeState, int upgradePercent);
}
