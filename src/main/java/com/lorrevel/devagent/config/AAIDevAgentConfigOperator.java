package com.lorrevel.devagent.config;

/**
 * The "operator" configuration object of the devAgent config.
 */
public class AAIDevAgentConfigOperator {
    /**
     * Plain holder with public fields; both stay null until assigned.
     */
    public String name;
    public String displayName;
}
