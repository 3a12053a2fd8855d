/*
 * Reports a command's id, success flag, optional error, and device configuration JSON.
 */
package com.albenex.devAgent.impl.dto;

import com.google.gson.JsonElement;

public class ExternalAgentCommandResponseDto {
	public int id;
	public boolean success;
	public ErrorDto error;
	public JsonElement deviceConfiguration;
}
