package app.logging;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void remoteLoggingReadsItsHostFromTheAppsOwnFolder() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            File config = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "remote_log_config.txt");
            config.getParentFile().mkdirs();
            Files.write(config.toPath(), (server.getInetAddress().getHostAddress() + "," + server.getLocalPort()).getBytes(StandardCharsets.UTF_8));
            Logger.configure("remote-test", Logger.LogLevel.LOG_INFO, false);
            try (Socket client = server.accept()) {
                Logger.info("RemoteTest", "sent to the log host");
                client.setSoTimeout(10000);
                BufferedReader lines = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = lines.readLine()) != null && !line.contains("sent to the log host")) { }
                assertTrue(line != null);
            } finally {
                Logger.reset();
            }
        }
    }
}
