/*
 * Time-zone setting that Gson maps from JSON: an automatic flag, on by default, and a manual zone
 * string.
 */
package com.lorrevel.configuration.common;

import com.google.gson.annotations.SerializedName;

public class TimezoneConfig {

    public TimezoneConfig(){}

    @SerializedName("automatic")
    public boolean automatic = true;

    @SerializedName("manual_timezone")
    public String manualTimezone = "";

    /**
     * This toString labels the string field with its JSON key, manual_timezone, rather than its
     * field name.
     */
    @Override
    public String toString() {
        return "TimezoneConfig{" +
                "automatic=" + automatic +
                ", manual_timezone=" + manualTimezone +
                '}';
    }


}
