package com.lorrevel.configuration.vipro;

import app.device2.DeviceUtils;
import com.google.gson.annotations.SerializedName;

import com.lorrevel.configuration.common.StringSource;

import java.util.Arrays;

/**
 * Exposes the TVI entry of externalApps as a StringSource: the label is the username, the value is
 * the server address and the key is the password.
 */
public class ViProCredentialsConfig implements StringSource {

    /**
     * Deserialized JSON replaces this one-element array, so it may hold any number of entries.
     * Every entry needs a non-null appName for the lookups below.
     */
    @SerializedName("externalApps")
    public CredentialsInternal[] externalApps = new CredentialsInternal[1];
	
	private static final String TVI_APP_NAME = "TVI";

    public ViProCredentialsConfig()
    {
        CredentialsInternal internal = new CredentialsInternal();
		internal.appName = TVI_APP_NAME;
        internal.username = "";
        internal.password = "";
        internal.passwordEncrypted = false;
        internal.serverAddress = "";

        externalApps[0] = internal;
    }

    /**
     * viproServer becomes the server address that getValue() returns.
     */
    public ViProCredentialsConfig(String username, String password, boolean encrypted, String viproServer )
    {
        CredentialsInternal internal = new CredentialsInternal();
		internal.appName = TVI_APP_NAME;
        internal.username = username;
        internal.password = password;
        internal.passwordEncrypted = encrypted;
        internal.serverAddress = viproServer;

        externalApps[0] = internal;
    }

    /**
     * The first TVI entry wins. No matching entry, or a null username, gives "".
     */
    @Override
    public String getLabel() {
        String var = "";
		for (CredentialsInternal credentialsInternal : externalApps)
		{
			if(credentialsInternal.appName.equals(TVI_APP_NAME))
			{
				var = credentialsInternal.username;
				break;
			}
		}
		if(var == null)
		{
			var = "";
		}
		return var;
    }

    @Override
    public String getValue() {
        String var = "";
		for (CredentialsInternal credentialsInternal : externalApps)
		{
			if(credentialsInternal.appName.equals(TVI_APP_NAME))
			{
				var = credentialsInternal.serverAddress;
				break;
			}
		}
		if(var == null)
		{
			var = "";
		}
		return var;
    }

    /**
     * An encrypted password goes through DeviceUtils.decryptAes first. A null result, like a
     * missing entry, gives "".
     */
    @Override
    public String getKey() {
        String var = "";
		for (CredentialsInternal credentialsInternal : externalApps)
		{
			if(credentialsInternal.appName.equals(TVI_APP_NAME))
			{
				var = credentialsInternal.password;
				if(credentialsInternal.passwordEncrypted)
				{
					var = DeviceUtils.decryptAes(var);
				}
				break;
			}
		}
		if(var == null)
		{
			var = "";
		}
        return var;
    }

    @Override
    public String toString() {
        return "ViProCredentialsConfig{" +
                "credentialsConfig=" + Arrays.toString(externalApps) +
                '}';
    }

    private static class CredentialsInternal {
        @SerializedName("appName")
        public String appName;
		
        @SerializedName("username")
        public String username;

        @SerializedName("password")
        public String password;

        @SerializedName("passwordEncrypted")
        public boolean passwordEncrypted;

        @SerializedName("server")
        public String serverAddress;

        @Override
        public String toString() {
            return "CredentialsInternal{" +
                    "appName='" + appName + '\'' +
                    ", encoderName='" + username + '\'' +
                    ", encoderPassword='" + (password == null || password.isEmpty() ? "" : "****") + '\'' +
                    ", encoderPasswordEncrypted='" + passwordEncrypted + '\'' +
                    ", serverAddress='" + serverAddress + '\'' +
                    '}';
        }
    }
}
