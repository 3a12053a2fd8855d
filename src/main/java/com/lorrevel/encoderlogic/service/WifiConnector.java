package com.lorrevel.encoderlogic.service;

import android.content.Context;
import android.net.wifi.WifiManager;

import app.core.BaseApplication;
import app.logging.Logger;

import java.util.Timer;
import java.util.TimerTask;

// Holds a wifi lock and tries to start a wifi scan every 30 seconds while wifi is enabled but not connected.
public class WifiConnector {
	
    private WifiManager wifiManager;
    private WifiManager.WifiLock wifiLock;
	private TimerTask scanTask;
	private Timer timer;
	private long lastScanTime = 0L;

	public WifiConnector() {
		wifiManager = null;

		wifiManager =
			(WifiManager) BaseApplication.getContext().getSystemService(
					Context.WIFI_SERVICE);

		wifiLock = null;
		scanTask = null;
		timer = null;
	}

	/**
	 * Repeated calls reuse the existing lock and timer. The lock is acquired only when not already
	 * held, and a second timer is never created.
	 */
	public synchronized void start() {
		Logger.info("WifiConnector", "start() >");
		 
		if (wifiLock == null) {
			wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "EncoderService::EncoderWifilockTag");
		}
		
		if (!wifiLock.isHeld()) {
			wifiLock.acquire();
		}
		
		// Set up the scan timer if it isn't running yet.
		if (scanTask == null && timer == null) {
			scanTask = new TimerTask() {
				@Override
				public void run() {
					// Only do anything if we're not already connected.
					if (wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getNetworkId() == -1) {
						Logger.info("WifiConnector", "Wifi not connected - should we scan?");
						
						// Limit how often wifi scans are initiated.
						long now = System.currentTimeMillis();
						// The timer period equals the 30 s limit. A tick that lands slightly under
						// 30 s after the last scan is skipped, leaving about 60 s between scans.
						if (lastScanTime == 0 || lastScanTime + 30000 <= now) {

							Logger.info("WifiConnector", "Initiating wifi scan");

							// If the scan request worked, update the time at which
							// we last initiated the scan
							if (wifiManager.startScan()) {
								Logger.info("WifiConnector", "Wifi scan started");
								// Only a successful request updates lastScanTime, so a failed scan
								// is retried on the next tick.
								lastScanTime = now;
							}
							else {
								Logger.info("WifiConnector", "Failed to start scan");
							}
						}
						else {
							Logger.info("WifiConnector", "Too soon - not initiating wifi scan");
						}
					}
				}
			};

			timer = new Timer();
			// The first tick runs immediately, then every 30 s.
			timer.schedule(scanTask, 0, 30000);
		}
		Logger.info("WifiConnector", "start() <");
	}

	/**
	 * Drops the task, timer and lock, so a later start() builds fresh ones.
	 */
	public synchronized void stop() {
		Logger.info("WifiConnector", "stop() >");

		// Cancel the scan timer
		if (scanTask != null) {
			scanTask.cancel();
			scanTask = null;
		}

		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}

		if (wifiLock != null) {
			if (wifiLock.isHeld()) {
				wifiLock.release();
			}
			wifiLock = null;
		}

		// Reset so that the first tick after a later start() scans without waiting.
		lastScanTime = 0;
		Logger.info("WifiConnector", "stop() <");
	}
}
