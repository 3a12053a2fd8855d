/*
 * Gson-mapped settings for a group of events: a priority, an LED color, and a map from string keys
 * to per-event EventConfig entries. The file also holds the enums that name event groups and
 * individual events. For every constant in both enums the SerializedName value equals the constant
 * name, so JSON strings must match the constant names exactly.
 */
package com.lorrevel.configuration.common.events;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class EventsConfig {
    /**
     * Boxed Integer, so it stays null when the JSON omits priority.
     */
    @SerializedName("priority")
    public Integer priority;

    @SerializedName("led_color")
    public LEDConfig.LEDColor ledColor;

    /**
     * Keys are kept as plain strings from the JSON; nothing here checks them against EventName.
     */
    @SerializedName("leds")
    public Map<String, EventConfig> leds;

    @Override
    public String toString() {
        return "EventsConfig{" +
                "priority=" + priority +
                ", ledColor=" + ledColor +
                ", leds=" + leds +
                '}';
    }

    /**
     * Ordinal order matters: LEDConfig.compareTo adds group.ordinal() to its score, so reordering
     * these constants changes how LEDs of equal priority rank. Gson reads a string that matches no
     * constant as null.
     */
    public enum EventGroup {
        @SerializedName("RECORDING")
        RECORDING,

        @SerializedName("ARCHIVE")
        ARCHIVE,

        @SerializedName("CONNECTION")
        CONNECTION,

        @SerializedName("STREAMING")
        STREAMING,

        @SerializedName("BATTERY")
        BATTERY,

        @SerializedName("APPLICATION_STATUS")
        APPLICATION_STATUS,

        @SerializedName("PANIC")
        PANIC
    }

    /**
     * NON_DEFINED is an ordinary constant; nothing shown maps unknown strings to it.
     */
    public enum EventName {
        @SerializedName("RECORDING")
        RECORDING,

        @SerializedName("NOT_RECORDING")
        NOT_RECORDING,

        @SerializedName("PRE_RECORDING")
        PRE_RECORDING,

        @SerializedName("POST_RECORDING")
        POST_RECORDING,

        @SerializedName("ARCHIVE_ALMOST_FULL")
        ARCHIVE_ALMOST_FULL,

        @SerializedName("ARCHIVE_FULL")
        ARCHIVE_FULL,

        @SerializedName("ARCHIVE_OK")
        ARCHIVE_OK,

        @SerializedName("DISCONNECTED")
        DISCONNECTED,

        @SerializedName("CONNECTING")
        CONNECTING,

        @SerializedName("CONNECTED")
        CONNECTED,

        @SerializedName("STREAMING")
        STREAMING,

        @SerializedName("NOT_STREAMING")
        NOT_STREAMING,

        @SerializedName("BATTERY_LOW")
        BATTERY_LOW,

        @SerializedName("BATTERY_NOT_LOW")
        BATTERY_NOT_LOW,

        @SerializedName("ENCODER_WORKING")
        ENCODER_WORKING,

        @SerializedName("ENCODER_NOT_WORKING")
        ENCODER_NOT_WORKING,

        @SerializedName("PANIC")
        PANIC,

        @SerializedName("PANIC_OFF")
        PANIC_OFF,

        @SerializedName("BOOKMARK")
        BOOKMARK,

        @SerializedName("NON_DEFINED")
        NON_DEFINED
    }
}
