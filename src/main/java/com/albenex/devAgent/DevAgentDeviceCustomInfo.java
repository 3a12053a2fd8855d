package com.albenex.devAgent;

/**
 * Marks extra fields merged into a device's reported configuration.
 */
public interface DevAgentDeviceCustomInfo {
}
