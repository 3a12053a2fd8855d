package com.albenex.devAgent.impl.dto;

public enum ChargerStatus {
	unknown,
	done,
	charge
}
