/*
 * Splits outgoing JSON objects and binary buffers into sequenced frames of at most
 * maxTxMessageSize bytes and sends them through the wrapped DevAgentCommsMessageStream. It also
 * turns incoming frames back into typed calls on a MessageStreamListener. setListener registers
 * this object as the stream's receiver, and decoded messages reach whatever listener that call
 * stored. Sending is serialized on txSync and receiving on rxSync. The hello handshake (sendHello
 * or sendHelloAck, then the peer's reply) resets sequence ids, decides which side keeps frames for
 * retransmission and which side sends NACKs, and renegotiates the frame size. Any decode or
 * listener failure closes the stream and reports a disconnect.
 */
package com.albenex.devAgentComms.impl;

import com.google.gson.Gson;

import com.albenex.devAgent.DevAgentLogger;
import com.albenex.devAgent.impl.GsonFactory;
import com.albenex.devAgentComms.DevAgentCommsMessageStream;
import com.albenex.devAgentComms.DevAgentCommsMessageStreamListener;
import com.albenex.devAgentComms.impl.dto.AttachMsg;
import com.albenex.devAgentComms.impl.dto.HelloAckMsg;
import com.albenex.devAgentComms.impl.dto.HelloMsg;
import com.albenex.devAgentComms.impl.dto.HttpResponseMsg;
import com.albenex.devAgentComms.impl.dto.MessageType;
import com.albenex.devAgentComms.impl.dto.NewHttpRequestMsg;
import com.albenex.devAgentComms.impl.dto.SocketErrMsg;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Used to send and receive sized messages over a message passing transport such as IP or USB.
 * <p>
 * Adds a 16 byte protocol header to the start of each message, compatible with java.nio.ByteOrder.BIG_ENDIAN
 * <pre>
 *   Bytes  Name
 *   0-3    Message id (incrementing for each outgoing message)
 *   4-7    Payload size
 *   8-11   Channel id. 0 is message stream.
 *   12     Message type id
 *   13     Flags . 1 = start  2=complete  4 = eof
 *   14-15  Reserved
 *   16-.. Payload data
 * </pre>
 * <p>
 * Message ids are assumed to be in sequence. If a message is received out of sequence, a NACK is sent if enabled,
 * otherwise an IOException is thrown and the connection is closed.
 */
public class MessageStream implements DevAgentCommsMessageStreamListener {

  public static final int PROTOCOL_VERSION = 1;
  /**
   * Flag bit for header byte 13; only sendBinary sets it, and it reaches handleRequestPayload as
   * eos.
   */
  private static final int END_OF_STREAM = 4;
  private static final int END_OF_MESSAGE = 2;
  private static final boolean TRACE = false;
  /**
   * Once more than 8 frames are retained the oldest is dropped, so a NACK can only be served for
   * the last 8 frames sent.
   */
  private static final int MAX_RETAINED_MESSAGES = 8;
  private static final int FRAME_HDR_SIZE = 16;
  private static final int START_OF_MESSAGE = 1;
  /**
   * Subtracted from the transport's size limit before that limit becomes maxTxMessageSize.
   */
  private static final int MESSAGE_PREFIX_LEN = 4;
  private static final byte[] NO_BYTES = new byte[0];
  /**
   * Shared by all instances, so each sendHello in the process gets a distinct helloSeq.
   */
  private static final AtomicInteger HELLO_SEQ = new AtomicInteger();
  /**
   * Upper bound on the total length declared by a received START frame; a larger or negative value
   * disconnects.
   */
  static final int MAX_MSG_SIZE = 1000000;

