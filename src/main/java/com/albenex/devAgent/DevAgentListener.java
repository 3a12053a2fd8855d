package com.albenex.devAgent;

public interface DevAgentListener {
  void agentConnected();

  void agentConnecting();

  void agentDisconnected();
}
