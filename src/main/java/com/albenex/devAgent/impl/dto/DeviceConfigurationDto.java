/*
 * Device configuration in which assignment and opaque stay raw Gson JSON elements rather than
 * typed objects.
 */
package com.albenex.devAgent.impl.dto;

import com.google.gson.JsonElement;

public class DeviceConfigurationDto {
	public String shortId;
	public JsonElement assignment;
	public KeyDto shareableKey;
	public GenericSettingsAdto genericSettings;
	public JsonElement opaque;
}
