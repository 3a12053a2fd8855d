package com.albenex.devAgent;

public enum DevAgentDeviceChargeStatus {
  CHARGED,
  CHARGING
}
