package com.lorrevel.devagent.config;

import com.lorrevel.configuration.common.DeviceConfiguration;
import com.lorrevel.configuration.vipro.ViProCredentialsConfig;
import com.albenex.devAgent.DevAgentDeviceCustomConfig;

import com.google.gson.annotations.SerializedName;

/**
 * Custom config object used as part of the customConfig information in the Dev Agent message.
 */
public class AAIDevAgentCustomConfig implements DevAgentDeviceCustomConfig{
    @SerializedName("deviceConfiguration")
	public DeviceConfiguration deviceConfiguration;   // The device Configure information

    /**
     * The Java field name differs from its tag: credentialsConfiguration is tagged
     * "appConfiguration".
     */
    @SerializedName("appConfiguration")
	public ViProCredentialsConfig credentialsConfiguration;  // The credentials information

    /**
     * Nested configs print through their own toString(); unset ones print as "null".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AAIDevAgentCustomConfig{");
        sb.append("deviceConfiguration=").append(deviceConfiguration);
        sb.append(", credentialsConfiguration=").append(credentialsConfiguration);
        sb.append("}");

        return sb.toString();
    }
}
