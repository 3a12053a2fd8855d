/*
 * Plain data holder for a new HTTP request, adding method, URI, body description, timeout and
 * credentials to AttachMsg.
 */
package com.albenex.devAgentComms.impl.dto;

public class NewHttpRequestMsg extends AttachMsg {

    public int timeoutMs;

    public boolean streamResponse;

    public String method;

    public String uri;

    public long contentLength;

    public String contentType;

    public String accept;

    public String user;

    public String password;
}
