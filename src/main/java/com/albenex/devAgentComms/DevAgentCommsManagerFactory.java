/*
 * Static factory returning the concrete comms manager behind the interface, so callers never
 * reference the implementation class.
 */
package com.albenex.devAgentComms;

import com.albenex.devAgent.DevAgentLogger;
import com.albenex.devAgentComms.impl.DevAgentCommsManagerImpl;

import java.util.concurrent.ScheduledExecutorService;

public class DevAgentCommsManagerFactory {
	/**
	 * Builds a new instance on every call; nothing is cached or shared.
	 */
	public static DevAgentCommsManager create(DevAgentLogger logger, ScheduledExecutorService executor, DevAgentCommsManagerListener listener) {
		return new DevAgentCommsManagerImpl(logger, executor, listener);
	}
}
