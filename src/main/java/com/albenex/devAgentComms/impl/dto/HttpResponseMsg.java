/*
 * Plain data holder for an HTTP response; length may be null.
 */
package com.albenex.devAgentComms.impl.dto;

public class HttpResponseMsg {

    public int status;

    public String json;

    public Long length;

    public String error;

    public boolean stream;
}
