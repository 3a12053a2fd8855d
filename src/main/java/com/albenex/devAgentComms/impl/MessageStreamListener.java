/*
 * Callbacks through which MessageStream delivers each decoded incoming message, mostly one method
 * per message type. handleDisconnected covers transport loss, decode and protocol errors and
 * unrecoverable NACKs. Channel-scoped calls receive the frame header's channel id, and JSON
 * message types arrive already parsed.
 */
package com.albenex.devAgentComms.impl;

import com.albenex.devAgentComms.impl.dto.AttachMsg;
import com.albenex.devAgentComms.impl.dto.HelloAckMsg;
import com.albenex.devAgentComms.impl.dto.HelloMsg;
import com.albenex.devAgentComms.impl.dto.HttpResponseMsg;
import com.albenex.devAgentComms.impl.dto.NewHttpRequestMsg;
import com.albenex.devAgentComms.impl.dto.SocketErrMsg;

import java.nio.ByteBuffer;

public interface MessageStreamListener {

  void handleAttach(MessageStream messageStream, AttachMsg attachMsg);

  /**
   * reason is an exception's message or class name, "Received NACK", or the transport's own
   * reason.
   */
  void handleDisconnected(MessageStream messageStream, String reason);

  void handleHello(MessageStream messageStream, HelloMsg helloMsg);

  void handleHelloAck(MessageStream messageStream, HelloAckMsg helloAckMsg);

  void handleHttpResponse(MessageStream messageStream, int channelId, HttpResponseMsg httpResponseMsg);

  void handleNewHttpRequest(MessageStream messageStream, int channelId, NewHttpRequestMsg newHttpRequestMsg);

  void handlePayloadAck(MessageStream messageStream, int channelId, int messageId);

  void handleRequestAbort(MessageStream messageStream, int channelId);

  /**
   * buffer holds exactly the request payload, ready to read; eos is true when the frame carried
   * END_OF_STREAM.
   */
  void handleRequestPayload(MessageStream messageStream, int channelId, ByteBuffer buffer, boolean eos);

  void handleSocketAck(MessageStream messageStream, int channelId, int messageId);

  void handleSocketClose(MessageStream messageStream, int channelId);

  void handleSocketData(MessageStream messageStream, int channelId, ByteBuffer buffer);

  void handleSocketError(MessageStream messageStream, int channelId, SocketErrMsg socketErrMsg);

  void handleSocketOpen(MessageStream messageStream, int channelId);

  void handleSocketShutdown(MessageStream messageStream, int fd);

}
