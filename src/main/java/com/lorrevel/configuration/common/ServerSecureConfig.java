/*
 * Holds the server id, key and key version strings for the secure connection, mapped by Gson from
 * JSON. When the JSON omits the version, it defaults to "V2".
 */
package com.lorrevel.configuration.common;

import com.google.gson.annotations.SerializedName;

public class ServerSecureConfig {

    @SerializedName("server_id")
    public String serverId = "";

    @SerializedName("server_key")
    public String serverKey = "";

    @SerializedName("server_key_version")
    public String serverKeyVersion = "V2";

    @Override
    public String toString() {
        return "ServerSecureConfiguration{" +
                "serverId='" + serverId + '\'' +
                ", serverKey='" + serverKey + '\'' +
                ", serverKeyVersion='" + serverKeyVersion + '\'' +
                '}';
    }
}
