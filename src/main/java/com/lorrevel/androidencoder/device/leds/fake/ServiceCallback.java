/*
 * Listener handed to the overlay view that holds a reference back to the service that created it.
 */
package com.lorrevel.androidencoder.device.leds.fake;

public final class ServiceCallback implements FloatingDebugView.Listener {

    public final FakeScreenLEDsService service;

    public ServiceCallback(FakeScreenLEDsService service) {
        this.service = service;
    }

}
