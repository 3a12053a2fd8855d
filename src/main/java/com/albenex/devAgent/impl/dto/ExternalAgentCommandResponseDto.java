package com.albenex.devAgent.impl.dto;

import c.d.b.l;

/**
 * Public fields only; id and success default to 0 and false.
 */
public class ExternalAgentCommandResponseDto {
	public int id;
	public boolean success;
	public ErrorDto error;
	public l deviceConfiguration;
}
