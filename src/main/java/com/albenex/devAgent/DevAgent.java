package com.albenex.devAgent;

/**
 * The device-management agent: logs in to the server, reports its devices and runs the commands
 * the server queues for them. Created by {@link DevAgentFactory}.
 */
public interface DevAgent {
  void addDevice(DevAgentDevice dev);

  void configure(DevAgentConfig config);

  DevAgentDevice createDevice(DevAgentDeviceSetupConfig config, DevAgentDeviceListener devListener);

  void measureClockDiscrepancy(DevAgentClockDiscrepancyListener listener);

  InputStreamWithLength readFirmwareImage(String filename, String filenameToReturn);

  void removeDevice(DevAgentDevice dev);

  void start();

  void stop();
}