  // Recently sent messages, retained for retransmission on NACK
  private LinkedList<ByteBuffer> recentlySentMessages;
  /**
   * Guards receive state (rxSequenceNumber, rxMessage, suppressNackTime); txSync guards transmit
   * ids and the retained frames.
   */
  private final Object rxSync;
  private final Object txSync;
  /**
   * Id expected on the next received frame.
   */
  private int rxSequenceNumber;
  private final Gson gson;
  /**
   * Message being reassembled: position counts bytes received so far and remaining is what later
   * frames must still supply; null between messages.
   */
  private ByteBuffer rxMessage;
  private final DevAgentLogger log;
  /**
   * helloSeq of the outstanding hello. It is non-null from sendHello until the matching HELLO_ACK,
   * and while set every other received type is ignored and no NOOPs go out.
   */
  private Integer awaitHelloAck;
  private final ScheduledExecutorService executor;
  /**
   * Set only from bit 16 of a HELLO_ACK's http field; enables idle NOOP frames.
   */
  private boolean sendNoops;
  private boolean flushScheduled;
  /**
   * Set by each data send so the pending flush can tell whether traffic happened during its 2
   * second wait.
   */
  private boolean recentDataSent;
  private MessageStreamListener listener;
  private final DevAgentCommsMessageStream stream;
  private int txSequenceNumber;
  /**
   * Largest whole frame (16-byte header plus payload), kept odd and at least 63.
   */
  private int maxTxMessageSize;
  /**
   * True on the side that sent HELLO_ACK: an out-of-sequence frame produces a NACK instead of a
   * disconnect.
   */
  private boolean sendNack;
  private long suppressNackTime;
  /**
   * True on the side that sent HELLO: only then are sent frames retained for NACK retransmission.
   */
  private boolean canRetransmit;


  public MessageStream(final ScheduledExecutorService executor, final DevAgentLogger log, final DevAgentCommsMessageStream stream) {
    this.txSync = new Object();
    this.rxSync = new Object();
    this.gson = GsonFactory.getGson();
    this.txSequenceNumber = 0;
    this.rxSequenceNumber = 0;
    this.recentlySentMessages = new LinkedList<>();
    this.executor = executor;
    this.log = log;
    this.stream = stream;
    // Example: a message size of 16384 and a USB receive size of 16384 give 16384 - 4 = 16380,
    // which fixAndCheckTxMessageSize lowers to 16379.
    maxTxMessageSize = Math.min(stream.getMaxMessageSize(), Math.min(16384, stream.getMaxUsbRxTransferSize())) - MESSAGE_PREFIX_LEN;
    fixAndCheckTxMessageSize();
  }

  /**
   * Stores a slice so the retained view keeps its own position at the frame start, whatever
   * sending later does to pkt's position.
   */
  private void addToRecentlySendMessages(final ByteBuffer byteBuffer) {
    if (canRetransmit) {
      recentlySentMessages.add(byteBuffer.slice());
      if (recentlySentMessages.size() > MAX_RETAINED_MESSAGES) {
        recentlySentMessages.removeFirst();
      }
    }
  }

  /**
   * The array-backed branch decodes in place and leaves the position unchanged; the other branch
   * copies the remaining bytes and so advances the position to the limit.
   */
  private String bbToUtf8String(final ByteBuffer byteBuffer) {
    final String s;
    if (byteBuffer.hasArray()) {
      s = new String(byteBuffer.array(), byteBuffer.arrayOffset() + byteBuffer.position(), byteBuffer.remaining(),
          StandardCharsets.UTF_8);
    } else {
      final byte[] tmp = new byte[byteBuffer.remaining()];
      byteBuffer.get(tmp);
      s = new String(tmp, StandardCharsets.UTF_8);
    }
    return s;
  }

  private void fixAndCheckTxMessageSize() {
    // Even limits lose one byte. With an odd limit and odd or padded payloads, every frame built
    // by sendBinary and sendJson has an odd total length.
    if ((maxTxMessageSize & 1) == 0) {
      --maxTxMessageSize;
    }
    if (maxTxMessageSize < 63) {
      throw new Error("maxTxMessageSize is " + maxTxMessageSize + "; minimum is 63");
    }
  }

  /**
   * Reads the frame's sequence id without moving the position; returns 0 when fewer than 4 bytes
   * remain.
   */
  private int getMessageId(final ByteBuffer byteBuffer) {
    if (byteBuffer.limit() >= byteBuffer.position() + 4) {
      return byteBuffer.getInt(byteBuffer.position());
    }
    return 0;
  }

