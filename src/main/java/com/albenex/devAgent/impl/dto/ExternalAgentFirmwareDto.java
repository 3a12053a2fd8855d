package com.albenex.devAgent.impl.dto;

public class ExternalAgentFirmwareDto {
	public String svnUrlTail;
}
