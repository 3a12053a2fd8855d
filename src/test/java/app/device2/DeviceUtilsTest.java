package app.device2;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    @Test
    public void sha256HexKeepsTheLeadingZeroOfEachByte() {
        // the digest of "abc" holds the bytes 01, 03 and 00
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", DeviceUtils.sha256Hex("abc"));
    }

    @Test
    public void bundleAndMapToStringTakeANullValue() {
        Bundle bundle = new Bundle();
        bundle.putString("operator", null);
        assertEquals("{\noperator = \"null}", DeviceUtils.bundleToString(bundle));
        assertEquals("{}", DeviceUtils.mapToString(Collections.singletonMap("operator", null)));
    }
}
