package com.albenex.devAgent;

import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * Settings of a {@link DevAgent}: the server, its api key and secret, and the HTTP client used to
 * reach it.
 */
public class DevAgentConfig {
  public String apiKey;
  public String apiSecret;
  public URI server;
  public String did;
  public String agentType;
  public String agentOpaque;
  public DevAgentHttpClient httpClient;
  public DevAgentAttachmentListener attachmentListener;
  public boolean singleEndpoint;
  public boolean noUpgrade;
  public boolean allowFactoryReset;
  public boolean useBlePairingDb;
  public List<String> additionalCapabilities;
  public Map<String, DevAgentAdditionalCommandHandler> additionalCommands;
}
