/*
 * Status batch carrying sequence numbers, per-device statuses and command responses;
 * lastSequenceNumber may be null.
 */
package com.albenex.devAgent.impl.dto;

import java.util.List;

public class ExternalAgentStatusDto {
	public String agentId;
	public int sequenceNumber;
	public Integer lastSequenceNumber;
	public List<ExternalAgentDeviceDto> deviceStatuses;
	public List<ExternalAgentCommandResponseDto> commandResponses;
}
