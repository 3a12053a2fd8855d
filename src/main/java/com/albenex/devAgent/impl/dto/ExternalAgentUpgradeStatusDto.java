/*
 * Reports firmware upgrade progress as a percentage, the running image id, and one of five upgrade
 * stages.
 */
package com.albenex.devAgent.impl.dto;

public class ExternalAgentUpgradeStatusDto {
	public enum UpgradeState {
		awaiting_recovery_image,
		fetching_filesystem_archive,
		checking_filesystem_archive,
		writing_filesystem,
		booting_bootstrap_image,
	}

	public int percent;

	public String runningImgId;

	public UpgradeState state;
}
