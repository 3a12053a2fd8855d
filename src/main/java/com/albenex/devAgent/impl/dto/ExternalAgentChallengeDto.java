/*
 * Carries a challenge string alongside a key fingerprint and key description.
 */
package com.albenex.devAgent.impl.dto;

public class ExternalAgentChallengeDto {
	public String challenge;
	public String keyFingerprint;
	public String keyDesc;
}
