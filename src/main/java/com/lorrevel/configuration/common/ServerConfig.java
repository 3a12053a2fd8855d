/*
 * Server connection settings that Gson maps from JSON: an address, a device-name option string, a
 * keep-alive of 4000 by default, and an optional secure section.
 */
package com.lorrevel.configuration.common;

import com.google.gson.annotations.SerializedName;

public class ServerConfig {

    @SerializedName("server_address")
    public String serverAddress = "";

    @SerializedName("use_device_name_with_password")
    public String useDeviceNameWithPassword = "";

    @SerializedName("server_keep_alive")
    public int serverKeepAlive = 4000;

    /**
     * This stays null unless the JSON carries secure_configuration; toString then prints null in
     * its place.
     */
    @SerializedName("secure_configuration")
    public ServerSecureConfig secureConfiguration = null;

    /**
     * secureConfiguration is inserted unquoted using its own toString, so the result wraps
     * ServerSecureConfiguration{...} text inside this JSON-like form.
     */
    @Override
    public String toString() {
        return "{" +
                "\"ServerConfiguration\":{" +
                "\"serverAddress\":\"" + serverAddress + '\"' +
                ", \"useDeviceNameWithPassword\":\"" + useDeviceNameWithPassword + '\"' +
                ", \"serverKeepAlive\":\"" + serverKeepAlive + '\"' +
                ", \"secureConnectionConfiguration\":" + secureConfiguration +
                "}}";
    }
}
