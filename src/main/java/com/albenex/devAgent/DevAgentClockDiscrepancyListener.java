package com.albenex.devAgent;

public interface DevAgentClockDiscrepancyListener {
  /**
   * offsetMs is null when no measurement was good enough.
   */
  void clockSyncComplete(Long offsetMs);
}
