package com.albenex.devAgent;

/**
 * Marks the class a device's extra configuration fields are decoded into.
 */
public interface DevAgentDeviceCustomConfig {
}