  /**
   * Walks retained frames oldest first and collects, from the first one whose id equals msgId,
   * that frame and every later one; with ids 3..8 retained, a NACK for 5 yields 5, 6, 7, 8.
   * Returns null when no retained frame has that id.
   */
  private List<ByteBuffer> getMessagesForRetransmit(final int msgId) {
    final List<ByteBuffer> result = new ArrayList<>();
    for (final ByteBuffer entry : recentlySentMessages) {
      if (result.size() > 0 || getMessageId(entry) == msgId) {
        result.add(entry);
      }
    }
    return result.isEmpty() ? null : result;
  }

  /**
   * Returns a 4-byte big-endian buffer, flipped so it is ready to be read or sent.
   */
  private ByteBuffer intToByteBuffer(final int i) {
    final ByteBuffer result = ByteBuffer.allocate(4);
    result.order(ByteOrder.BIG_ENDIAN);
    result.putInt(i);
    ((Buffer) result).flip();
    return result;
  }

  /**
   * Schedules a flush operation - a zero length NOOP message is sent if no other data has been sent
   * for 2 seconds.
   */
  private void scheduleFlush() {
    // Only one flush timer is pending at a time. Arming clears recentDataSent, so the first send
    // after an idle period starts the timer and later sends just mark activity.
    if (sendNoops && !flushScheduled) {
      flushScheduled = true;
      recentDataSent = false;
      executor.schedule(new Runnable() {
        @Override
        public void run() {
          synchronized (txSync) {
            flushScheduled = false;
            // No NOOPs while a handshake is outstanding.
            if (awaitHelloAck == null) {
              if (recentDataSent) {
                // Some data was sent - reschedule for a period of inactivity to trigger a flush
                scheduleFlush();
              } else if (sendNoops) {
                // A NOOP goes through sendMessage's NOOP branch, which does not rearm the timer,
                // so each burst of traffic is followed by one NOOP once the link goes quiet.
                sendBinary(MessageType.NOOP, 0, ByteBuffer.wrap(NO_BYTES), true);
              }
            }
          }
        }
      }, 2, TimeUnit.SECONDS);
    }
  }

  /**
   * Splits bb's remaining bytes into frames whose size field is the chunk's own length, consuming
   * bb up to its original limit. An empty bb sends nothing unless sendEmptyMsg is set, in which
   * case one 17-byte frame goes out; sendEmptyMsg also puts END_OF_STREAM on the last frame.
   */
  private void sendBinary(final MessageType msgType, final int channelId, final ByteBuffer bb, final boolean sendEmptyMsg) {
    synchronized (txSync) {
      final int bbLimit = bb.limit();
      if (!bb.hasRemaining() && !sendEmptyMsg) {
        return;
      }
      for (;;) {
        boolean done;
        final int len = bbLimit - bb.position();
        final int maxSize;
        // Example with limit 16379 and 20000 bytes: the first chunk is min(16379, 20016) - 16 =
        // 16363 in a 16379-byte frame, then 3637 bytes remain and done becomes true. A 10-byte
        // buffer gives an even maxSize of 10, so one pad byte makes a 27-byte frame.
        maxSize = Math.min(this.maxTxMessageSize, FRAME_HDR_SIZE + len) - FRAME_HDR_SIZE;
        final boolean needAlign = (maxSize & 1) == 0;
        int size = maxSize + FRAME_HDR_SIZE + (needAlign ? 1 : 0);
        done = len == maxSize;
        ((Buffer) bb).limit(bb.position() + maxSize);
        // Every frame takes the next id, including each chunk of the same buffer.
        final int lSequenceNumber = txSequenceNumber++;
        final ByteBuffer pkt = ByteBuffer.allocate(size);
        pkt.order(ByteOrder.BIG_ENDIAN);
        pkt.putInt(lSequenceNumber);
        pkt.putInt(maxSize);
        pkt.putInt(channelId);
        pkt.put((byte) msgType.ordinal());
        // every binary frame is a complete message; the last one also carries end of stream if requested
        pkt.put((byte) (START_OF_MESSAGE | END_OF_MESSAGE | (sendEmptyMsg && done ? END_OF_STREAM : 0)));
        // reserved field
        pkt.putShort((short) 0);
        pkt.put(bb);
        if (needAlign) {
          pkt.put((byte) 0);
        }
        ((Buffer) pkt).flip();
        sendMessage(msgType, pkt);
        if (done) {
          break;
        }
      }
    }
  }

