/*
 * Status report for one device: identifiers, status, raw JSON for configuration, hardware,
 * firmware and location, lists of discovered and deleted files, upgrade progress, battery, error,
 * and pairing or touch-assign settings; boxed Boolean fields may be null.
 */
package com.albenex.devAgent.impl.dto;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public class ExternalAgentDeviceDto {
	public String did;
	public String shortId;
	public String type;
	public ExternalAgentDeviceStatus status;
	public JsonElement configuration;
	public JsonElement hardware;
	public JsonElement firmware;
	public JsonElement location;
	public List<ExternalAgentFileDto> discoveredFiles;
	public List<String> deletedFiles;
	public ExternalAgentUpgradeStatusDto upgradeStatus;
	public ErrorDto error;
	public BatteryStatus batteryStatus;
	public JsonObject blePairings;
	public Boolean touchAssigning;
	public Boolean suppressIdle;
}
