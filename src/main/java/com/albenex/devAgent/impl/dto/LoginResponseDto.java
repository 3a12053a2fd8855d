package com.albenex.devAgent.impl.dto;

public class LoginResponseDto {
	public boolean success;
}