  /**
   * Serializes payload to UTF-8 JSON (null gives an empty body) and sends it in chunks. Unlike
   * sendBinary, every frame's size field holds the whole JSON length; only the first frame has
   * START_OF_MESSAGE and only the last has END_OF_MESSAGE, which is how the receiver reassembles
   * it.
   */
  private void sendJson(final MessageType msgType, final int channelId, final Object payload) {
    final byte[] payloadBytes = payload == null ? NO_BYTES : gson.toJson(payload).getBytes(StandardCharsets.UTF_8);
    synchronized (txSync) {
      int len = payloadBytes.length;
      boolean done;
      int offset = 0;
      do {
        int remaining = len - offset;
        final int maxSize = this.maxTxMessageSize;
        // Full chunks are maxTxMessageSize - 16 bytes, an odd count, so only the final chunk can
        // need padding, and the receiver drops the pad by accepting no more than the declared
        // total. Example: 40000 bytes at 16379 give chunks 16363, 16363 and 7274, the last padded
        // into a 7291-byte frame.
        int maxChunkSize = Math.min(maxSize, remaining + FRAME_HDR_SIZE) - FRAME_HDR_SIZE;
        final boolean needAlign = (maxChunkSize & 1) == 0;
        final int frameSize = maxChunkSize + FRAME_HDR_SIZE + (needAlign ? 1 : 0);
        final int lSequenceNumber = txSequenceNumber++;
        final ByteBuffer pkt = ByteBuffer.allocate(frameSize);
        pkt.order(ByteOrder.BIG_ENDIAN);
        pkt.putInt(lSequenceNumber);
        pkt.putInt(payloadBytes.length);
        pkt.putInt(channelId);
        pkt.put((byte) msgType.ordinal());
        pkt.put((byte) ((offset == 0 ? START_OF_MESSAGE : 0) | (remaining == maxChunkSize ? END_OF_MESSAGE : 0)));
        // reserved field
        pkt.putShort((short) 0);
        done = remaining == maxChunkSize;
        pkt.put(payloadBytes, offset, maxChunkSize);
        if (needAlign) {
          // pad with a space, which leaves the JSON valid
          pkt.put((byte) ' ');
        }
        ((Buffer) pkt).flip();
        sendMessage(msgType, pkt);
        offset += maxChunkSize;
      } while (!done);
    }
  }

  /**
   * HELLO clears the retained frames and is itself neither retained nor counted as activity. A
   * NOOP is retained but does not rearm the idle timer. Every other type is retained, marks
   * activity and arms the flush timer.
   */
  private void sendMessage(final MessageType msgType, final ByteBuffer pkt) {
    switch (msgType) {
      case HELLO:
        recentlySentMessages.clear();
        break;
      case NOOP:
        addToRecentlySendMessages(pkt);
        break;
      default:
        addToRecentlySendMessages(pkt);
        recentDataSent = true;
        scheduleFlush();
        break;
    }
    stream.sendData(pkt);
  }

  public void close() {
    stream.close();
  }

  /**
   * Retrieves the maximum payload size for sendBinary  and sendJson
   * 
   * @return the maximum payload size for sendBinary and sendJson
   */
  public int getMaxPayloadSize() {
    // Example: with a limit of 16379 this returns 16363; it changes whenever a HELLO or HELLO_ACK
    // renegotiates the limit.
    return maxTxMessageSize - FRAME_HDR_SIZE;
  }

