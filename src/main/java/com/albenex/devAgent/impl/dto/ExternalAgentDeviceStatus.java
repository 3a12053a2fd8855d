package com.albenex.devAgent.impl.dto;

public enum ExternalAgentDeviceStatus {
	CONNECTED,
	DISCONNECTED,
	ERROR,
	UNCONFIGURED
}
