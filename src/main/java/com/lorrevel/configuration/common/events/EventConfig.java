/*
 * Gson-mapped settings for one event: whether it is enabled when local or remote, and which LED
 * setting to apply. The fields are read from and written to the JSON keys local, remote and led.
 */
package com.lorrevel.configuration.common.events;

import com.google.gson.annotations.SerializedName;

public class EventConfig {
    @SerializedName("local")
    public boolean enableIfLocal;

    @SerializedName("remote")
    public boolean enableIfRemote;

    @SerializedName("led")
    public LEDConfig ledConfig;

    public EventConfig() {}

    /**
     * Builds an LEDConfig that holds only the given state, so its transient group, priority and
     * color stay null until code sets them.
     */
    public EventConfig(LEDConfig.LEDState ledState, boolean local, boolean remote) {
        this.ledConfig = new LEDConfig(ledState);
        this.enableIfLocal = local;
        this.enableIfRemote = remote;
    }

    @Override
    public String toString() {
        return "EventConfig{" +
                "enableIfLocal=" + enableIfLocal +
                ", enableIfRemote=" + enableIfRemote +
                ", ledConfig=" + ledConfig +
                '}';
    }
}