  /**
   * Each transport message holds one frame. It is checked against the header and sequence, added
   * to rxMessage, and on END_OF_MESSAGE the whole payload is dispatched by type. Any exception or
   * error, including one thrown by a listener call, is caught below, closes the stream and reports
   * handleDisconnected.
   */
  @Override
  public void receivedMessage(final ByteBuffer bb) {
    if (bb.remaining() < FRAME_HDR_SIZE) {
      // Too short to hold a frame header
      return;
    }
    // Reading the 16-byte header leaves bb positioned at the payload.
    bb.order(ByteOrder.BIG_ENDIAN);
    final int rxlSequenceNumber = bb.getInt();
    int dataLen = bb.getInt();
    final int channelId = bb.getInt();
    final byte msgTypeN = bb.get();
    // Yields null for an unknown id; that case becomes an IOException further down and disconnects
    // like other bad input.
    final MessageType msgType = MessageType.decode(msgTypeN);
    final int rxflags = bb.get();
    ((Buffer) bb).position(bb.position() + 2);
    if (msgType == MessageType.REQ_PAYLOAD) {
      // Never expect more payload data than this frame actually holds
      dataLen = Math.min(dataLen, bb.remaining());
    }
    synchronized (rxSync) {
      try {
        if (msgType != null) {
          // Handshake frames reset receive state before the sequence check. A HELLO restarts the
          // expected id at 0, and a HELLO_ACK arriving during our own handshake adopts its own id,
          // so it passes the check.
          if ((rxflags & START_OF_MESSAGE) != 0) {
            switch (msgType) {
              case HELLO:
                // Reset sequence and discard any incomplete message
                rxSequenceNumber = 0;
                rxMessage = null;
                break;

              case HELLO_ACK:
                if (awaitHelloAck != null) {
                  // Reset sequence and discard any incomplete message
                  rxSequenceNumber = rxlSequenceNumber;
                  rxMessage = null;
                }
                break;

              default:
                break;

            }
          }
          // While a handshake is pending, frames other than HELLO_ACK are logged and dropped
          // without advancing the expected id.
          if (awaitHelloAck == null) {
            if (rxSequenceNumber != rxlSequenceNumber) {
              if (rxlSequenceNumber == rxSequenceNumber - 1) {
                // Repeat of the previous message
                return;
              }
              // Without NACK support any gap is fatal; the throw reaches the catch and
              // disconnects.
              if (!sendNack) {
                throw new IOException("Received out of sequence message (expected" + rxSequenceNumber + ", got "
                    + rxlSequenceNumber + ")");
              }
              // Send at most one NACK per second
              final long now = System.currentTimeMillis();
              // A negative gap, from the clock moving back, lets a NACK through. Either way the
              // out-of-order frame itself is discarded.
              final long sinceLastNack = now - suppressNackTime;
              if (sinceLastNack >= 0L && sinceLastNack <= 1000L) {
                return;
              }
              suppressNackTime = now;
              // The payload is the id we expected, so the peer resends from that frame onward.
              sendBinary(MessageType.NACK, 0, intToByteBuffer(rxSequenceNumber), true);
              return;
            }
          } else if (msgType != MessageType.HELLO_ACK) {
            log.info("Ignored " + msgType + " while waiting for hello ack");
            return;
          }
          ++rxSequenceNumber;
          if ((rxflags & START_OF_MESSAGE) != 0) {
            if (rxMessage != null) {
              throw new IOException("Received new message after incomplete message at " + rxlSequenceNumber);
            }
            // dataLen is the declared total for the whole message; for REQ_PAYLOAD it was already
            // clamped to this frame's bytes.
            if (dataLen >= 0 && dataLen <= MAX_MSG_SIZE) {
              if (msgType.retainPayloadData() || (rxflags & END_OF_MESSAGE) == 0) {
                // Either the payload must be retained or the message continues in later frames -
                // copy it into a dedicated buffer
                rxMessage = ByteBuffer.allocate(dataLen);
                // Bytes past dataLen, such as a trailing pad byte, are not copied.
                if (bb.remaining() > dataLen) {
                  ((Buffer) bb).limit(bb.position() + dataLen);
                }
                rxMessage.put(bb);
              } else {
                // A complete message in a single frame - use a slice of the received buffer,
                // saving an allocation and copy
                if (bb.remaining() < dataLen) {
                  throw new IOException("Received too short message (expected " + dataLen + ", got " + bb.remaining());
                }
                ((Buffer) bb).limit(bb.position() + dataLen);
                // The position is moved to the limit so the shared flip at END_OF_MESSAGE yields
                // the payload, as in the copied case.
                rxMessage = bb.slice();
                ((Buffer) rxMessage).position(rxMessage.limit());
              }
            } else {
              throw new IOException("Invalid message size (" + dataLen + ")");
            }
          } else {
            if (rxMessage == null) {
              throw new IOException("Received continuation message with no in progress message at " + rxlSequenceNumber);
            }
            // Continuation bytes beyond what the message still expects, such as a final pad byte,
            // are cut off.
            if (rxMessage.remaining() < bb.remaining()) {
              ((Buffer) bb).limit(bb.position() + rxMessage.remaining());
            }
            rxMessage.put(bb);
          }
          if ((rxflags & END_OF_MESSAGE) != 0) {
            // A message that ends short of its declared length is fatal.
            if (rxMessage.hasRemaining()) {
              throw new IOException("Received incomplete message (" + rxMessage.remaining() + ")");
            }
            final ByteBuffer msg = rxMessage;
            rxMessage = null;
            ((Buffer) msg).flip();
            switch (msgType) {
              case SOCK_OPEN:
                listener.handleSocketOpen(this, channelId);
                break;

              case SOCK_CLOSE:
                listener.handleSocketClose(this, channelId);
                break;

              case SOCK_SHUTDOWN:
                listener.handleSocketShutdown(this, channelId);
                break;

              case SOCK_DATA:
                listener.handleSocketData(this, channelId, msg);
                break;

              case SOCK_ACK:
                // ACK payloads shorter than 4 bytes are ignored.
                if (msg.remaining() >= 4) {
                  listener.handleSocketAck(this, channelId, msg.getInt());
                }
                break;

              case SOCK_ERR: {
                final String json = bbToUtf8String(msg);
                final SocketErrMsg socketErrMsg = gson.fromJson(json, SocketErrMsg.class);
                // Gson returns null for an empty body, which is treated as a missing payload.
                if (socketErrMsg == null) {
                  throw new IOException("No payload for sock_err");
                }
                listener.handleSocketError(this, channelId, socketErrMsg);
                break;
              }
              case REQ_SEND: {
                final String json = bbToUtf8String(msg);
                final NewHttpRequestMsg newHttpRequest = gson.fromJson(json, NewHttpRequestMsg.class);
                if (newHttpRequest == null) {
                  throw new IOException("No payload for req_send");
                }
                listener.handleNewHttpRequest(this, channelId, newHttpRequest);
                break;
              }
              case REQ_PAYLOAD_ACK:
                if (msg.remaining() >= 4) {
                  final int reqPayloadMessageId = msg.getInt();
                  listener.handlePayloadAck(this, channelId, reqPayloadMessageId);
                }
                break;

              case REQ_PAYLOAD:
                listener.handleRequestPayload(this, channelId, msg, (rxflags & END_OF_STREAM) != 0);
                break;

              case REQ_ABORT: {
                listener.handleRequestAbort(this, channelId);
                break;
              }
              case REQ_RESPONSE: {
                final String json = bbToUtf8String(msg);
                final HttpResponseMsg httpResponseMsg = gson.fromJson(json, HttpResponseMsg.class);
                if (httpResponseMsg == null) {
                  throw new IOException("No payload for req_response");
                }
                listener.handleHttpResponse(this, channelId, httpResponseMsg);
                break;
              }
              case HELLO_ACK: {
                final String json = bbToUtf8String(msg);
                final HelloAckMsg helloAckMsg = gson.fromJson(json, HelloAckMsg.class);
                if (helloAckMsg == null) {
                  throw new IOException("No payload for hello_ack");
                }
                if (!isSupportedProtocolVersion(helloAckMsg.protocolVersion)) {
                  throw new IOException("Unsupported protocol version " + helloAckMsg.protocolVersion);
                }
                // The ack is accepted when its helloSeq matches the outstanding hello, or when
                // there is neither a pending hello nor a helloSeq. An ack carrying a helloSeq with
                // no hello pending, or with a different one, is ignored.
                if (awaitHelloAck != null || helloAckMsg.helloSeq != null) {
                  if (awaitHelloAck == null || (helloAckMsg.helloSeq == null || awaitHelloAck.intValue() != helloAckMsg.helloSeq.intValue())) {
                    // Not the ack for the outstanding hello - ignore
                    break;
                  }
                }

                awaitHelloAck = null;
                // A missing maxMessageSize defaults to 16384, giving min(stream limit, 16384) - 4,
                // then forced odd.
                if (helloAckMsg.maxMessageSize == null) {
                  helloAckMsg.maxMessageSize = 16384;
                }
                maxTxMessageSize = Math.min(stream.getMaxMessageSize(), helloAckMsg.maxMessageSize.intValue()) - MESSAGE_PREFIX_LEN;
                sendNoops = (helloAckMsg.http & 16) != 0;
                fixAndCheckTxMessageSize();
                listener.handleHelloAck(this, helloAckMsg);
                break;
              }
              case HELLO: {
                final String json = bbToUtf8String(msg);
                final HelloMsg helloMsg = gson.fromJson(json, HelloMsg.class);
                if (helloMsg == null) {
                  throw new IOException("No payload for hello");
                }
                if (!isSupportedProtocolVersion(helloMsg.protocolVersion)) {
                  throw new IOException("Unsupported protocol version " + helloMsg.protocolVersion + ": " + json);
                }
                // A zero USB size defaults to 16384; here only maxUsbMessageSize sets our frame
                // limit.
                if (helloMsg.maxUsbMessageSize == 0) {
                  helloMsg.maxUsbMessageSize = 16384;
                }
                maxTxMessageSize = Math.min(stream.getMaxMessageSize(), helloMsg.maxUsbMessageSize) - MESSAGE_PREFIX_LEN;
                fixAndCheckTxMessageSize();
                listener.handleHello(this, helloMsg);
                break;
              }
              case NOOP:
                break;

              case ATTACH: {
                final String json = bbToUtf8String(msg);
                final AttachMsg attachMsg = gson.fromJson(json, AttachMsg.class);
                if (attachMsg == null) {
                  throw new IOException("No payload for attach");
                }
                listener.handleAttach(this, attachMsg);
                break;
              }
              case NACK:
                if (msg.remaining() >= 4) {
                  final int nackMsgId = msg.getInt();
                  synchronized (txSync) {
                    final List<ByteBuffer> messages = getMessagesForRetransmit(nackMsgId);
                    // Resends the NACKed frame and every later retained one, each through a fresh
                    // slice so the retained view stays at its start. The break leaves the switch,
                    // skipping the disconnect below.
                    if (messages != null) {
                      log.error("Received NACK - retransmitting " + messages.size() + " messages from msg id " + nackMsgId);
                      for (final ByteBuffer message : messages) {
                        stream.sendData(message.slice());
                      }
                      break;
                    } else if (recentlySentMessages.isEmpty()) {
                      log.error("Received NACK - expected " + nackMsgId + " - no retained messages");
                    } else {
                      log.error("Received NACK - expected " + nackMsgId + " - no longer available - next available is " + getMessageId(recentlySentMessages.getFirst()));
                    }
                  }
                } else {
                  log.error("Received NACK (no msg id)");
                }
                // Reached when the NACK has no id or its frame is no longer retained, so the
                // connection is closed.
                stream.close();
                listener.handleDisconnected(this, "Received NACK");
                break;
              default:
                throw new IOException("Unexpected message " + msgType);
            }
          }
        } else {
          throw new IOException("Received invalid message type (" + msgTypeN + ")");
        }
      } catch (Throwable ex) {
        // The reported reason is the exception message or, when it has none, the class name.
        log.error(ex, "Error decoding message");
        stream.close();
        listener.handleDisconnected(this, ex.getMessage() == null ? ex.getClass().getName() : ex.getMessage());
      }
    }
  }

