package com.albenex.devAgentComms.impl.dto;

import java.util.List;

/**
 * Names of the devices now attached and detached.
 */
public class AttachMsg {
    public List<String> attached;
    public List<String> detached;
}
