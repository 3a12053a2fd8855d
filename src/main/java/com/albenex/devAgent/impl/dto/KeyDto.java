/*
 * A public key's fingerprint, text form and human-readable description.
 */
package com.albenex.devAgent.impl.dto;

public class KeyDto {
	public String fingerprint;
	public String publicKeyText;
	public String description;
}