  public void sendAttach(final AttachMsg attachMsg) {
    sendJson(MessageType.ATTACH, 0, attachMsg);
  }

  /**
   * Records a new process-wide helloSeq in awaitHelloAck and restarts outgoing ids at 0. It also
   * makes this side retain frames for retransmission and treat received gaps as fatal; maxDelayAck
   * is passed on in the hello.
   */
  public void sendHello(final int maxDelayAck) {
    final HelloMsg helloMsg = new HelloMsg();
    helloMsg.helloSeq = awaitHelloAck = HELLO_SEQ.incrementAndGet();
    helloMsg.protocolVersion = PROTOCOL_VERSION;
    helloMsg.maxMessageSize = stream.getMaxMessageSize();
    helloMsg.maxDelayAck = maxDelayAck;
    helloMsg.maxUsbMessageSize = stream.getMaxUsbRxTransferSize();
    txSequenceNumber = 0;
    sendNack = false;
    canRetransmit = true;
    sendJson(MessageType.HELLO, 0, helloMsg);
  }

  /**
   * Advertises the USB receive size as maxMessageSize. This side sends NACKs on gaps and retains
   * nothing, so it never resends frames itself.
   */
  public void sendHelloAck(final HelloAckMsg helloAckMsg) {
    helloAckMsg.maxMessageSize = stream.getMaxUsbRxTransferSize();
    sendNack = true;
    canRetransmit = false;
    sendJson(MessageType.HELLO_ACK, 0, helloAckMsg);
  }

