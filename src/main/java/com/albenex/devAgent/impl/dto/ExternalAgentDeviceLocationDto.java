package com.albenex.devAgent.impl.dto;

public class ExternalAgentDeviceLocationDto {
	public boolean docked;
	public int dockingCount;
	public Long maxUploadSpeed_bps;
}
