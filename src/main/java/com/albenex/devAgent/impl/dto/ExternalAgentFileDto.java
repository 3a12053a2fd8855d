/*
 * Describes one file found on a device, with its size, timing, index and operator data.
 */
package com.albenex.devAgent.impl.dto;

import com.google.gson.JsonElement;

import java.util.Date;

public class ExternalAgentFileDto {
	public String recordingUuid;
	public String deviceFile;
	public long size;
	public String importFile;
	public Date startTimestamp;
	public Integer fileIndex;
	public Long durationInTicks;
	/**
	 * Bit set of the FLAG_ constants below; for example 0x03 means default download plus default
	 * delete.
	 */
	public int flags;
	public static final int FLAG_DEFAULT_DOWNLOAD = 0x01;
	public static final int FLAG_DEFAULT_DELETE = 0x02;
	public static final int FLAG_GPS_LOOKUP_AVAILABLE = 0x04;
	public static final int FLAG_TRUST_FILE_TIME = 0x08;
	public JsonElement operator;
}
