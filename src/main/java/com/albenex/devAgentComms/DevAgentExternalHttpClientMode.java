package com.albenex.devAgentComms;

/**
 * Whether the dock controller lets the agent use its own HTTP client through the tunnel.
 */
public enum DevAgentExternalHttpClientMode {
	OPTIONAL,
	MANDATORY,
	NOT_SUPPORTED;

	public boolean allowsExternalHttpClient() {
		return this != NOT_SUPPORTED;
	}
}
