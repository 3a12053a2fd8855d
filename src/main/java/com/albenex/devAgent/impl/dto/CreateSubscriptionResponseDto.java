package com.albenex.devAgent.impl.dto;

public class CreateSubscriptionResponseDto {
}
