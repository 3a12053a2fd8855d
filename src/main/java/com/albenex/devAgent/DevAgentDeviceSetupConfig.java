package com.albenex.devAgent;

public class DevAgentDeviceSetupConfig {
  public String did;
  public String deviceType;
  public String firmwareId;
  public String firmwareName;
  public String hardwareRevision;
  public boolean skipAuth;
  public Class<? extends DevAgentDeviceCustomConfig> extraConfigClass;
  public DevAgentCustomStatusHandler customStatusHandler;
}
