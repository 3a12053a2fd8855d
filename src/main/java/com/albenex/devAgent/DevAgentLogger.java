package com.albenex.devAgent;

public interface DevAgentLogger {
  void error(String line);

  void info(String line);

  void trace(String line);

  void error(Throwable t, String message);
}
