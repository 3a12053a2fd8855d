package com.lorrevel.adbdock;

public class WearerConfig {
    @c.d.b.y.c_2("name")
    public String wearerName;

    @c.d.b.y.c_2("displayName")
    public String displayName;

    @Override
    public String toString()
    {
        String out = "ADBDockWearerConfig{name='" + wearerName + "', displayName='" + displayName + "'}";
        return out;
    }
}
