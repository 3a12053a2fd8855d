/*
 * Message carrying the local flag and a map of EventsConfig values keyed by String, stored exactly
 * as passed in.
 */
package com.lorrevel.libdevices.message;

import com.lorrevel.configuration.common.events.EventsConfig;

import java.util.Map;

public class NotifyNewConfigurationLEDs extends IDeviceMessage {

    /**
     * The field is final, but the map itself is the caller's reference with no copy made, so later
     * changes to it are visible here.
     */
    public final Map<String, EventsConfig> events;

    public NotifyNewConfigurationLEDs(boolean local, Map<String, EventsConfig> events) {
        super(local);
        this.events = events;
    }
}
