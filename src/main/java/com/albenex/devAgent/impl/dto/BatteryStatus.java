/*
 * Carries a single charger status; equality and hashing depend on that field alone.
 */
package com.albenex.devAgent.impl.dto;

public class BatteryStatus {
	public ChargerStatus chargerStatus;
	
	public BatteryStatus() {
	}
	
	public BatteryStatus(ChargerStatus chargerStatus) {
		this.chargerStatus = chargerStatus;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Compares chargerStatus with ==, so two null statuses count as equal.
		return obj == this || obj instanceof BatteryStatus && this.chargerStatus == ((BatteryStatus) obj).chargerStatus;
	}

	@Override
	public int hashCode() {
		return this.chargerStatus == null ? 0 : this.chargerStatus.hashCode();
	}
}
