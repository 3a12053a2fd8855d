/*
 * Wi-Fi settings that Gson maps from JSON: one primary network's ssid, password and security,
 * which defaults to "WEP", plus a list of further WifiNetwork entries read from the wifi_other
 * key.
 */
package com.lorrevel.configuration.common;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WifiConfig {

    public WifiConfig(){}

    /**
     * The list is stored as given, not copied, so later changes to it show here; passing null
     * replaces the default empty list with null.
     */
    public WifiConfig(String ssid, String password, String security, ArrayList<WifiNetwork> list){
        this.ssid = ssid;
        this.password = password;
        this.security = security;
        this.otherNetworks = list;
    }

    @SerializedName("ssid")
    public String ssid = "";

    @SerializedName("password")
    public String password = "";

    /**
     * The list starts empty, so code reading this field sees an empty list rather than null when
     * the JSON omits wifi_other.
     */
    @SerializedName("wifi_other")
    public ArrayList<WifiNetwork> otherNetworks = new ArrayList<WifiNetwork>();

    @SerializedName("security")
    public String security = "WEP";

}
