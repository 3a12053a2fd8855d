package com.lorrevel.devagent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import app.settings.AppSettings;

import com.albenex.devAgent.DevAgent;
import com.albenex.devAgent.DevAgentConfig;
import com.albenex.devAgent.DevAgentFactory;
import com.albenex.devAgent.DevAgentListener;
import com.albenex.devAgent.impl.Util;
import com.google.gson.JsonObject;
import com.lorrevel.dock.DockController;
import com.lorrevel.dock.network.DockManager;
import com.orm.SugarContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import stubs.vault.VaultServer;

/** The Wi-Fi dock's agent against the video-vault stand-in, one test for each of its tasks. */
@RunWith(RobolectricTestRunner.class)
public class EVNetworkAgentTest {
    private static final String KEY = "dock-key";
    private static final String SECRET = "dock-secret";
    private static final long WAIT_MS = 10000;

    private VaultServer server;
    private EVNetworkAgent agent;
    private File fix;
    private String did;

    @Before
    public void setUp() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "3f9a2c7d41e8b605");
        SugarContext.init(RuntimeEnvironment.getApplication()); // as the dock managers do before they start the agent
        server = new VaultServer(KEY, SECRET);
        File dir = new File(AppSettings.getArchiveLocation(), "location");
        dir.mkdirs();
        fix = new File(dir, "2026_01_01__10_00_00.fix");
        Files.write(fix.toPath(), "51.5,-0.1".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        if (agent != null) agent.stop();
        server.stop();
    }

    /**
     * Waits for the agent to register, assigns the device to an operator (the configuration that
     * carries the server's key), then waits until the device has authenticated the server and
     * reported the fix file.
     */
    private void awaitConnected() throws Exception {
        did = server.await(() -> server.agents.isEmpty() ? null : server.agents.keySet().iterator().next(), WAIT_MS);
        assertNotNull("agent registered", did);
        assertEquals("UNCONFIGURED", server.await(() -> server.deviceStates.get(did), WAIT_MS));
        awaitResponse(server.assign(did, "jdoe", "Jane Doe", false));
        assertTrue("files reported", server.await(() -> server.files.containsKey(did) && server.files.get(did).contains(fix.getName()), WAIT_MS));
        assertEquals("CONNECTED", server.deviceStates.get(did));
    }

    private void startAgent() throws Exception {
        agent = new EVNetworkAgent(server.url(), KEY, SECRET);
        agent.start();
        awaitConnected();
    }

    private JsonObject awaitResponse(int id) throws InterruptedException {
        JsonObject response = server.await(() -> server.responses.get(id), WAIT_MS);
        assertNotNull("command answered", response);
        return response;
    }

    @Test
    public void dockManagerStartLogsInAuthenticatesRegistersAndReportsFiles() throws Exception {
        ReflectionHelpers.setStaticField(DockManager.class, "instance", null); // one controller a process: start as a new one
        DockController dock = DockManager.create(server.url(), KEY, SECRET);
        dock.startDockProcess();
        try {
            awaitConnected();
            assertEquals("jdoe", Util.getOperatorInfo(AppSettings.getDevAgentAssignmentConfig()).userName);
            assertTrue(server.agents.get(did).toString().contains("upload_file"));
        } finally {
            dock.stopDockProcess();
        }
    }

    @Test
    public void deleteFileRemovesIt() throws Exception {
        startAgent();
        JsonObject command = new JsonObject();
        command.addProperty("file", fix.getName());
        assertTrue(awaitResponse(server.queueCommand(did, "DELETE_FILE", command)).get("success").getAsBoolean());
        assertFalse(fix.exists());
        assertTrue(server.await(() -> !server.files.get(did).contains(fix.getName()), WAIT_MS));
    }

    @Test
    public void uploadPutsFileOnServer() throws Exception {
        startAgent();
        JsonObject command = new JsonObject();
        command.addProperty("file", fix.getName());
        command.addProperty("url", "/api/uploads/" + fix.getName());
        server.queueCommand(did, "UPLOAD", command);
        byte[] uploaded = server.await(() -> server.uploads.get("/api/uploads/" + fix.getName()), WAIT_MS);
        assertArrayEquals(Files.readAllBytes(fix.toPath()), uploaded);
    }

    @Test
    public void uploadResumesFromTheGivenOffset() throws Exception {
        startAgent();
        JsonObject command = new JsonObject();
        command.addProperty("file", fix.getName());
        command.addProperty("offset", 5);
        command.addProperty("url", "/api/uploads/rest");
        server.queueCommand(did, "UPLOAD", command);
        byte[] uploaded = server.await(() -> server.uploads.get("/api/uploads/rest"), WAIT_MS);
        assertEquals("-0.1", new String(uploaded, StandardCharsets.UTF_8));
    }

    @Test
    public void upgradeWritesTheServedImage() throws Exception {
        startAgent();
        byte[] image = "upgrade image".getBytes(StandardCharsets.UTF_8);
        server.queueUpgrade(did, image);
        File apk = new File(AAIFileAgent.PATH_UPGRADE_APK);
        for (int i = 0; i < 100 && apk.length() < image.length; i++) Thread.sleep(100);
        assertArrayEquals(image, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void clockSyncReturnsOffset() throws Exception {
        DevAgentConfig config = new DevAgentConfig();
        config.did = "clock";
        config.apiKey = KEY;
        config.apiSecret = SECRET;
        config.server = URI.create(server.url());
        config.httpClient = new AAIDevAgentHttpClient(true, null);
        LinkedBlockingQueue<Long> offsets = new LinkedBlockingQueue<>();
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
        DevAgent clock = DevAgentFactory.createAgent(executor, AAIFileAgent.LOG, new DevAgentListener() {
            public void agentConnected() { }
            public void agentConnecting() { }
            public void agentDisconnected() { }
        });
        clock.configure(config);
        clock.start();
        assertNotNull(server.await(() -> server.agents.get("clock"), WAIT_MS));
        clock.measureClockDiscrepancy(offset -> offsets.add(offset == null ? Long.MIN_VALUE : offset));
        assertEquals(Long.valueOf(0), offsets.poll(WAIT_MS, TimeUnit.MILLISECONDS));

        // a later reply from the same host sets only its own cookie (the operator login's csrfToken):
        // the session cookie is still sent, so the next sync is not refused
        server.addOperator("jdoe", "Jane Doe", "secret");
        LinkedBlockingQueue<Integer> statuses = new LinkedBlockingQueue<>();
        config.httpClient.createRequest(URI.create(server.url() + "/api/account/login"), (int) WAIT_MS, (request, status, error) -> statuses.add(status))
                .postJson("{\"userName\":\"jdoe\",\"password\":\"secret\"}");
        assertEquals(Integer.valueOf(200), statuses.poll(WAIT_MS, TimeUnit.MILLISECONDS));
        clock.measureClockDiscrepancy(offset -> offsets.add(offset == null ? Long.MIN_VALUE : offset));
        assertEquals(Long.valueOf(0), offsets.poll(WAIT_MS, TimeUnit.MILLISECONDS));
        clock.stop();
        executor.shutdownNow();
    }
}
