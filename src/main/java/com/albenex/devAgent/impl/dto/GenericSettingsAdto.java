package com.albenex.devAgent.impl.dto;

import c.d.b.o;

/**
 * Single field blePairings, null until assigned.
 */
public class GenericSettingsAdto {
	public o blePairings;
}
