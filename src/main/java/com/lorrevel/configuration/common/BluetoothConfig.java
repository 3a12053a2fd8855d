/*
 * Carries Bluetooth settings that Gson maps from JSON, with field initialisers as defaults:
 * Bluetooth on, the nearby feature off, and a nearby activation duration of 60.
 */
package com.lorrevel.configuration.common;

import com.google.gson.annotations.SerializedName;

public class BluetoothConfig {
    /**
     * The no-argument constructor runs the field initialisers, so any key missing from the JSON
     * keeps its default value.
     */
    public BluetoothConfig(){}

    @SerializedName("enabled")
    public boolean enabled = true;

    @SerializedName("nearby_enabled")
    public boolean nearbyEnabled= false;

    @SerializedName("nearby_activation_code")
    public String nearbyActivationCode = "00000";

    @SerializedName("nearby_activation_duration")
    public int nearbyActivationDuration = 60;

    /**
     * The labels here use nearbyCameras names rather than the JSON keys, so log text and
     * serialized keys do not match by name.
     */
    @Override
    public String toString() {
        return "BluetoothConfig{" +
                "enabled=" + enabled +
                ", nearbyCamerasEnabled=" + nearbyEnabled +
                ", nearbyCamerasActivationCode=" + nearbyActivationCode +
                ", nearbyCamerasActivationDuration=" + nearbyActivationDuration +
                '}';
    }
}
