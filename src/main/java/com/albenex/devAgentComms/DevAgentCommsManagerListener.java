/*
 * Callbacks the comms manager uses to open device files at a byte offset, start or stop the agent,
 * and report parameter updates.
 */
package com.albenex.devAgentComms;

import com.albenex.devAgent.DevAgentDevice;
import com.albenex.devAgent.DevAgentFile;

import java.io.IOException;
import java.io.InputStream;

public interface DevAgentCommsManagerListener {
	InputStream openFile(DevAgentDevice device, DevAgentFile devAgentFile, long offset) throws IOException;

	void startAgent();

	void stopAgent(String stopProgramMessage);

	void agentParamsUpdated();
}
