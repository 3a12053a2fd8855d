/*
 * Message transport: set a listener, query size limits, send byte buffers, and close.
 */
package com.albenex.devAgentComms;

import java.nio.ByteBuffer;

public interface DevAgentCommsMessageStream {
	void setListener(DevAgentCommsMessageStreamListener listener);

	int getMaxMessageSize();

	int getMaxUsbRxTransferSize();

	void sendData(ByteBuffer buffer);

	void close();
}
