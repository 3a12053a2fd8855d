package com.albenex.devAgent;

import com.google.gson.JsonObject;

/**
 * A configuration the server sent; fields it left out are null.
 */
public class DevAgentDeviceConfig {
  public String name;
  public String configOpaque;
  public String assignmentOpaque;
  public String shareableKeyPublicOpaque;
  public JsonObject blePairings;
  public boolean touchAssign;
  public DevAgentDeviceCustomConfig customConfig;
}
