package com.albenex.devAgent.impl.dto;

import c.d.b.o;

import java.util.List;

/**
 * Holds a list of agent commands; null until assigned.
 */
public class FeedEventDto {
	public List<o> agentCommands;
}