  public void sendHttpPayloadAck(final int requestId, final int msgId) {
    // The channel id carries the request id; the payload is the 4-byte acknowledged message id.
    sendBinary(MessageType.REQ_PAYLOAD_ACK, requestId, intToByteBuffer(msgId), true);
  }

  public void sendHttpRequestAbort(final int requestId) {
    sendJson(MessageType.REQ_ABORT, requestId, null);
  }

  public void sendHttpRequestPayload(final int requestId, final ByteBuffer bb, final boolean eos) {
    // eos is passed as sendEmptyMsg: it sets END_OF_STREAM on the last frame and lets an empty
    // buffer still send a frame.
    sendBinary(MessageType.REQ_PAYLOAD, requestId, bb, eos);
  }

  public void sendHttpResponse(final int requestId, final HttpResponseMsg httpResponseMsg) {
    sendJson(MessageType.REQ_RESPONSE, requestId, httpResponseMsg);
  }

  public void sendNewHttpRequest(final int lRequestId, final NewHttpRequestMsg newHttpRequestMsg) {
    sendJson(MessageType.REQ_SEND, lRequestId, newHttpRequestMsg);
  }

  public void sendSocketAck(final int fd, final int msgId) {
    sendBinary(MessageType.SOCK_ACK, fd, intToByteBuffer(msgId), true);
  }

