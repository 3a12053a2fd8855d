package com.albenex.devAgent.impl.dto;

/**
 * Times in milliseconds: t1 when the server received the request, t2 when it answered.
 */
public class ExternalAgentClockSyncDto {
	public long t1;
	public long t2;
}
