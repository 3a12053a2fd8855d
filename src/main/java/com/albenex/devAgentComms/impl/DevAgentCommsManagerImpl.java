/*
 * Carries HTTP requests and tunnelled TCP sockets over one message stream to a remote controller,
 * and tracks whether the agent settings that controller supplies can be used. transportAvailable
 * installs a new MessageStream, sends hello and arms a timer. handleHelloAck records the
 * controller's capabilities and settings. The stream callbacks route incoming frames by id to
 * RequestImpl or DevAgentCommsTunnelledSocketImpl entries held in two maps. All of this state is
 * guarded by one mutex, and callbacks drop frames that do not come from the current stream.
 * Closing or replacing the stream fails every in-flight request and socket. Listener notifications
 * are returned as Runnables and run after the mutex is released.
 */
package com.albenex.devAgentComms.impl;

import com.albenex.devAgent.DevAgentAttachmentListener;
import com.albenex.devAgent.DevAgentConfig;
import com.albenex.devAgent.DevAgentDevice;
import com.albenex.devAgent.DevAgentFile;
import com.albenex.devAgent.DevAgentHttpClient;
import com.albenex.devAgent.DevAgentLogger;
import com.albenex.devAgent.InputStreamWithLength;
import com.albenex.devAgent.impl.BrokenInputStreamWithLength;
import com.albenex.devAgent.impl.Util;
import com.albenex.devAgentComms.DevAgentCommsManager;
import com.albenex.devAgentComms.DevAgentCommsManagerListener;
import com.albenex.devAgentComms.DevAgentCommsMessageStream;
import com.albenex.devAgentComms.DevAgentExternalHttpClientMode;
import com.albenex.devAgentComms.impl.dto.AttachMsg;
import com.albenex.devAgentComms.impl.dto.HelloAckMsg;
import com.albenex.devAgentComms.impl.dto.HelloMsg;
import com.albenex.devAgentComms.impl.dto.HttpResponseMsg;
import com.albenex.devAgentComms.impl.dto.NewHttpRequestMsg;
import com.albenex.devAgentComms.impl.dto.SocketErrMsg;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DevAgentCommsManagerImpl implements DevAgentCommsManager, MessageStreamListener, TunnelledSocketFactory, DevAgentAttachmentListener {
	private static final boolean DELAY_ACK = true; // Enable normal rx_ack scheduling (if false, receiver ACKs immediately)
	private static final int DEFAULT_TUNNEL_MAX_WINDOW = 64 * 1024; // Default window size pre-agent-sent-value
	private static final int MAX_BYTES_IN_TRANSIT = 64 * 1024; // Amount of data client or server can send without rx_ack
	private static final int BAD_AGENT_TIMEOUT_SECS = 60; // After this long without successful hello agent declared bad
	private static final int HELLO_TIMEOUT_SECS = 6; // After connecting this long until receiving hello_ack before the stream is closed
	private static final AtomicInteger ID_ALLOCATOR = new AtomicInteger(); // Allocator for (mostly, but not necessarily) unique IDs

	/**
	 * One HTTP request: setters fill pendingMsg, then getJson, postJson, putFile or getBinary
	 * calls send, which puts the id in httpRequests and sends the header. handleHttpResponse, fail
	 * and the failing path of send each take the listener and clear it under the mutex, so later
	 * paths find it null.
	 */
	private class RequestImpl implements DevAgentHttpClient.HttpRequest, DevAgentAttachmentListener {
		/**
		 * Blocking stream fed by handleData from stream callbacks and drained by read, guarded by
		 * its own monitor. Each chunk is acknowledged to the sender once it is fully read, which
		 * lets the sender keep sending.
		 */
		private class StreamResponseInputStream extends InputStreamWithLength {
			private String error;
			private ArrayDeque<Chunk> chunks = new ArrayDeque<>();
			/**
			 * Long.MAX_VALUE means the length is unknown; setLength replaces it when a streamed
			 * response header carries a length.
			 */
			private long length = Long.MAX_VALUE;
			boolean closed;
			/**
			 * Running total of bytes delivered, compared with length to detect an overrun or a
			 * shortfall.
			 */
			private long rxBytes = 0;

			void handleData(ByteBuffer buf) {
				synchronized (StreamResponseInputStream.this) {
					if (closed) return;
					int size = buf.remaining();
					rxBytes += size;
					// Overrun example: with length 100, chunks of 60 and 50 bring rxBytes to 110,
					// so the second chunk is dropped and the error wakes readers, who then throw.
					if (rxBytes > length) {
						error = "too many bytes received";
						StreamResponseInputStream.this.notifyAll();
						return;
					}
					chunks.add(new Chunk(buf, size));
					// Readers wait only while the queue is empty, so only the change from empty to
					// one chunk needs a wake-up.
					if (chunks.size() == 1) StreamResponseInputStream.this.notifyAll();
				}
			}

			void setLength(long length1) {
				synchronized (StreamResponseInputStream.this) {
					length = length1;
				}
			}

			void finished(String err) {
				synchronized (StreamResponseInputStream.this) {
					if (closed) return;
					// The shortfall check applies only when a length was announced; e.g. length
					// 100 with 80 received and a clean finish becomes "too few bytes received".
					if (err == null && length != Long.MAX_VALUE && rxBytes < length) {
						err = "too few bytes received";
					}
					closed = true;
					error = err;
					StreamResponseInputStream.this.notifyAll();
				}
			}

			@Override
			public void close() {
				synchronized (StreamResponseInputStream.this) {
					closed = true;
					error = "closed";
					notifyAll();
				}
				RequestImpl.this.abort();
			}

			@Override
			public long getLength() throws IOException {
				if (length == Long.MAX_VALUE) read(new byte[0]); // Block until data arrives or the stream finishes
				// If data or the end arrived before any length was announced, Long.MAX_VALUE is
				// returned unchanged.
				return length;
			}

			@Override
			public synchronized int read(byte[] buf, int pos, int count) throws IOException {
				// wait releases the monitor, so handleData and finished can run and wake this
				// loop.
				while (chunks.isEmpty() && !closed) {
					try {
						wait();
					} catch (InterruptedException e) {
						throw new InterruptedIOException();
					}
				}
				// An error is thrown even when chunks remain queued, so data received before a
				// close or overrun is not returned.
				if (error != null) {
					throw new IOException(error);
				}
				int got = 0;
				while (!chunks.isEmpty() && count > 0) {
					Chunk c = chunks.peek();
					int rc = Math.min(c.data.remaining(), count);
					c.data.get(buf, pos, rc);
					got += rc;
					pos += rc;
					count -= rc;
					// A partly read chunk stays at the head with its position advanced; it is
					// acknowledged only when drained, using the size stored in Chunk because
					// remaining() is zero by then.
					if (c.data.hasRemaining()) {
						break;
					}
					chunks.pop();
					stream.sendHttpPayloadAck(id, c.size);
				}
				// Example: asking for 300 bytes with chunks of 100 and 500 queued copies 100 then
				// 200, acknowledges only the first chunk and leaves 300 in the second. A zero-byte
				// read of an open stream returns 0.
				return closed && got == 0 ? -1 : got;
			}

			@Override
			public int read() throws IOException {
				byte[] buf = new byte[1];
				int rc = read(buf);
				// Masking maps the byte to 0..255, so a byte of 0xFF is not mistaken for the -1
				// end marker.
				return rc < 0 ? -1 : buf[0] & 0xff;
			}
		}

		private StreamResponseInputStream responseInputStream;
		/**
		 * Stream the request body goes through; set by send, cleared once the body is fully sent,
		 * and captured by restartRequestTimeout.
		 */
		private MessageStream txStream;
		private DevAgentHttpClient.HttpRequestListener listener;
		private InputStream fileStream;
		/**
		 * Body bytes sent but not yet acknowledged by payload acks.
		 */
		private int unackedBytes;
		/**
		 * File bytes still to be read and sent.
		 */
		private long remainingBytes;
		private ScheduledFuture<?> timeout;
		private String responseText;
		private int id = ID_ALLOCATOR.incrementAndGet();
		private int timeoutMs;
		private String description;
		/**
		 * sendMoreBytes refills only while unackedBytes is at or below this value.
		 */
		private int lowWaterMark;
		/**
		 * Header being built; send hands it over and clears it, so setters must be called before
		 * the method that sends.
		 */
		private NewHttpRequestMsg pendingMsg;

		public RequestImpl(URI uri, int timeoutMs, DevAgentHttpClient.HttpRequestListener listener) {
			pendingMsg = new NewHttpRequestMsg();
			pendingMsg.uri = uri.toString();
			pendingMsg.timeoutMs = timeoutMs;
			this.listener = listener;
			this.timeoutMs = timeoutMs;
		}

		private void cancelRequestTimeout() {
			if (timeout != null) {
				timeout.cancel(false);
				timeout = null;
			}
		}

		/**
		 * Releases the request's resources under the mutex and completes the listener outside it.
		 * Removing the id from httpRequests decides whether an abort goes to the peer, so a
		 * request that was never sent or is already complete sends nothing.
		 */
		private void fail(Throwable e) {
			DevAgentHttpClient.HttpRequestListener fin;
			synchronized (mutex) {
				cancelRequestTimeout();
				Util.close(fileStream);
				fileStream = null;
				txStream = null;
				pendingMsg = null;
				fin = listener;
				listener = null;
				if (responseInputStream != null) {
					responseInputStream.finished(e.getMessage());
				}
				if (httpRequests.remove(id) != null) {
					stream.sendHttpRequestAbort(id);
				}
			}
			if (fin != null) fin.complete(RequestImpl.this, -1, e);
		}

		/**
		 * The timeout is the requested ms raised to at least 30 s, plus 10 s; e.g. 5000 gives
		 * 40000 ms and 60000 gives 70000 ms.
		 */
		private void restartRequestTimeout(int ms) {
			cancelRequestTimeout();
			ms = Math.max(30000, ms) + 10000;
			// Captured now so that, on expiry, handleTimeout can ignore the timer if the stream
			// has since been replaced.
			final MessageStream timeoutStream = txStream;
			timeout = executor.schedule(new Runnable() {
				@Override
				public void run() {
					// On expiry the whole message stream is closed and every in-flight request
					// fails, but only if the stream held when the timer was armed is still current.
					if (httpRequests.containsKey(id)) {
						handleTimeout(timeoutStream, description);
					}
				}
			}, ms, TimeUnit.MILLISECONDS);
		}

		/**
		 * Registers the request and sends the header only while a stream exists. Otherwise it
		 * completes the listener with an error and returns false, so callers skip arming the
		 * timeout and sending a body.
		 */
		private boolean send() {
			DevAgentHttpClient.HttpRequestListener fin;
			synchronized (mutex) {
				if (stream != null) {
					txStream = stream;
					httpRequests.put(id, this);
					NewHttpRequestMsg msg = pendingMsg;
					pendingMsg = null;
					stream.sendNewHttpRequest(id, msg);
					return true;
				}
				fin = listener;
				listener = null;
			}
			if (responseInputStream != null) {
				responseInputStream.finished("Not connected to DockController");
			}
			fin.complete(this, -1, new Error("Not connected to DockController"));
			return false;
		}

		/**
		 * Reads file chunks while unacknowledged bytes stay at or below lowWaterMark. Each chunk
		 * is sized to the room left in MAX_BYTES_IN_TRANSIT, capped by the max payload and by
		 * remainingBytes. With a max payload of 16384 the mark is 57344: four 16384-byte chunks
		 * fill 65536, an ack of 16384 drops to 49152, and one more chunk is sent.
		 */
		private void sendMoreBytes() {
			if (unackedBytes > lowWaterMark) return;
			while (unackedBytes <= lowWaterMark) {
				int rc = Math.min(MAX_BYTES_IN_TRANSIT - unackedBytes, txStream.getMaxPayloadSize());
				if (rc > remainingBytes) rc = (int) remainingBytes;
				byte[] data = new byte[rc];
				try {
					// A short read is allowed; only the bytes actually read are counted and sent,
					// and a read of zero just loops again.
					rc = fileStream.read(data);
					if (rc == -1) {
						throw new IOException("Premature EOF reading file with " + remainingBytes + " left to read");
					}
					if (rc > 0) {
						remainingBytes -= rc;
						unackedBytes += rc;
						boolean fin = (remainingBytes == 0);
						ByteBuffer buf = ByteBuffer.wrap(data, 0, rc);
						txStream.sendHttpRequestPayload(id, buf, fin);
						// After the last chunk the file is closed and the timer is rearmed to wait
						// for the response; the 60 s requested becomes 70 s. txStream is cleared
						// after the timer captures it.
						if (fin) {
							Util.close(fileStream);
							fileStream = null;
							restartRequestTimeout(1000 * 60);
							txStream = null;
							return;
						}
					}
				} catch (IOException e) {
					fail(e);
					return;
				}
			}
			// Rearmed after each batch, so a slow upload that keeps getting acks does not expire.
			restartRequestTimeout(1000 * 60);
		}

		@Override
		public void abort() {
			fail(new Error("aborted"));
		}

		@Override
		public InputStreamWithLength getBinary() {
			// Bit 8 of helloAck.http marks support for streamed responses; without it the request
			// fails at once and the caller gets a stream that reports the same error.
			if (helloAck == null || 0 == (helloAck.http & 8)) {
				fail(new IOException("dock controller connection does not support upgrade"));
				return new BrokenInputStreamWithLength("dock controller connection does not support upgrade");
			}
			pendingMsg.method = "GET";
			pendingMsg.accept = "*";
			pendingMsg.streamResponse = true;
			description = "GET(bin) " + pendingMsg.uri;
			responseInputStream = new StreamResponseInputStream();
			if (send()) {
				restartRequestTimeout(timeoutMs);
			}
			return responseInputStream;
		}

		@Override
		public void getJson() {
			this.pendingMsg.method = "GET";
			this.pendingMsg.accept = "application/json";
			description = "GET " + pendingMsg.uri;
			if (send()) {
				restartRequestTimeout(timeoutMs);
			}
		}

		@Override
		public void postJson(String json) {
			// A null body sends a header with content length 0 and no payload; otherwise the whole
			// UTF-8 body goes as one final frame after the header.
			ByteBuffer buf = json == null ? null : ByteBuffer.wrap(json.getBytes(StandardCharsets.UTF_8));
			this.pendingMsg.method = "POST";
			this.pendingMsg.contentType = "application/json;charset=utf8";
			this.pendingMsg.accept = "application/json";
			this.pendingMsg.contentLength = buf == null ? 0L : buf.remaining();
			description = "POST " + pendingMsg.uri;
			if (send()) {
				restartRequestTimeout(timeoutMs);
				if (json != null) {
					txStream.sendHttpRequestPayload(id, buf, true);
				}
			}
		}

		@Override
		public void putFile(DevAgentDevice device, DevAgentFile file, long offset) {
			long len = file.length - offset;
			this.pendingMsg.contentLength = len;
			this.pendingMsg.method = "PUT";
			description = "PUT " + pendingMsg.uri;
			if (send() && len > 0) {
				remainingBytes = len;
				lowWaterMark = Math.max(0, MAX_BYTES_IN_TRANSIT - Math.min(8192, txStream.getMaxPayloadSize()));
				try {
					// The file is opened only after the header is sent, so an open failure goes
					// through fail, which also sends an abort to the peer.
					fileStream = DevAgentCommsManagerImpl.this.listener.openFile(device, file, offset);
					if (fileStream == null) {
						throw new IOException("Failed to open file " + file.name);
					}
				} catch (IOException e) {
					fail(e);
					return;
				}
				sendMoreBytes();
			}
		}

		@Override
		public void setAttachment(List<String> attachedNames, List<String> detachedNames) {
			pendingMsg.attached = attachedNames;
			pendingMsg.detached = detachedNames;
		}

		@Override
		public void setDigestAuth(String username, String password) {
			this.pendingMsg.user = username;
			this.pendingMsg.password = password;
		}

		@Override
		public String getResponseText() {
			return responseText;
		}

		/**
		 * Also called by failInFlightRequests with status -1. A streamed response header records
		 * the length and completes the listener while the body keeps arriving via
		 * handleHttpPayload. A final response ends the body stream, and a status outside 200..299
		 * becomes its error.
		 */
		void handleHttpResponse(HttpResponseMsg msg) {
			Error err = null;
			DevAgentHttpClient.HttpRequestListener fin;
			synchronized (mutex) {
				if (!msg.stream) {
					cancelRequestTimeout();
					if (responseInputStream != null) {
						String err1 = msg.error;
						if (err1 == null && (msg.status < 200 || msg.status > 299)) {
							err1 = "HTTP status " + msg.status;
						}
						responseInputStream.finished(err1);
					}
				} else {
					if (responseInputStream != null && msg.length != null) {
						responseInputStream.setLength(msg.length);
					}
				}
				Util.close(fileStream);
				fileStream = null;
				fin = listener;
				listener = null;
				responseText = msg.json;
			}
			if (fin != null) {
				if (msg.error != null) err = new Error(msg.error);
				fin.complete(RequestImpl.this, msg.status, err);
			}
		}

		/**
		 * Called under the mutex by the manager; acks matter only while a file upload is open.
		 */
		void handlePayloadAck(int rc) {
			if (fileStream != null) {
				unackedBytes -= rc;
				sendMoreBytes();
			}
		}


		/**
		 * Each non-final frame rearms the timeout, so a long body times out only on a gap between
		 * frames; the final frame cancels it and ends the stream without error.
		 */
		void handleHttpPayload(ByteBuffer buf, boolean fin) {
			synchronized (mutex) {
				if (fin) {
					cancelRequestTimeout();
				} else {
					restartRequestTimeout(timeoutMs);
				}
				if (responseInputStream != null) {
					responseInputStream.handleData(buf);
					if (fin) responseInputStream.finished(null);
				}
			}
		}
	}
	/**
	 * Timer for either the hello_ack wait or the bad-agent grace period; it is cancelled before
	 * either is armed.
	 */
	private ScheduledFuture<?> helloTimeout;
	private MessageStream stream;
	/**
	 * Send window given to each new tunnelled socket, set from hello_ack.
	 */
	private int tunnelMaxWindow = DEFAULT_TUNNEL_MAX_WINDOW;
	private HelloAckMsg helloAck;
	private URI agentUri;
	/**
	 * Raised on each new transport and passed to the device location.
	 */
	private int dockingCount = 1;
	/**
	 * Guards the stream, both maps, helloAck and the request and socket state.
	 */
	private final Object mutex = new Object();
	private final DevAgentLogger log;
	private final ScheduledExecutorService executor;
	private final DevAgentCommsManagerListener listener;
	/**
	 * True while the listener has been told to start the agent; its changes drive the start, stop
	 * and update notifications.
	 */
	private boolean agentGood = false;
	private final HttpClientImpl client = new HttpClientImpl();
	private final HashMap<Integer, RequestImpl> httpRequests = new HashMap<>();
	private final HashMap<Integer, DevAgentCommsTunnelledSocketImpl> tunnelledSockets = new HashMap<>();
	private DcCommsTcpRelay tcpRelay;


	public DevAgentCommsManagerImpl(DevAgentLogger log, ScheduledExecutorService executor, DevAgentCommsManagerListener listener) {
		this.log = log;
		this.executor = executor;
		this.listener = listener;
	}

	private void cancelHelloTimeout() {
		if (helloTimeout != null) {
			helloTimeout.cancel(false);
			helloTimeout = null;
		}
	}

	/**
	 * Bytes the peer may hold before acking: half of the in-transit budget left after one max
	 * payload, never negative. E.g. a max payload of 16384 gives (65536-16384)/2 = 24576. The
	 * stream must be set.
	 */
	private int computeMaxDelayAck() {
		return DELAY_ACK ? Math.max(0, (MAX_BYTES_IN_TRANSIT - stream.getMaxPayloadSize()) / 2) : 0;
	}

	private void failInFlightRequests(String msg) {
		// Both maps are copied and cleared before calling out, so callbacks do not touch the maps
		// being iterated and late frames for these ids find nothing.
		ArrayList<RequestImpl> requests = new ArrayList<>(httpRequests.values());
		httpRequests.clear();
		HttpResponseMsg responseMsg = new HttpResponseMsg();
		responseMsg.status = -1;
		responseMsg.error = msg != null ? msg : "error";

		for (RequestImpl request : requests) {
			request.handleHttpResponse(responseMsg);
		}

		ArrayList<DevAgentCommsTunnelledSocketImpl> tunnelledSockets = new ArrayList<>(this.tunnelledSockets.values());
		this.tunnelledSockets.clear();
		for (DevAgentCommsTunnelledSocketImpl tunnelledSocket : tunnelledSockets) {
			tunnelledSocket.handleStreamDead();
		}
	}

	private void shutdownTcpRelay() {
		if (tcpRelay != null) {
			tcpRelay.shutdown();
			tcpRelay = null;
		}
	}

	/**
	 * Must be called under the mutex. It detaches and closes the stream and fails everything in
	 * flight. If the agent had been started it returns a Runnable that calls stopAgent, which the
	 * caller runs after leaving the mutex; otherwise it returns null.
	 */
	private Runnable closeMessageStream(final String msg) {
		MessageStream oldStream = this.stream;
		this.stream = null;
		cancelHelloTimeout();
		Runnable notify = null;
		if (oldStream != null) {
			oldStream.close();
			failInFlightRequests(msg);
		}
		if (agentGood) {
			agentGood = false;
			notify = new Runnable() {
				@Override
				public void run() {
					listener.stopAgent(msg);
				}
			};
		}
		return notify;
	}

	@Override
	public void close() {
		Runnable notify;
		synchronized (mutex) {
			notify = closeMessageStream("agent closed");
		}
		if (notify != null) notify.run();

		// The relay is shut down outside the mutex.
		shutdownTcpRelay();
	}

	private void handleTimeout(final MessageStream timeoutStream, String reason) {
		Runnable notify;
		synchronized (mutex) {
			// A timer armed for a stream that has since been replaced does nothing.
			if (timeoutStream != stream) return;
			notify = closeMessageStream("timeout " + reason);
		}

		if (notify != null) {
			notify.run();
		}
	}

	@Override
	public DevAgentExternalHttpClientMode getExternalHttpClientMode() {
		synchronized (mutex) {
			if (helloAck == null) {
				return DevAgentExternalHttpClientMode.OPTIONAL;
			}
			if ((helloAck.http & 1) != 0) {
				if ((helloAck.http & 2) != 0) {
					return DevAgentExternalHttpClientMode.MANDATORY;
				} else {
					return DevAgentExternalHttpClientMode.OPTIONAL;
				}
			} else {
				return DevAgentExternalHttpClientMode.NOT_SUPPORTED;
			}
		}
	}

	@Override
	public void handleAttach(MessageStream msgStream, AttachMsg msg) {
		handleDisconnected(msgStream, "unexpected attach");
	}

	@Override
	public void handleDisconnected(MessageStream msgStream, String cause) {
		Runnable notify = null;
		synchronized (mutex) {
			if (msgStream == stream) {
				notify = closeMessageStream("transport disconnected: " + cause);
			}
		}
		if (notify != null) notify.run();
	}

	@Override
	public void handleHello(MessageStream msgStream, HelloMsg msg) {
		handleDisconnected(msgStream, "unexpected hello_msg");
	}

	@Override
	public void handleHelloAck(final MessageStream msgStream, HelloAckMsg msg) {
		boolean startAgent = false;
		boolean stopAgent = false;
		boolean updateAgent = false;
		synchronized (mutex) {
			if (msgStream != stream) return;

			cancelHelloTimeout();

			boolean agentOrTransportChanged = helloAck == null ||
					!Util.areEqual(helloAck.agentApiKey, msg.agentApiKey) ||
					!Util.areEqual(helloAck.agentApiSecret, msg.agentApiSecret) ||
					!Util.areEqual(helloAck.agentServer, msg.agentServer);

			Integer newTunnelMaxWindow = msg.tunnelWindow;
			// The default is restored only when the ack has a helloSeq but no window; an ack with
			// neither keeps the current window.
			if (newTunnelMaxWindow != null || msg.helloSeq != null) {
				tunnelMaxWindow = newTunnelMaxWindow != null ? newTunnelMaxWindow : DEFAULT_TUNNEL_MAX_WINDOW;
			}

			if (agentOrTransportChanged) {
				helloAck = msg;
				try {
					agentUri = new URI(helloAck.agentServer);
				} catch (URISyntaxException e) {
					agentUri = null;
					log.error("URI syntax invalid: " + helloAck.agentServer);
				}
			}

			if (msg.helloSeq != null) {
				// Protocol reset
				failInFlightRequests("protocol restart");
			}
			if (agentUri != null) {
				startAgent = !agentGood;
				// Update fires only when the agent was already running and the credentials or
				// server changed; a repeated identical ack changes nothing.
				updateAgent = agentGood && agentOrTransportChanged;
				agentGood = true;
			} else {
				stopAgent = agentGood;
				agentGood = false;
				helloTimeout = executor.schedule(new Runnable() {
					@Override
					public void run() {
						handleTimeout(msgStream, "goodAgent");
					}
				}, BAD_AGENT_TIMEOUT_SECS, TimeUnit.SECONDS);
			}
		}
		if (startAgent) {
			listener.startAgent();
		} else if (stopAgent) {
			listener.stopAgent("bad agent uri " + helloAck.agentServer);
		} else if (updateAgent) {
			listener.agentParamsUpdated();
		}
	}

	@Override
	public void handleHttpResponse(MessageStream msgStream, int id, HttpResponseMsg msg) {
		RequestImpl req = null;
		synchronized (mutex) {
			if (msgStream == stream) {
				if (msg.stream) {
					req = httpRequests.get(id);
				} else {
					req = httpRequests.remove(id);
				}
			}
		}
		if (req != null) {
			req.handleHttpResponse(msg);
		}
	}

	@Override
	public void handleNewHttpRequest(MessageStream msgStream, int id, NewHttpRequestMsg msg) {
		handleDisconnected(msgStream, "unexpected req_send");
	}

	@Override
	public void handlePayloadAck(MessageStream msgStream, int id, int rc) {
		synchronized (mutex) {
			if (msgStream == stream) {
				RequestImpl req = httpRequests.get(id);
				if (req != null) {
					req.handlePayloadAck(rc);
				}
			}
		}
	}

	@Override
	public void handleRequestAbort(MessageStream msgStream, int id) {
		handleDisconnected(msgStream, "unexpected req_abort");
	}

	@Override
	public void handleRequestPayload(MessageStream msgStream, int id, java.nio.ByteBuffer data, boolean fin) {
		RequestImpl req = null;
		synchronized (mutex) {
			if (msgStream == stream) {
				if (fin) {
					req = httpRequests.remove(id);
				} else {
					req = httpRequests.get(id);
				}
			}
		}
		if (req != null) {
			req.handleHttpPayload(data, fin);
		}
	}

	@Override
	public void handleSocketAck(MessageStream msgStream, int sockId, int rxBytes) {
		synchronized (mutex) {
			if (msgStream == stream) {
				DevAgentCommsTunnelledSocketImpl sock = tunnelledSockets.get(sockId);
				if (sock != null) {
					sock.handleTxAck(rxBytes);
				}
			}
		}
	}

	@Override
	public void handleSocketClose(MessageStream msgStream, int sockId) {
		synchronized (mutex) {
			if (msgStream == stream) {
				DevAgentCommsTunnelledSocketImpl sock = tunnelledSockets.get(sockId);
				if (sock != null) {
					sock.handleClosed(null);
				}
			}
		}
	}

	@Override
	public void handleSocketData(MessageStream msgStream, int sockId, ByteBuffer buf) {
		synchronized (mutex) {
			if (msgStream == stream) {
				DevAgentCommsTunnelledSocketImpl sock = tunnelledSockets.get(sockId);
				if (sock != null) {
					sock.handleRxData(buf);
				}
			}
		}
	}

	@Override
	public void handleSocketError(MessageStream msgStream, int sockId, SocketErrMsg msg) {
		synchronized (mutex) {
			if (msgStream == stream) {
				DevAgentCommsTunnelledSocketImpl sock = tunnelledSockets.get(sockId);
				if (sock != null) {
					sock.handleClosed(msg);
				}
			}
		}
	}

	@Override
	public void handleSocketOpen(MessageStream msgStream, int sockId) {
		handleDisconnected(msgStream, "unexpected sock_open");
	}

	@Override
	public void handleSocketShutdown(MessageStream msgStream, int sockId) {
		handleDisconnected(msgStream, "unexpected sock_shutdown");
	}

	@Override
	public TunnelledSocket openTunnelledSocket() {
		synchronized (mutex) {
			DevAgentCommsTunnelledSocketImpl socket = new DevAgentCommsTunnelledSocketImpl();
			if (!socket.closed) {
				tunnelledSockets.put(socket.id, socket);
			}
			return socket;
		}
	}

	@Override
	public boolean setAgentConfig(DevAgentConfig agentConfig, DevAgentHttpClient externalHttpClient) throws IOException {
		synchronized (mutex) {
			String scheme = "http";
			int http = 0;
			if (helloAck != null) {
				agentConfig.apiKey = helloAck.agentApiKey;
				agentConfig.apiSecret = helloAck.agentApiSecret;
				agentConfig.server = agentUri;
				http = helloAck.http;
				scheme = agentConfig.server.getScheme();
			}
			if (externalHttpClient == null && 0 != (http & 2)) {
				// Need external HTTP client supplied by caller
				log.info("DcComms: Cannot connect to VideoManager: no externalHttpClient provided and connection does not support embedded HTTP");
				agentConfig.httpClient = null;
				agentConfig.attachmentListener = null;
				shutdownTcpRelay();
				return false;
			}

			if (externalHttpClient != null && 0 != (http & 1)) {
				// Caller provided HTTP client and tunnelling is available; either proxy through the local relay
				// or point the agent directly at the relay as a single endpoint
				if (tcpRelay == null) tcpRelay = new DcCommsTcpRelay(log, this);
				agentConfig.httpClient = externalHttpClient;
				agentConfig.attachmentListener = this;
				String hostAddr = InetAddress.getLoopbackAddress().getHostAddress();
				if (0 != (http & 4)) {
					log.info("DcComms: Using real " + scheme + " client + tunnel + proxy; host address = " + hostAddr);
					externalHttpClient.setupProxy(hostAddr, tcpRelay.getListenPort());
					agentConfig.singleEndpoint = false;
				} else {
					log.info("DcComms: Using real " + scheme + " client + direct tunnel; host address = " + hostAddr);
					externalHttpClient.setupProxy(null, 0);
					try {
						// In direct mode the agent's server becomes the loopback relay port, with
						// the scheme taken from the ack.
						agentConfig.server = new URI(scheme, (String) null, hostAddr, tcpRelay.getListenPort(), null, null, null);
					} catch (URISyntaxException e) {
						throw new IOException("Cannot setup agent URI", e);
					}
					agentConfig.singleEndpoint = true;
				}
			} else {
				// Use inbuilt client, which doesn't support TCP tunnelling
				log.info("DcComms: Using DC " + scheme + " client");
				agentConfig.httpClient = client;
				agentConfig.attachmentListener = null;
				agentConfig.singleEndpoint = false;
				if (0 == (http & 8)) {
					agentConfig.noUpgrade = true;
				}
				shutdownTcpRelay();
			}
			return true;
		}
	}

	@Override
	public void setAttachment(List<String> attached, List<String> detached) {
		// The stream is read once without the mutex and used only if it was present.
		MessageStream localStream = stream;
		if (localStream != null) {
			AttachMsg msg = new AttachMsg();
			msg.attached = attached;
			msg.detached = detached;
			localStream.sendAttach(msg);
		}
	}

	@Override
	public void setDeviceLocation(DevAgentDevice device, Long timestamp) {
		// The first argument reports whether a transport is present; dockingCount starts at 1 and
		// changes each time a transport arrives.
		device.setLocation(stream != null, dockingCount, helloAck != null ? helloAck.locationOpaque : null, timestamp);
	}

	@Override
	public void transportAvailable(final DevAgentCommsMessageStream messageStreamIf) {
		Runnable notify;
		synchronized (mutex) {
			dockingCount++;
			notify = closeMessageStream("transport reset");

			final MessageStream thisStream = new MessageStream(executor, log, messageStreamIf);
			stream = thisStream;
			thisStream.setListener(DevAgentCommsManagerImpl.this);
			thisStream.sendHello(computeMaxDelayAck());
			helloTimeout = executor.schedule(new Runnable() {
				@Override
				public void run() {
					handleTimeout(thisStream, "hello");
				}
			}, HELLO_TIMEOUT_SECS, TimeUnit.SECONDS);
		}
		if (notify != null) notify.run();
	}

	/**
	 * size is kept apart because the buffer's remaining count shrinks as it is read, while the ack
	 * must report the original size.
	 */
	private static class Chunk {
		ByteBuffer data;
		int size;

		public Chunk(ByteBuffer data, int size) {
			this.data = data;
			this.size = size;
		}
	}

	/**
	 * One TCP stream tunnelled with credit-based flow control. Writes queue data, sendMore sends
	 * frames while txWindow allows, and peer acks add credit. Received buffers are queued and
	 * given to one waiting reader, each acked as it is handed out. Only one read and one write may
	 * be outstanding.
	 */
	public class DevAgentCommsTunnelledSocketImpl implements TunnelledSocket {
		final int id;
		private boolean shutdown;
		private String error;
		private boolean closed;
		/**
		 * Bytes that may still be sent before more acks arrive.
		 */
		private int txWindow;
		/**
		 * Frame size, starting at 64 bytes (1024 / 16) and raised when the socket opens.
		 */
		private int txMaxPayload;
		private int txQueueBytes;
		private TunnelledSocket.ReadResultListener readListener;
		private TunnelledSocket.WriteResultListener pendingWriteListener;
		private ArrayDeque<ByteBuffer> txQueue;
		private ArrayDeque<ByteBuffer> rxData;
		private MessageStream txStream;
		/**
		 * Raised on each write, so a gather timer can tell whether newer data arrived after it was
		 * scheduled.
		 */
		private int writeIndex;
		/**
		 * When set, a final frame smaller than txMaxPayload may be sent.
		 */
		private boolean txGatherTimerExpired;
		/**
		 * Shutdown was asked for while data was queued; it is sent once the queue drains.
		 */
		private boolean txPendingShutdown;

		public DevAgentCommsTunnelledSocketImpl() {
			id = ID_ALLOCATOR.incrementAndGet();
			rxData = new ArrayDeque<>();
			txWindow = tunnelMaxWindow;
			txMaxPayload = 1024 / 16;
			txQueue = new ArrayDeque<>();
			txStream = stream;
			if (txStream == null) {
				closed = true;
				error = "no connection available";

			} else if (getExternalHttpClientMode().allowsExternalHttpClient()) {
				txStream.sendSocketOpen(id);
				// Want payload to be no larger than half the window so that at least 2 frames are pipelined.
				txMaxPayload = Math.min(stream.getMaxPayloadSize(), tunnelMaxWindow / 2);
			} else {
				closed = true;
				error = "tunnelled sockets not supported";
			}
		}

		/**
		 * The read listener is detached under the mutex and reissued outside it, so read decides
		 * again whether to give data, end of stream or an error.
		 */
		private void kickBlockedListeners(boolean kickRead, boolean kickTx) {
			TunnelledSocket.ReadResultListener rxCb = null;
			synchronized (mutex) {
				if (kickRead) {
					rxCb = readListener;
					readListener = null;
				}
			}
			if (rxCb != null) {
				read(rxCb);
			}
			if (kickTx) {
				sendMore();
			}
		}

		@Override
		public void close() {
			synchronized (mutex) {
				if (!closed) {
					closed = true;
					tunnelledSockets.remove(id);
					// Only the first local close sends a close frame; remote closes via
					// handleClosed send none.
					stream.sendSocketClose(id);
				}
			}
			kickBlockedListeners(true, true);
		}

		void handleRxData(ByteBuffer data) {
			synchronized (mutex) {
				rxData.add(data);
				// notifyAll wakes threads waiting on the mutex; asynchronous readers are reached
				// through kickBlockedListeners.
				if (rxData.size() == 1) {
					mutex.notifyAll();
				}
			}
			kickBlockedListeners(true, false);
		}

		void handleClosed(SocketErrMsg err) {
			synchronized (mutex) {
				if (!closed) {
					closed = true;
					if (err != null) {
						error = err.error;
					}
					tunnelledSockets.remove(id);
				}
			}
			kickBlockedListeners(true, true);
		}

		void handleStreamDead() {
			// The socket was already removed from the map by failInFlightRequests, so only its
			// state and listeners are updated here.
			synchronized (mutex) {
				if (!closed) {
					closed = true;
					error = "DC connection lost";
				}
			}
			kickBlockedListeners(true, true);
		}

		void handleTxAck(int rxBytes) {
			synchronized (mutex) {
				// The window grows by exactly the byte count the peer reports.
				txWindow += rxBytes;
			}
			sendMore();
		}

		@Override
		public void read(TunnelledSocket.ReadResultListener newReadListener) {
			String doError = null;
			boolean doClosed = false;
			ByteBuffer doData = null;
			synchronized (mutex) {
				if (readListener != null) {
					newReadListener.readError("Two reads issued at once");
				}
				doError = error;
				doClosed = closed;
				readListener = null;
				if (!doClosed && doError == null) {
					doData = rxData.poll();
					if (doData == null) {
						readListener = newReadListener;
					} else {
						stream.sendSocketAck(id, doData.remaining());
					}
				}
			}

			if (doError != null) {
				newReadListener.readError(doError);
			} else if (doClosed) {
				newReadListener.readEof();
			} else if (doData != null) {
				newReadListener.readData(doData);
			}
		}

		@Override
		public void shutdown() {
			synchronized (mutex) {
				if (!closed && !shutdown) {
					shutdown = true;
					if (txQueueBytes > 0) {
						txPendingShutdown = true;
					} else {
						stream.sendSocketShutdown(id);
					}
				}
			}
		}

		private void sendMore() {
			TunnelledSocket.WriteResultListener sendNotify = null;
			String doError;
			boolean doClosed;
			synchronized (mutex) {
				doError = error;
				doClosed = closed;
				if (doError != null || doClosed) {
					sendNotify = pendingWriteListener;
					pendingWriteListener = null;
				} else {
					// Frames go only while the window covers a full txMaxPayload, and a partial
					// frame only after the gather timer. E.g. with 16384 per frame and 20000
					// queued, 16384 is sent now and 3616 waits for more data or the timer.
					while (txQueueBytes > 0 && txWindow >= txMaxPayload && (txQueueBytes >= txMaxPayload || txGatherTimerExpired)) {
						int payloadBytes = Math.min(txQueueBytes, txMaxPayload);
						payloadBytes = Math.min(payloadBytes, txWindow);
						ByteBuffer peekBuf = txQueue.peek();
						ByteBuffer sendBuf;
						if (peekBuf.remaining() == payloadBytes) {
							// Common if callers write large amounts of data - send directly without reallocating
							sendBuf = peekBuf;
							txQueue.pop();
						} else if (peekBuf.remaining() <= payloadBytes) {
							// Gather input pieces in a combined output buffer
							sendBuf = ByteBuffer.allocate(payloadBytes);
							while (sendBuf.hasRemaining()) {
								// The last piece may be larger than the room left; only the needed
								// prefix is copied and that piece's position is advanced, so it
								// stays at the head of the queue.
								if (peekBuf.remaining() > sendBuf.remaining()) {
									int extra = sendBuf.remaining();
									ByteBuffer copy = peekBuf.slice();
									((Buffer) copy).limit(extra);
									sendBuf.put(copy);
									((Buffer) peekBuf).position(peekBuf.position() + extra);
									break;
								}
								sendBuf.put(peekBuf);
								txQueue.pop();
								peekBuf = txQueue.peek();
								if (peekBuf == null) break;
							}
							((Buffer) sendBuf).flip();
						} else {
							// Split caller buffer and send partial data
							sendBuf = peekBuf.slice();
							((Buffer) sendBuf).limit(payloadBytes);
							((Buffer) peekBuf).position(peekBuf.position() + payloadBytes);
						}
						txWindow -= payloadBytes;
						txQueueBytes -= payloadBytes;
						stream.sendSocketData(id, sendBuf);
					}

					// The write completes once less than tunnelMaxWindow is queued, not when all
					// of it is sent, so the caller can issue the next write early.
					if (pendingWriteListener != null && txQueueBytes < tunnelMaxWindow) {
						sendNotify = pendingWriteListener;
						pendingWriteListener = null;
						if (txQueueBytes > 0) {
							// Hold onto a small amount of data for a bit in case more arrives
							final int writeIndexSnapshot = writeIndex;
							// After 2 ms, if no write has happened since (writeIndex unchanged),
							// the partial frame is allowed and sendMore runs again.
							executor.schedule(new Runnable() {
								@Override
								public void run() {
									synchronized (mutex) {
										if (writeIndexSnapshot == writeIndex) {
											txGatherTimerExpired = true;
										}
									}
									if (txGatherTimerExpired) sendMore();
								}
							}, 2, TimeUnit.MILLISECONDS);
						}
					}

					// A deferred shutdown is sent only after the last queued byte.
					if (txPendingShutdown && txQueueBytes == 0) {
						stream.sendSocketShutdown(id);
						txPendingShutdown = false;
					}
				}
			}

			// Write callbacks run after the mutex is released.
			if (sendNotify != null) {
				if (doError != null) {
					sendNotify.writeFailed(doError);
				} else if (doClosed) {
					sendNotify.writeFailed("socket closed");
				} else {
					sendNotify.writeComplete();
				}
			}
		}

		@Override
		public void write(ByteBuffer buf, TunnelledSocket.WriteResultListener notifyComplete) {
			synchronized (mutex) {
				if (pendingWriteListener != null) {
					notifyComplete.writeFailed("Two write requests issued at once");
					return;
				}
				if (closed || error != null || shutdown) {
					// Closed locally or remotely
					notifyComplete.writeFailed(error != null ? error : "socket closed");
					return;
				} else {
					txQueue.add(buf);
					txQueueBytes += buf.remaining();
					pendingWriteListener = notifyComplete;
					writeIndex++;
					txGatherTimerExpired = false;
				}
			}
			sendMore();
		}

		@Override
		public int getSuggestedWriteSize() {
			int ngrams = txMaxPayload;
			int extra = ngrams - (txQueueBytes % ngrams);
			if (extra != ngrams) ngrams += extra;
			return ngrams;
		}
	}

	/**
	 * Built-in client whose requests travel over the message stream; proxy settings are ignored.
	 */
	private class HttpClientImpl implements DevAgentHttpClient {
		@Override
		public void setupProxy(String host, int port) {
			// NOP
		}

		@Override
		public DevAgentHttpClient.HttpRequest createRequest(URI uri, int timeoutMs, DevAgentHttpClient.HttpRequestListener listener) {
			// Each call makes a request with a new id; nothing is sent until a method such as
			// getJson or putFile is called.
			return new RequestImpl(uri, timeoutMs, listener);
		}
	}
}
