/*
 * Identifies an agent by id and type and lists its capability strings.
 */
package com.albenex.devAgent.impl.dto;

public class ExternalAgentDto {
	public String agentId;
	public String agentType;
	public String[] agentCapabilities;
}
