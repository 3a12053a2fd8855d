/*
 * Message carrying the local flag and a map from EventsConfig.EventName to SoundVibrationValue,
 * stored exactly as passed in.
 */
package com.lorrevel.libdevices.message;

import com.lorrevel.configuration.common.events.EventsConfig;
import com.lorrevel.configuration.common.events.SoundVibrationValue;

import java.util.Map;

public class NotifyNewConfigurationSoundsAndVibration extends IDeviceMessage {

    /**
     * Only the reference is final: the constructor keeps the caller's map without copying, so
     * entries added or removed by the caller afterwards show through this field.
     */
    public final Map<EventsConfig.EventName, SoundVibrationValue> events;

    public NotifyNewConfigurationSoundsAndVibration(boolean local, Map<EventsConfig.EventName, SoundVibrationValue> events) {
        super(local);
        this.events = events;
    }

}
