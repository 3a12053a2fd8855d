package com.albenex.devAgentComms.impl.dto;

public class SocketErrMsg {
    public String error;
}
