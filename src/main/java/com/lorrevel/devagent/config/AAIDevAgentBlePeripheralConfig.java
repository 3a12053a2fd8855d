package com.lorrevel.devagent.config;

import c.d.b.y.c_2;

/**
 * BLE peripheral configuration object used as part of the customConfig information in the applicationConfiguration Dev Agent msg.
 */
public class AAIDevAgentBlePeripheralConfig {
    
	/**
	 * Every field starts as an empty string, so toString() prints empty values rather than "null"
	 * for fields that are never assigned.
	 */
	@c_2("address")
    public String address = "";           // Mac address of a peripheral

	@c_2("serial")
    public String serial = "";            // Its serial number

	@c_2("type")
    public String type = "";              // The type of the device

	@c_2("firmware")
    public String firmware = "";          // the Firmware version

	@c_2("name")
    public String name = "";              // The Name of the peripheral

	@c_2("pairingTimestamp")
    public String pairingTimestamp = "";  // When the peripheral was paired with the controller

	@c_2("alias")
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
