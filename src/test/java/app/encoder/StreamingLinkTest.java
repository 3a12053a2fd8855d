package app.encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.stream.config.EncodingProfile;
import app.stream.config.ServerConfig;

import com.lorrevel.encoderlogic.service.BandwidthProfile;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The encoder's streaming link reaches a server on 127.0.0.1 and reports each link state to its
 * control listener; a server that refuses the link is reported unreachable. Bandwidths and bit rates
 * are in bit/s, which the settings pages show divided by 1000 as kbps.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamingLinkTest {

    @Test
    public void linkConnectsAndReportsState() throws Exception {
        LinkedBlockingQueue<Encoder.ConnectionState> states = new LinkedBlockingQueue<>();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Encoder encoder = EncoderImpl.getInstance();
            encoder.setControlListener(new EncoderControl() {
                @Override
                public void onStateChanged(Encoder.ConnectionState state, Encoder.ErrorState error, boolean encrypted) {
                    states.add(state);
                }
            });
            encoder.setCredentials(new ServerConfig("127.0.0.1:" + server.getLocalPort(), "encoder", "secret", false));
            assertTrue(encoder.start());

            try (Socket accepted = server.accept()) {
                assertEquals(Encoder.ConnectionState.STATE_CONNECTING, states.poll(10, TimeUnit.SECONDS));
                assertEquals(Encoder.ConnectionState.STATE_CONNECTED, states.poll(10, TimeUnit.SECONDS));
                assertEquals(Encoder.ConnectionState.STATE_CONNECTED, encoder.getLinkState());
            }
            encoder.stop();
            encoder.release();
            assertEquals(Encoder.ConnectionState.STATE_DISCONNECTED, encoder.getLinkState());
            encoder.setCredentials(new ServerConfig("", "", "", false));
        }
    }

    @Test
    public void bandwidthsAndBitRateAreInBitsPerSecond() {
        Encoder encoder = EncoderImpl.getInstance();
        EncodingProfile profile = encoder.getCurrentProfile();
        assertTrue(profile.getMaxBandwidth() / 1000 >= 100 && profile.getChannelBandwidth() / 1000 >= 100);
        for (BandwidthProfile preset : encoder.getBandwidthConfig().getProfiles()) {
            assertTrue(preset.getMaxBandwidth() / 1000 >= 100 && preset.getChannelCapacity() / 1000 >= 100);
        }
        // the recording page's bit-rate field takes 100 to 10000 kbit/sec
        assertTrue(encoder.getArchiveProfile().getBitRate() / 1000 >= 100);
    }

    @Test
    public void reportsAServerThatRefusesTheLinkAsUnreachable() throws Exception {
        Encoder encoder = EncoderImpl.getInstance();
        encoder.setControlListener(null);
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        encoder.setCredentials(new ServerConfig("127.0.0.1:" + port, "camera", "secret", false));
        encoder.start();
        for (int i = 0; i < 50 && encoder.getErrorState() != Encoder.ErrorState.STATE_UNREACHABLE; i++) Thread.sleep(100);
        Encoder.ConnectionState state = encoder.getLinkState();
        Encoder.ErrorState error = encoder.getErrorState();
        encoder.stop();
        assertEquals(Encoder.ConnectionState.STATE_DISCONNECTED, state);
        assertEquals(Encoder.ErrorState.STATE_UNREACHABLE, error);
    }
}
