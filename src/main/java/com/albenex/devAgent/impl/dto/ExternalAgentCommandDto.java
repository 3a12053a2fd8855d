/*
 * Command for the external agent, identified by a numeric id and a type string, with the other
 * fields filled in according to the type; toString renders a short log line for each type.
 */
package com.albenex.devAgent.impl.dto;

import com.google.gson.JsonElement;

public class ExternalAgentCommandDto {
	public int id;
	public String type;
	public String did;
	public String file;
	public Long offset;
	public String url;
	public Boolean downloaded;
	public JsonElement deviceConfiguration;
	public String upgradeImageId;

	@Override
	public String toString() {
		// A switch on a null String throws NullPointerException, so a missing type is printed
		// directly, e.g. "3 null d1".
		if (this.type == null)
			return this.id + " " + this.type + " " + this.did;

		switch (this.type) {
		case "ASSIGN":
			return this.id + " assign " + this.did;
		case "UNASSIGN":
			return this.id + " unassign " + this.did;
		case "DELETE_FILE":
			return this.id + " delete " + this.did + "/" + this.file;
		case "UPLOAD":
			// Example: id 5, did d1, file f, offset 100 and url u give "5 upload d1/f@100 -> u".
			return this.id + " upload " + this.did + "/" + this.file + "@" + this.offset + " -> " + this.url;
		case "UPLOAD_LOGS":
			return this.id + " upload-logs " + this.did + ", url=" + this.url;
		case "UPDATE_DEVICE_CONFIGURATION":
			return this.id + " update-cfg " + this.did + ", cfg=" + this.deviceConfiguration;
		case "GET_DEVICE_CONFIGURATION":
			return this.id + " get-cfg " + this.did;
		case "RESTART":
			return this.id + " restart " + this.did;
		case "FACTORY_RESET":
			return this.id + " factory-reset " + this.did;
		case "SET_DC_CONFIG":
			return this.id + " set-dc-config";
		case "UPDATE_RFID_STATE":
			return this.id + " update-rfid-state";
		case "DEVICE_IDLE":
			return this.id + " idle " + this.did;
		case "UPGRADE_FIRMWARE":
			return this.id + " upgrade " + this.did + " to " + this.upgradeImageId;
		case "RATE_LIMIT":
			return this.id + " rate-limit";
		// Unrecognised types print the raw type string after the id.
		default:
			return this.id + " " + this.type;
		}
	}
}
