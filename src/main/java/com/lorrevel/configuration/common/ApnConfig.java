/*
 * Holds one mobile-data access point setting as four plain strings that Gson fills from the
 * matching JSON keys, and prints them quoted in toString. A key absent from the JSON leaves its
 * field null, shown as null.
 */
package com.lorrevel.configuration.common;

import com.google.gson.annotations.SerializedName;

public class ApnConfig {

    @SerializedName("name")
    public String name;

    @SerializedName("apn")
    public String apn;

    @SerializedName("username")
    public String username;

    @SerializedName("password")
    public String password;

    @Override
    public String toString() {
        return "APNConfig{" +
                "name='" + name + '\'' +
                ", apn='" + apn + '\'' +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
