/*
 * A set of feed events keyed by integer, with current and next ids.
 */
package com.albenex.devAgent.impl.dto;

import java.util.Map;

public class FeedEventSetDto {
	public int id;
	public int nextId;
	public Map<Integer,FeedEventDto> data;
}
