package com.lorrevel.devagent.config;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * BLE pairing configuration object used as part of the customConfig information in the applicationConfiguration Dev Agent message.
 */
public class AAIDevAgentBlePairingConfig {
    
    
	@SerializedName("localAddress")
    public String localAddress;      // The local BT address/name
    
	@SerializedName("localBtConfig")
    public String localBtConfig;
    
	
	@SerializedName("peripherals")
    public ArrayList<AAIDevAgentBlePeripheralConfig> peripherals;     // an array of AAIDevAgentBlePeripheralConfig objects
    

    /**
     * Peripherals print through the list's toString, so each entry uses
     * AAIDevAgentBlePeripheralConfig.toString(); a null list prints "null".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AAIDevAgentBlePairingConfig{");
        sb.append("localAddress=").append(localAddress);
        sb.append(", localBtConfig=").append(localBtConfig);
        sb.append(", peripherals=").append(peripherals);
        sb.append("}");

        return sb.toString();
    }
}
