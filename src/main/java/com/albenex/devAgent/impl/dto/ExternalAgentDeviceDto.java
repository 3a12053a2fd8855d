package com.albenex.devAgent.impl.dto;

import c.d.b.l;
import c.d.b.o;

import java.util.List;

/**
 * Every field is a reference type and starts null; touchAssigning and suppressIdle can be null,
 * true or false.
 */
public class ExternalAgentDeviceDto {
	public String did;
	public String shortId;
	public String type;
	public ExternalAgentDeviceStatus status;
	public l configuration;
	public l hardware;
	public l firmware;
	public l location;
	public List<ExternalAgentFileDto> discoveredFiles;
	public List<String> deletedFiles;
	public ExternalAgentUpgradeStatusDto upgradeStatus;
	public ErrorDto error;
	public BatteryStatus batteryStatus;
	public o blePairings;
	public Boolean touchAssigning;
	public Boolean suppressIdle;
}
