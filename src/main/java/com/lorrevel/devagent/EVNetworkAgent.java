package com.lorrevel.devagent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.core.BaseApplication;
import app.device2.DeviceUtils;
import app.logging.Logger;

import com.albenex.devAgent.DevAgentConfig;
import com.albenex.devAgent.DevAgentDevice;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An agent that uses a network interface to communicate with a service manager.
 */
public class EVNetworkAgent extends AAIFileAgent {

	private final static String TAG = "DOCKAAIDcCommsAgent";

	private final String	mApiKey;
	private final String	mApiSecret;
	private       String	m_host_address;


	/**
	 * Guards start() and stopAgent() so a repeated start or stop is skipped.
	 */
	private AtomicBoolean started = new AtomicBoolean(false);
	private AAIDevAgentHttpClient httpClient;      // http client


	public EVNetworkAgent(String addr, String apiKey, String apiSecret) {
		mApiKey = apiKey;
		mApiSecret = apiSecret;
		m_host_address = addr;
	}

	// perform setup of agent config
	@Override
	void setupAgentConfig(DevAgentConfig config) {
		// set up agent config and start up http client
		try {
			config.apiKey = mApiKey;
			config.apiSecret = mApiSecret;
			config.server = new URI(m_host_address);

			/*
			 * Create new http client for the agent if not already created.
			 */
			
			if(httpClient == null) {
				// The client is reused across setupAgentConfig calls until stopAgent() closes and
				// clears it, so the next setup builds a fresh one.
				httpClient = new AAIDevAgentHttpClient(true, mDevAgentListener);
			}
			
			config.httpClient = httpClient;
		} catch (Exception e) {
			// Failures are only logged, so config may be left with some fields set and no http
			// client.
			LOG.info("EVNetwork DevAgentCommsManagerListener -> setupAgentConfig() unhandled exception: " + e.toString());
		}
	}

	// perform setup of reported device location
	@Override
	void setupDeviceLocation(DevAgentDevice dev) {

		// check to see if we have an active network
		Context ctx = BaseApplication.getContext().getApplicationContext();
		ConnectivityManager cm =
				(ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = (activeNetwork != null) && activeNetwork.isConnectedOrConnecting();
		// Stays "unknown" when there is no active or connecting network.
		String location = "unknown";

		// if wifi then report ssid
		if (isConnected) {
			WifiManager wifiMgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiMgr.getConnectionInfo();
			// Quote characters are stripped from the SSID, which is then sent as a byte array
			// string inside a small JSON object.
			String ssid = info.getSSID().replace("\"", "");
			location = "{\"wifi\":{\"connectedSsid\":" + DeviceUtils.bytesToArrayString(ssid.getBytes()) + "}}";
		}

		// tell service manager our location
		dev.setLocation(true, 1, location, getMaxUploadBps());
	}

	
	@Override
	public void start() {
		Logger.logMethod(TAG, getClass());
		
		  if (this.started.get())
	            return;
	        this.started.set(true);

	        super.startAgent();
	}

	@Override
	public void stop() {
		stopAgent();
	}

	@Override
	void stopAgent() {
		Logger.logMethod(TAG, getClass());

        // Returns early when not started, so the http client is only closed after a start.
        if (!this.started.get())
            return;
        this.started.set(false);

        super.stopAgent();
        
        // Need to shut down http client in the agent
        if (httpClient != null){
        	httpClient.close();
        	httpClient = null;
        }
	}
	
	
    /**
     * Does nothing until device has been set.
     */
    public void updateLocationStatus() {
    	if(device!=null) {
    		setupDeviceLocation(device);
    	}
    }
}
