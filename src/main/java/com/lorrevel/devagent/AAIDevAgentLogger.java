/*
 * Forwards device-agent log lines to the app Logger under one tag, prefixing each with a
 * millisecond timestamp.
 */
package com.lorrevel.devagent;

import app.logging.Logger;

import com.albenex.devAgent.DevAgentLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Custom logger for devAgentLogger.
 */
public class AAIDevAgentLogger implements DevAgentLogger {

	public static final String TAG = "DOCK";
	private static final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

	private String now() {
		// SimpleDateFormat keeps mutable state, so the one shared static instance is locked to
		// stop concurrent log calls from garbling timestamps.
		synchronized (format) {
			return format.format(new Date());
		}
	}

	public void error(String line) {
		Logger.error(TAG, now() + ": " + line);
	}

	public void info(String line) {
		Logger.info(TAG, now() + ": " + line);
	}

	public void trace(String line) {
		Logger.verbose(TAG, now() + ": " + line);
	}

	public void error(Throwable t, String message) {
		StringWriter sw = new StringWriter();
		// With a null throwable only the message is logged; otherwise the stack trace follows it
		// on a new line.
		if (t != null) t.printStackTrace(new PrintWriter(sw));
		error(message + (t != null ? "\n" + sw : ""));
	}

}
