/*
 * Four capability flags a server API can report, named in lowercase.
 */
package com.albenex.devAgent.impl.dto;

public enum ServerApiCapability {
	clock_sync,
	timezone,
	unconfigured_state,
	error_state
}
