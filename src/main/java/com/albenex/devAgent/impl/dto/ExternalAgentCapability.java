package com.albenex.devAgent.impl.dto;

/**
 * Capabilities an agent registers with; the names are sent as they stand.
 */
public enum ExternalAgentCapability {
	device_configuration,
	upload_file,
	delete_file,
	upload_idle,
	firmware_upgrade,
	factory_reset,
	upload_absolute_url,
	ble_pairing_db
}
