package com.lorrevel.devagent.config;

import com.google.gson.annotations.SerializedName;

/**
 * BLE peripheral configuration object used as part of the customConfig information in the applicationConfiguration Dev Agent msg.
 */
public class AAIDevAgentBlePeripheralConfig {
    
	/**
	 * Every field starts as an empty string, so toString() prints empty values rather than "null"
	 * for fields that are never assigned.
	 */
	@SerializedName("address")
    public String address = "";           // Mac address of a peripheral

	@SerializedName("serial")
    public String serial = "";            // Its serial number

	@SerializedName("type")
    public String type = "";              // The type of the device

	@SerializedName("firmware")
    public String firmware = "";          // the Firmware version

	@SerializedName("name")
    public String name = "";              // The Name of the peripheral

	@SerializedName("pairingTimestamp")
    public String pairingTimestamp = "";  // When the peripheral was paired with the controller

	@SerializedName("alias")
    public String alias = "";

    /**
     * Fields print in the order they are declared.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AAIDevAgentBlePeripheralConfig{");
        sb.append("address=").append(address);
        sb.append(", serial=").append(serial);
        sb.append(", type=").append(type);
        sb.append(", firmware=").append(firmware);
        sb.append(", name=").append(name);
        sb.append(", pairingTimestamp=").append(pairingTimestamp);
        sb.append(", alias=").append(alias);
        sb.append("}");

        return sb.toString();
    }
}
