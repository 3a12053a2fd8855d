package com.albenex.devAgent.impl.dto;

/**
 * Both flags are set only by the constructor and have no setters.
 */
public class TouchAssignEnable {
	private boolean enableLED;
	private boolean enableAudible;

	/**
	 * Creates a new key enablement.
	 *
	 * @param enableLED if true LED feedback is enabled otherwise disabled
	 * @param enableAudible if true audible feedback is enabled otherwise disabled
	 */
	public TouchAssignEnable(boolean enableLED, boolean enableAudible) {
		this.enableLED = enableLED;
		this.enableAudible = enableAudible;
	}

	public boolean isEnableAudible() {
		return this.enableAudible;
	}

	public boolean isEnableLED() {
		return this.enableLED;
	}
}
