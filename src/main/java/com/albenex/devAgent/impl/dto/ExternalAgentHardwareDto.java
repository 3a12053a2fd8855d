/*
 * Wraps a single hardware revision string, which stays null until set.
 */
package com.albenex.devAgent.impl.dto;

public class ExternalAgentHardwareDto {

	public String hardwareRevision;

}
