/*
 * Location settings that Gson maps from JSON, defaulting to enabled, an update every 30000 ms (30
 * seconds), and mode 3. The mode is a bare int with no range check.
 */
package com.lorrevel.configuration.common;

import com.google.gson.annotations.SerializedName;

public class LocationConfig {
    public LocationConfig(){}

    @SerializedName("enabled")
    public boolean enabled = true;

    @SerializedName("update_interval_milliseconds")
    public int updateIntervalMilliseconds = 30000;

    @SerializedName("mode")
    public int mode = 3;

    @Override
    public String toString() {
        return "LocationConfig{" +
                "enabled=" + enabled +
                ", updateIntervalMilliseconds=" + updateIntervalMilliseconds +
                ", mode=" + mode +
                '}';
    }
}
