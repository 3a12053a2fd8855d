package com.albenex.devAgent.impl.dto;

import c.d.b.l;

/**
 * Public fields with no constructor; every field starts null.
 */
public class DeviceConfigurationDto {
	public String shortId;
	public l assignment;
	public KeyDto shareableKey;
	public GenericSettingsAdto genericSettings;
	public l opaque;
}
