package com.albenex.devAgent;

import com.google.gson.JsonObject;

public interface DevAgentAdditionalCommandHandler {
  void handleCommand(DevAgentDevice device, DevAgentDeviceListener listener, JsonObject command, AdditionalCommandCompleteCallback callback);

  interface AdditionalCommandCompleteCallback {
    void commandComplete(boolean success);
  }
}
