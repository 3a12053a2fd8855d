/*
 * Links an agent id to a feed id.
 */
package com.albenex.devAgent.impl.dto;

public class ExternalAgentSubscriptionDto {
	public String agentId;
	public String feedId;
}
