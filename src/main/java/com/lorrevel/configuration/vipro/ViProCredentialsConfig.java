/*
 * Gson-mapped credentials, stored as an array of entries, one per app, and exposed through
 * StringSource. getLabel returns the username, getValue the server address and getKey the
 * password. Each of the three takes its field from the first entry whose appName is TVI. Both
 * constructors fill a one-element array with a TVI entry, but deserialization may replace the
 * array with any number of entries. When no entry matches or the field is null, each getter
 * returns an empty string.
 */
package com.lorrevel.configuration.vipro;

import app.device2.DeviceUtils;
import com.google.gson.annotations.SerializedName;

import com.lorrevel.configuration.common.StringSource;

import java.util.Arrays;

public class ViProCredentialsConfig implements StringSource {

    /**
     * The initializer runs before either constructor body, which then fills slot 0.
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

    @Override
    public String getLabel() {
        String username = "";
		for (CredentialsInternal credentialsInternal : externalApps)
		{
			// Calls equals on appName, so every entry before the match needs a non-null appName.
			if(credentialsInternal.appName.equals(TVI_APP_NAME))
			{
				username = credentialsInternal.username;
				break;
			}
		}
		if(username == null)
		{
			username = "";
		}
		return username;
    }

    @Override
    public String getValue() {
        String serverAddress = "";
		for (CredentialsInternal credentialsInternal : externalApps)
		{
			if(credentialsInternal.appName.equals(TVI_APP_NAME))
			{
				serverAddress = credentialsInternal.serverAddress;
				break;
			}
		}
		if(serverAddress == null)
		{
			serverAddress = "";
		}
		return serverAddress;
    }

    @Override
    public String getKey() {
        String password = "";
		for (CredentialsInternal credentialsInternal : externalApps)
		{
			if(credentialsInternal.appName.equals(TVI_APP_NAME))
			{
				password = credentialsInternal.password;
				// An encrypted password is passed through DeviceUtils.decryptAes before it is
				// returned; a null result becomes an empty string at the check below.
				if(credentialsInternal.passwordEncrypted)
				{
					password = DeviceUtils.decryptAes(password);
				}
				break;
			}
		}
		if(password == null)
		{
			password = "";
		}
        return password;
    }

    @Override
    public String toString() {
        return "ViProCredentialsConfig{" +
                "credentialsConfig=" + Arrays.toString(externalApps) +
                '}';
    }

    /**
     * Private, so outside code reaches entries only through the three getters. Its toString prints
     * a non-empty password as ****.
     */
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
