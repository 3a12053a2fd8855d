package com.albenex.devAgentComms;

import java.nio.ByteBuffer;

public interface DevAgentCommsMessageStreamListener {
	void receivedMessage(ByteBuffer message);

	void streamDisconnected(String reason);
}
