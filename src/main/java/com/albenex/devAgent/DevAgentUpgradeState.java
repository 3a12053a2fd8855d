package com.albenex.devAgent;

public enum DevAgentUpgradeState {
  READY_TO_UPGRADE,
  DOWNLOADING,
  CHECKING,
  WRITING,
  REBOOTING
}
