/*
 * Plain data holder for a hello acknowledgement, whose http field carries a bitmask of the flag
 * constants below.
 */
package com.albenex.devAgentComms.impl.dto;

public class HelloAckMsg {

    /**
     * Each flag is a distinct bit, so flags combine with OR into http and are tested with AND.
     */
    public static final int HTTP_TUNNEL_AVAILABLE = 0x01;
    public static final int HTTP_TUNNEL_ONLY = 0x02;
    public static final int HTTP_TUNNEL_TO_PROXY = 0x04;
    public static final int HTTP_STREAM_GET = 0x08;
    public static final int ALLOW_NOOP = 0x10;

    public int protocolVersion;

    public String agentApiKey;

    public String locationOpaque;

    public String agentApiSecret;

    public Integer helloSeq;

    public Integer maxMessageSize;

    public Integer tunnelWindow;

    public int http;

    public String agentServer;
}
