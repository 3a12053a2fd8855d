package com.lorrevel.devagent;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.provider.Settings;

import com.lorrevel.dock.usb.accessory.UsbTransferManager;
import com.orm.SugarContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.vault.DockControllerStandIn;
import stubs.vault.VaultServer;

import static org.robolectric.Shadows.shadowOf;

/** The USB dock's agent: HELLO handshake with the dock controller, then the server through the stream. */
@RunWith(RobolectricTestRunner.class)
public class AAIDcCommsAgentTest {
    @Test
    public void helloHandshakeThenServerThroughStream() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "3f9a2c7d41e8b605");
        SugarContext.init(RuntimeEnvironment.getApplication()); // as UsbDockManager does before it starts the agent
        VaultServer server = new VaultServer("usb-key", "usb-secret");
        DockControllerStandIn controller = new DockControllerStandIn(server.url(), "usb-key", "usb-secret");
        controller.attach(RuntimeEnvironment.getTempDirectory().createIfNotExists("usb-accessory").resolve("usb-accessory-file"));
        UsbManager usbManager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        UsbAccessory accessory = new UsbAccessory("Dock", "Dock", "dock controller", "1", "", "1");
        shadowOf(usbManager).setAttachedUsbAccessory(accessory);
        ReflectionHelpers.setStaticField(UsbTransferManager.class, "instance", null); // one manager a process: start as a new one
        UsbTransferManager.getInstance().start(usbManager, accessory);
        AAIDcCommsAgent agent = new AAIDcCommsAgent();
        agent.start();
        try {
            assertNotNull("registered through the stream", server.await(() -> server.agents.isEmpty() ? null : server.agents.keySet(), 10000));
        } finally {
            agent.stop();
            controller.close(); // the dock goes away first, so the accessory's blocked read ends
            UsbTransferManager.getInstance().stop();
            server.stop();
        }
    }
}
