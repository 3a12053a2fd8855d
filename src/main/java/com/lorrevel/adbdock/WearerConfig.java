/*
 * Gson target for the "wearer" object in ev_wearer.json. ADBDockService reads only displayName and
 * compares it to detect a new wearer.
 */
package com.lorrevel.adbdock;

public class WearerConfig {
    @com.google.gson.annotations.SerializedName("name")
    public String wearerName;

    @com.google.gson.annotations.SerializedName("displayName")
    public String displayName;

    @Override
    public String toString()
    {
        return "ADBDockWearerConfig{name='" + wearerName + "', displayName='" + displayName + "'}";
    }
}
