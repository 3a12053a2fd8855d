/*
 * One extra Wi-Fi network entry for WifiConfig's otherNetworks list, with ssid, password and
 * security, which defaults to "WEP".
 */
package com.lorrevel.configuration.common;

import com.google.gson.annotations.SerializedName;

public class WifiNetwork {

    public WifiNetwork(){}

    @SerializedName("ssid")
    public String ssid = "";

    @SerializedName("password")
    public String password = "";

    @SerializedName("security")
    public String security = "WEP";

    /**
     * The output is labelled WiFiConfig in JSON-like text, and its keys (SSID) differ from the
     * SerializedName keys (ssid).
     */
    @Override
    public String toString() {
        return "{" +
                "\"WiFiConfig\":{" +
                "\"SSID\":\"" + ssid + '\"' +
                ", \"password\":\"" + password + '\"' +
                ", \"security\":\"" + security + '\"' +
                "}}";
    }
}
