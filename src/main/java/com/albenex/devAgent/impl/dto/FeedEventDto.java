/*
 * One feed event holding agent commands as raw, unparsed JSON objects.
 */
package com.albenex.devAgent.impl.dto;

import com.google.gson.JsonObject;

import java.util.List;

public class FeedEventDto {
	public List<JsonObject> agentCommands;
}
