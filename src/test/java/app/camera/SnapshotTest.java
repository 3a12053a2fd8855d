package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.exifinterface.media.ExifInterface;

import com.lorrevel.dock.download.AlbenexStillImageManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A snapshot is stored as a JPEG file whose EXIF carries the time and the location fix.
 */
@RunWith(RobolectricTestRunner.class)
public class SnapshotTest {

    @Test
    public void snapshotIsStoredWithExif() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);

        assertTrue(StillImageStore.saveStillImage(jpeg.toByteArray(), 0, 51.5, -0.125));

        File[] stored = new File(AlbenexStillImageManager.getInstance().getDownloadPath("")).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, stored.length);
        ExifInterface exif = new ExifInterface(stored[0]);
        assertNotNull(exif.getAttribute(ExifInterface.TAG_DATETIME));
        double[] latLong = exif.getLatLong();
        assertEquals(51.5, latLong[0], 0.001);
        assertEquals(-0.125, latLong[1], 0.001);
    }
}
