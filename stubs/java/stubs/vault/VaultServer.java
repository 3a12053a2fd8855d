/*
 * Stand-in for the video-vault / device-management server (not available): a plain HTTP server on
 * 127.0.0.1 (com.sun.net.httpserver) with the endpoints that the device agent (com.albenex.devAgent)
 * and the dock's WifiApiClient call. It keeps what it is sent: agents registered, device statuses,
 * the files each device reports, command responses, uploaded files and operator assignments, and
 * hands each agent the commands queued for it through the event long-poll, and the firmware image
 * that an upgrade command names. Run by tests and by the README's start; settings point the app at url().
 */
package stubs.vault;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class VaultServer {
    private static final String REALM = "vault";
    private static final long POLL_HOLD_MS = 20000;

    private final HttpServer server;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final String apiKey;
    private final String apiSecret;
    private final KeyPair key;
    private final Set<String> nonces = new HashSet<>();
    private final Set<String> sessions = new HashSet<>();
    private final Set<String> csrfTokens = new HashSet<>();
    private final Map<String, String[]> operators = new HashMap<>();
    private final Map<String, String> feedAgents = new HashMap<>();
    private final Map<String, List<JsonArray>> events = new HashMap<>();
    /** Per feed, the agent's events before its event 1: those acknowledged on earlier feeds, not replayed. */
    private final Map<String, Integer> feedBase = new HashMap<>();
    /** Per agent, how many of its events it has polled past. */
    private final Map<String, Integer> acknowledged = new HashMap<>();
    /** Firmware images that upgrade commands name, by image id. */
    private final Map<String, byte[]> firmware = new ConcurrentHashMap<>();
    private int nextFeedId = 1;
    private int nextCommandId = 1;
    private boolean stopped;

    /** Agents registered, by agent id. */
    public final Map<String, JsonObject> agents = new HashMap<>();
    /** Last status reported for each device (CONNECTED, UNCONFIGURED, ...). */
    public final Map<String, String> deviceStates = new HashMap<>();
    /** Files each device has reported and not deleted, by device id. */
    public final Map<String, Set<String>> files = new HashMap<>();
    /** Command responses, by command id. */
    public final Map<Integer, JsonObject> responses = new HashMap<>();
    /** Bodies PUT to the server, by path. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** Operator name assigned to each device id. */
    public final Map<String, String> assignments = new HashMap<>();

    public VaultServer(String apiKey, String apiSecret) throws Exception {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        key = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(threads);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                reply(exchange, 500, "{\"error\":\"" + e + "\"}");
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** Runs the stand-in alone: VaultServer <apiKey> <apiSecret>; prints its address. */
    public static void main(String[] args) throws Exception {
        System.out.println(new VaultServer(args[0], args[1]).url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        synchronized (this) {
            stopped = true;
            notifyAll();
        }
        server.stop(0);
        threads.shutdownNow();
    }

    public synchronized void addOperator(String name, String displayName, String password) {
        operators.put(name, new String[] {displayName, password});
    }

    /**
     * The key the server proves itself with: {fingerprint, publicKeyText, description}, where
     * publicKeyText is the Base64 ssh-rsa blob of the public key.
     */
    public JsonObject shareableKey() throws Exception {
        RSAPublicKey pub = (RSAPublicKey) key.getPublic();
        byte[] type = "ssh-rsa".getBytes(StandardCharsets.ISO_8859_1);
        byte[] e = pub.getPublicExponent().toByteArray();
        byte[] n = pub.getModulus().toByteArray();
        ByteBuffer blob = ByteBuffer.allocate(12 + type.length + e.length + n.length);
        blob.putInt(type.length).put(type).putInt(e.length).put(e).putInt(n.length).put(n);
        JsonObject shareable = new JsonObject();
        shareable.addProperty("fingerprint", new BigInteger(1, MessageDigest.getInstance("MD5").digest(blob.array())).toString(16));
        shareable.addProperty("publicKeyText", Base64.getEncoder().encodeToString(blob.array()));
        shareable.addProperty("description", "vault server key");
        return shareable;
    }

    /**
     * Queues a command for the agent of device did; fields are added to {id, type, did}.
     * Returns the command id.
     */
    public synchronized int queueCommand(String did, String type, JsonObject fields) {
        JsonObject command = fields == null ? new JsonObject() : fields.deepCopy();
        int id = nextCommandId++;
        command.addProperty("id", id);
        command.addProperty("type", type);
        command.addProperty("did", did);
        JsonArray batch = new JsonArray();
        batch.add(command);
        events.computeIfAbsent(did, k -> new ArrayList<>()).add(batch);
        notifyAll();
        return id;
    }

    /** Queues UPGRADE_FIRMWARE for the agent of device did, which downloads image. Returns the command id. */
    public synchronized int queueUpgrade(String did, byte[] image) {
        String imageId = "image" + nextCommandId;
        firmware.put(imageId, image);
        JsonObject fields = new JsonObject();
        fields.addProperty("upgradeImageId", imageId);
        return queueCommand(did, "UPGRADE_FIRMWARE", fields);
    }

    /**
     * Records the operator on the device and sends the device its new configuration: the
     * assignment, with the server's key so that the device can authenticate the server.
     */
    public synchronized int assign(String did, String name, String displayName, boolean autoReassign) throws Exception {
        assignments.put(did, name);
        JsonObject operator = new JsonObject();
        operator.addProperty("name", name);
        operator.addProperty("displayName", displayName);
        JsonObject assignment = new JsonObject();
        assignment.add("operator", operator);
        assignment.addProperty("autoReassignEnabled", autoReassign);
        return queueConfiguration(did, assignment);
    }

    private int queueConfiguration(String did, JsonObject assignment) throws Exception {
        JsonObject configuration = new JsonObject();
        configuration.addProperty("shortId", did);
        configuration.add("assignment", assignment);
        configuration.add("shareableKey", shareableKey());
        JsonObject fields = new JsonObject();
        fields.add("deviceConfiguration", configuration);
        return queueCommand(did, "UPDATE_DEVICE_CONFIGURATION", fields);
    }

    /** Waits up to ms for check to give a value other than null or false, and returns it. */
    public synchronized <T> T await(Supplier<T> check, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        T value;
        while (((value = check.get()) == null || Boolean.FALSE.equals(value)) && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return value;
    }

    private void handle(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        Matcher m;
        if (path.equals("/api/account/auth")) {
            login(ex);
        } else if (path.equals("/api/account/login")) {
            operatorLogin(ex, parse(body));
        } else if ((m = Pattern.compile("/api/devices/d/([^/]+)/(assign|return)").matcher(path)).matches()) {
            if (!csrfTokens.contains(ex.getRequestHeaders().getFirst("X-Pss-Csrf-Token"))) {
                reply(ex, 403, "{}");
            } else if (m.group(2).equals("assign")) {
                JsonObject request = parse(body);
                JsonObject operator = request.getAsJsonObject("operator");
                String name = operator.get("name").getAsString();
                String[] known = operators.get(name);
                assign(m.group(1), name, known != null ? known[0] : name,
                        request.has("autoReassign") && request.get("autoReassign").getAsBoolean());
                reply(ex, 200, "{}");
            } else {
                synchronized (this) {
                    assignments.remove(m.group(1));
                    queueConfiguration(m.group(1), new JsonObject());
                }
                reply(ex, 200, "{}");
            }
        } else if (!hasSession(ex)) {
            reply(ex, 401, "{}");
        } else if (path.equals("/api/time/sync")) {
            long received = System.currentTimeMillis();
            JsonObject sync = parse(body);
            sync.addProperty("t1", received);
            sync.addProperty("t2", System.currentTimeMillis());
            reply(ex, 200, sync.toString());
        } else if (path.equals("/api/external/serverauth")) {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key.getPrivate());
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(parse(body).get("challenge").getAsString()));
            JsonObject answer = new JsonObject();
            answer.addProperty("response", new String(plain, StandardCharsets.UTF_8));
            reply(ex, 200, answer.toString());
        } else if (path.equals("/api/external/register")) {
            JsonObject agent = parse(body);
            synchronized (this) {
                agents.put(agent.get("agentId").getAsString(), agent);
                notifyAll();
            }
            reply(ex, 200, "{\"interfaceVersion\":{\"features\":[\"clock_sync\"]}}");
        } else if (path.equals("/api/feeds")) {
            synchronized (this) {
                reply(ex, 200, "{\"feedId\":\"f" + nextFeedId++ + "\"}");
            }
        } else if (path.equals("/api/external/subscribe")) {
            JsonObject subscription = parse(body);
            synchronized (this) {
                feedAgents.put(subscription.get("feedId").getAsString(), subscription.get("agentId").getAsString());
                feedBase.put(subscription.get("feedId").getAsString(), acknowledged.getOrDefault(subscription.get("agentId").getAsString(), 0));
            }
            reply(ex, 200, "{}");
        } else if ((m = Pattern.compile("/api-feeds/([^/]+)/events/(\\d+)").matcher(path)).matches()) {
            reply(ex, 200, poll(m.group(1), Integer.parseInt(m.group(2))));
        } else if ((m = Pattern.compile("/api/external/firmware/([^/]+)/[^/]+").matcher(path)).matches() && firmware.containsKey(m.group(1))) {
            reply(ex, 200, "application/octet-stream", firmware.get(m.group(1)));
        } else if (path.equals("/api/external/status")) {
            status(parse(body));
            reply(ex, 200, "{}");
        } else if (method.equals("PUT")) {
            synchronized (this) {
                uploads.put(path, body);
                notifyAll();
            }
            reply(ex, 200, "{}");
        } else {
            reply(ex, 404, "{}");
        }
    }

    /** HTTP Digest (RFC 2617, qop auth) with the api key and secret; a session cookie on success. */
    private void login(HttpExchange ex) throws Exception {
        Map<String, String> auth = new HashMap<>();
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.startsWith("Digest ")) {
            Matcher m = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))").matcher(header.substring(7));
            while (m.find()) {
                auth.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
            }
        }
        String ha1 = md5(apiKey + ":" + REALM + ":" + apiSecret);
        String ha2 = md5(ex.getRequestMethod() + ":" + auth.get("uri"));
        String expected = auth.containsKey("qop")
                ? md5(ha1 + ":" + auth.get("nonce") + ":" + auth.get("nc") + ":" + auth.get("cnonce") + ":" + auth.get("qop") + ":" + ha2)
                : md5(ha1 + ":" + auth.get("nonce") + ":" + ha2);
        synchronized (this) {
            if (apiKey.equals(auth.get("username")) && nonces.contains(auth.get("nonce")) && expected.equals(auth.get("response"))) {
                String session = UUID.randomUUID().toString();
                sessions.add(session);
                ex.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
                reply(ex, 200, "{\"success\":true}");
                return;
            }
            String nonce = UUID.randomUUID().toString();
            nonces.add(nonce);
            ex.getResponseHeaders().add("WWW-Authenticate", "Digest realm=\"" + REALM + "\", qop=\"auth\", nonce=\"" + nonce + "\"");
        }
        reply(ex, 401, "{}");
    }

    /** The dock's operator login: {userName, password}; a csrfToken cookie on success. */
    private synchronized void operatorLogin(HttpExchange ex, JsonObject request) throws IOException {
        String[] operator = operators.get(request.get("userName").getAsString());
        boolean success = operator != null && operator[1].equals(request.get("password").getAsString());
        if (success) {
            String token = UUID.randomUUID().toString();
            csrfTokens.add(token);
            ex.getResponseHeaders().add("Set-Cookie", "csrfToken=" + token + "; Path=/");
        }
        reply(ex, 200, "{\"success\":" + success + ",\"badName\":" + (operator == null) + ",\"noPermission\":false}");
    }

    private synchronized boolean hasSession(HttpExchange ex) {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        Matcher m = Pattern.compile("session=([^;\\s]+)").matcher(cookies == null ? "" : cookies);
        return m.find() && sessions.contains(m.group(1));
    }

    /**
     * Holds the poll until events from nextId on are queued for the feed's agent, or POLL_HOLD_MS.
     * Asking for nextId acknowledges the feed's events before it.
     */
    private synchronized String poll(String feedId, int nextId) throws InterruptedException {
        List<JsonArray> queued = events.computeIfAbsent(feedAgents.get(feedId), k -> new ArrayList<>());
        int base = feedBase.getOrDefault(feedId, 0);
        acknowledged.put(feedAgents.get(feedId), base + nextId - 1);
        long end = System.currentTimeMillis() + POLL_HOLD_MS;
        while (queued.size() - base < nextId && !stopped && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        JsonObject data = new JsonObject();
        for (int id = nextId; id <= queued.size() - base; id++) {
            JsonObject event = new JsonObject();
            event.add("agentCommands", queued.get(base + id - 1));
            data.add(Integer.toString(id), event);
        }
        JsonObject set = new JsonObject();
        set.addProperty("id", nextId);
        set.addProperty("nextId", Math.max(nextId, queued.size() - base + 1));
        set.add("data", data);
        return set.toString();
    }

    private synchronized void status(JsonObject status) {
        for (JsonElement element : array(status, "deviceStatuses")) {
            JsonObject device = element.getAsJsonObject();
            String did = device.get("did").getAsString();
            Set<String> known = files.computeIfAbsent(did, k -> new HashSet<>());
            if (device.has("status")) {
                deviceStates.put(did, device.get("status").getAsString());
            }
            for (JsonElement file : array(device, "discoveredFiles")) {
                known.add(file.getAsJsonObject().get("deviceFile").getAsString());
            }
            for (JsonElement file : array(device, "deletedFiles")) {
                known.remove(file.getAsString());
            }
        }
        for (JsonElement response : array(status, "commandResponses")) {
            responses.put(response.getAsJsonObject().get("id").getAsInt(), response.getAsJsonObject());
        }
        notifyAll();
    }

    private static JsonArray array(JsonObject object, String name) {
        return object.has(name) && object.get(name).isJsonArray() ? object.getAsJsonArray(name) : new JsonArray();
    }

    private static JsonObject parse(byte[] body) {
        JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static void reply(HttpExchange ex, int status, String json) throws IOException {
        reply(ex, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
    }

    private static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.ISO_8859_1))));
    }
}
