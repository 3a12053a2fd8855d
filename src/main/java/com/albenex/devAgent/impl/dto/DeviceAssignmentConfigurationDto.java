/*
 * Auto-reassign flag plus operator name and display name; the boxed flag may be null.
 */
package com.albenex.devAgent.impl.dto;

public class DeviceAssignmentConfigurationDto {
	public static class DeviceOperatorMetadata {
		public String name;
		public String displayName;
	}

	public Boolean autoReassignEnabled;
	public DeviceOperatorMetadata operator;

}
