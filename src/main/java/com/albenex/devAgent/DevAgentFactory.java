package com.albenex.devAgent;

import com.albenex.devAgent.impl.DevAgentImpl;

import java.util.concurrent.ScheduledExecutorService;

public class DevAgentFactory {
  public static DevAgent createAgent(ScheduledExecutorService executor, DevAgentLogger log, DevAgentListener listener) {
    return new DevAgentImpl(executor, log, listener);
  }
}
