/*
 * Holds a feed id plus a subscription id that the one-argument constructor leaves null.
 */
package com.albenex.devAgent.impl.dto;

public class CreateFeedResponseDto {
	public String feedId;
	public Integer serverStateSubscriptionId;

	protected CreateFeedResponseDto() {
	}

	public CreateFeedResponseDto(String feedId) {
		this.feedId = feedId;
	}
}
