package com.albenex.devAgent.impl.dto;

public class RegisterResponseDto {
	public InterfaceVersion interfaceVersion;

	public static class InterfaceVersion {
		public ServerApiCapability[] features;
	}
}
