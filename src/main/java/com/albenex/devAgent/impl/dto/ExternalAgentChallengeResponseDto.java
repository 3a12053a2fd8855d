package com.albenex.devAgent.impl.dto;

public class ExternalAgentChallengeResponseDto {
	public String response;
}
