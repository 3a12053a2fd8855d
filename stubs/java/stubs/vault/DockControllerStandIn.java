/*
 * Stand-in for the USB dock controller (a device, not available): it answers the device's message
 * stream (com.albenex.devAgentComms, framed by the project's own MessageStream) with HELLO_ACK,
 * giving the agent the server's address, api key and secret, and carries out each HTTP request sent
 * over the stream against that server (VaultServer), with OkHttp and okhttp-digest.
 * It is joined to the app through the accessory's file descriptor: attach(path) makes a
 * pseudo-terminal (util-linux `script`, set raw) and links path to its device end, so that the file
 * Robolectric's UsbManager.openAccessory opens at path carries the USB transfers both ways.
 */
package stubs.vault;

import com.albenex.devAgent.DevAgentLogger;
import com.albenex.devAgentComms.DevAgentCommsMessageStream;
import com.albenex.devAgentComms.DevAgentCommsMessageStreamListener;
import com.albenex.devAgentComms.impl.MessageStream;
import com.albenex.devAgentComms.impl.MessageStreamListener;
import com.albenex.devAgentComms.impl.dto.AttachMsg;
import com.albenex.devAgentComms.impl.dto.HelloAckMsg;
import com.albenex.devAgentComms.impl.dto.HelloMsg;
import com.albenex.devAgentComms.impl.dto.HttpResponseMsg;
import com.albenex.devAgentComms.impl.dto.NewHttpRequestMsg;
import com.albenex.devAgentComms.impl.dto.SocketErrMsg;
import com.burgstaller.okhttp.digest.Credentials;
import com.burgstaller.okhttp.digest.DigestAuthenticator;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DockControllerStandIn implements DevAgentCommsMessageStream, MessageStreamListener {
    private final String server;
    private final String apiKey;
    private final String apiSecret;
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(4);
    private final Map<Integer, NewHttpRequestMsg> requests = new HashMap<>();
    private final Map<Integer, ByteArrayOutputStream> bodies = new HashMap<>();
    private final Map<String, List<Cookie>> cookies = new HashMap<>();
    private final OkHttpClient client;
    private Process pty;
    private DataOutputStream toDevice;
    private DevAgentCommsMessageStreamListener listener;

    public DockControllerStandIn(String server, String apiKey, String apiSecret) {
        this.server = server;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        client = new OkHttpClient.Builder().readTimeout(70, TimeUnit.SECONDS).cookieJar(new CookieJar() {
            @Override
            public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
                cookies.put(url.host(), list);
            }

            @Override
            public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> list = cookies.get(url.host());
                return list != null ? list : new ArrayList<>();
            }
        }).build();
    }

    /** Links path to a new raw pseudo-terminal and starts serving the stream that comes over it. */
    public void attach(Path path) throws IOException {
        pty = new ProcessBuilder("script", "-q", "-c", "stty raw -echo -iexten; tty; exec sleep 86400", "/dev/null").start();
        ScheduledFuture<?> watchdog = executor.schedule(pty::destroy, 10, TimeUnit.SECONDS); // no terminal: read() ends
        DataInputStream fromDevice = new DataInputStream(pty.getInputStream());
        toDevice = new DataOutputStream(pty.getOutputStream());
        StringBuilder tty = new StringBuilder();
        for (int c; (c = fromDevice.read()) != '\n'; ) {
            if (c < 0) throw new IOException("no pseudo-terminal: " + tty);
            if (c != '\r') tty.append((char) c);
        }
        watchdog.cancel(false);
        Files.createDirectories(path.getParent());
        Files.deleteIfExists(path);
        Files.createSymbolicLink(path, Paths.get(tty.toString().trim()));
        MessageStream stream = new MessageStream(executor, new DevAgentLogger() {
            public void error(String line) { System.err.println("DC: " + line); }
            public void info(String line) { }
            public void trace(String line) { }
            public void error(Throwable t, String message) { System.err.println("DC: " + message + ": " + t); }
        }, this);
        stream.setListener(this);
        Thread reader = new Thread(() -> {
            try {
                for (;;) {
                    byte[] frame = new byte[fromDevice.readInt()];
                    fromDevice.readFully(frame);
                    listener.receivedMessage(ByteBuffer.wrap(frame));
                }
            } catch (IOException e) {
                listener.streamDisconnected(e.toString());
            }
        }, "DockControllerStandIn");
        reader.setDaemon(true);
        reader.start();
    }

    // DevAgentCommsMessageStream: the USB side, a 4-byte big-endian length before each frame

    @Override
    public void setListener(DevAgentCommsMessageStreamListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMaxMessageSize() {
        return 0x40000;
    }

    @Override
    public int getMaxUsbRxTransferSize() {
        return 0x4000;
    }

    @Override
    public synchronized void sendData(ByteBuffer buffer) {
        try {
            toDevice.writeInt(buffer.remaining());
            toDevice.write(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
            toDevice.flush();
        } catch (IOException e) {
            System.err.println("DC: write failed: " + e);
        }
    }

    @Override
    public void close() {
        if (pty != null) pty.destroy();
        executor.shutdownNow();
    }

    // MessageStreamListener: what the device sends

    @Override
    public void handleHello(MessageStream stream, HelloMsg hello) {
        HelloAckMsg ack = new HelloAckMsg();
        ack.protocolVersion = MessageStream.PROTOCOL_VERSION;
        ack.helloSeq = hello.helloSeq;
        ack.agentApiKey = apiKey;
        ack.agentApiSecret = apiSecret;
        ack.agentServer = server;
        ack.http = HelloAckMsg.HTTP_STREAM_GET | HelloAckMsg.ALLOW_NOOP;
        stream.sendHelloAck(ack);
    }

    @Override
    public synchronized void handleNewHttpRequest(MessageStream stream, int id, NewHttpRequestMsg msg) {
        requests.put(id, msg);
        bodies.put(id, new ByteArrayOutputStream());
        if (msg.contentLength == 0) {
            forward(stream, id);
        }
    }

    @Override
    public synchronized void handleRequestPayload(MessageStream stream, int id, ByteBuffer buffer, boolean eos) {
        ByteArrayOutputStream body = bodies.get(id);
        if (body == null) return;
        int count = buffer.remaining();
        body.write(buffer.array(), buffer.arrayOffset() + buffer.position(), count);
        if ("PUT".equals(requests.get(id).method)) {
            stream.sendHttpPayloadAck(id, count);
        }
        if (eos) {
            forward(stream, id);
        }
    }

    @Override
    public synchronized void handleRequestAbort(MessageStream stream, int id) {
        requests.remove(id);
        bodies.remove(id);
    }

    /** Runs the request against the server off the receive thread, and sends the answer back. */
    private void forward(MessageStream stream, int id) {
        NewHttpRequestMsg msg = requests.remove(id);
        byte[] body = bodies.remove(id).toByteArray();
        executor.execute(() -> {
            HttpResponseMsg answer = new HttpResponseMsg();
            byte[] payload = null;
            try {
                OkHttpClient http = client;
                if (msg.user != null) {
                    http = client.newBuilder().authenticator(new DigestAuthenticator(new Credentials(msg.user, msg.password))).build();
                }
                MediaType type = MediaType.parse(msg.contentType != null ? msg.contentType : "application/octet-stream");
                Request.Builder request = new Request.Builder().url(msg.uri)
                        .method(msg.method, msg.method.equals("GET") ? null : RequestBody.create(type, body));
                if (msg.accept != null) request.header("Accept", msg.accept);
                try (Response response = http.newCall(request.build()).execute()) {
                    answer.status = response.code();
                    if (msg.streamResponse) {
                        payload = response.body().bytes();
                        answer.stream = true;
                        answer.length = (long) payload.length;
                    } else {
                        answer.json = response.body().string();
                    }
                }
            } catch (Exception e) {
                answer.status = -1;
                answer.error = e.toString();
            }
            stream.sendHttpResponse(id, answer);
            if (payload != null && answer.status >= 200 && answer.status <= 299) {
                stream.sendHttpRequestPayload(id, ByteBuffer.wrap(payload), true);
            }
        });
    }

    @Override
    public void handleDisconnected(MessageStream stream, String reason) {
    }

    @Override
    public void handleAttach(MessageStream stream, AttachMsg attachMsg) {
    }

    @Override
    public void handleHelloAck(MessageStream stream, HelloAckMsg helloAckMsg) {
    }

    @Override
    public void handleHttpResponse(MessageStream stream, int id, HttpResponseMsg msg) {
    }

    @Override
    public void handlePayloadAck(MessageStream stream, int id, int count) {
    }

    @Override
    public void handleSocketAck(MessageStream stream, int id, int count) {
    }

    @Override
    public void handleSocketClose(MessageStream stream, int id) {
    }

    @Override
    public void handleSocketData(MessageStream stream, int id, ByteBuffer buffer) {
    }

    @Override
    public void handleSocketError(MessageStream stream, int id, SocketErrMsg msg) {
    }

    @Override
    public void handleSocketOpen(MessageStream stream, int id) {
    }

    @Override
    public void handleSocketShutdown(MessageStream stream, int id) {
    }
}
