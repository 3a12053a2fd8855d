/*
 * Plain data holder for a hello message made only of int fields.
 */
package com.albenex.devAgentComms.impl.dto;

public class HelloMsg {

    public int protocolVersion;

    public int maxMessageSize;

    public int maxUsbMessageSize;

    public int maxDelayAck;

    public int helloSeq;
}
