package com.lorrevel.frameconverter;

import android.graphics.ImageFormat;

import app.camera.frame.PlanarFrame;
import app.camera.frame.SourceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FrameConverterHostTest {

    @Test
    public void turnsYv12CameraFramesIntoI420() throws Exception {
        // 4x2 YV12: the Y plane, then V (8, 9), then U (10, 11); the stride carries a 90 degree turn
        byte[] yv12 = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        BlockingQueue<PlanarFrame> decoded = new LinkedBlockingQueue<>();
        FrameConverterHost host = new FrameConverterHost();
        host.setListener((format, frame) -> decoded.add(frame));

        host.handleFrame(new PlanarFrame(yv12, 4, 2, ImageFormat.YV12, 90, 0, false, (short) 0, SourceType.INTERNAL_CAMERA));
        PlanarFrame frame = decoded.poll(5, TimeUnit.SECONDS);
        // the same frame whose stride is its row width, no turn: the size and the rows stay as they are
        host.handleFrame(new PlanarFrame(yv12, 4, 2, ImageFormat.YV12, 4, 0, false, (short) 0, SourceType.INTERNAL_CAMERA));
        PlanarFrame unturned = decoded.poll(5, TimeUnit.SECONDS);
        host.stop();

        assertEquals(2, frame.getWidth());
        assertEquals(4, frame.getHeight());
        assertArrayEquals(new byte[] {4, 0, 5, 1, 6, 2, 7, 3, 10, 11, 8, 9}, frame.getData());
        assertEquals(4, unturned.getWidth());
        assertEquals(2, unturned.getHeight());
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 10, 11, 8, 9}, unturned.getData());
    }
}