  public void sendSocketClose(final int fd) {
    sendBinary(MessageType.SOCK_CLOSE, fd, ByteBuffer.wrap(NO_BYTES), true);
  }

  public void sendSocketData(final int fd, final ByteBuffer data) {
    // An empty buffer sends nothing, and these frames never carry END_OF_STREAM.
    sendBinary(MessageType.SOCK_DATA, fd, data, false);
  }

  public void sendSocketErr(final int fd, final SocketErrMsg socketErrMsg) {
    sendJson(MessageType.SOCK_ERR, fd, socketErrMsg);
  }

  public void sendSocketOpen(final int fd) {
    sendBinary(MessageType.SOCK_OPEN, fd, ByteBuffer.wrap(NO_BYTES), true);
  }

  public void sendSocketShutdown(final int fd) {
    sendBinary(MessageType.SOCK_SHUTDOWN, fd, ByteBuffer.wrap(NO_BYTES), true);
  }

  public void setListener(final MessageStreamListener listener) {
    this.listener = listener;
    // Incoming frames reach this object only once it is registered here with the stream.
    stream.setListener(this);
  }

  @Override
  public void streamDisconnected(final String reason) {
    listener.handleDisconnected(this, reason);
  }

  private boolean isSupportedProtocolVersion(final int protocolVersion) {
    // Only version 1 is accepted, matching PROTOCOL_VERSION.
    return protocolVersion == 1;
  }


}
