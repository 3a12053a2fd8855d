/*
 * Generic settings holding only BLE pairings as a raw JSON object.
 */
package com.albenex.devAgent.impl.dto;

import com.google.gson.JsonObject;

public class GenericSettingsAdto {
	public JsonObject blePairings;
}
