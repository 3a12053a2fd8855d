/*
 * Contract for the communications manager: it takes agent configuration with an HTTP client, is
 * handed a message stream through transportAvailable, records device locations with an optional
 * epoch-seconds time, and is shut down with close.
 */
package com.albenex.devAgentComms;

import com.albenex.devAgent.DevAgentConfig;
import com.albenex.devAgent.DevAgentDevice;
import com.albenex.devAgent.DevAgentHttpClient;

import java.io.IOException;

public interface DevAgentCommsManager {
	boolean setAgentConfig(DevAgentConfig agentConfig, DevAgentHttpClient httpClient) throws IOException;
	void transportAvailable(DevAgentCommsMessageStream messageStream);
	void close();
	void setDeviceLocation(DevAgentDevice agentDevice, Long dateEpochSeconds);
	public DevAgentExternalHttpClientMode getExternalHttpClientMode();
}
