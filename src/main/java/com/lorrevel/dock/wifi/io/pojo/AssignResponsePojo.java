/*
 * Empty response type for an assignment; it carries no fields.
 */
package com.lorrevel.dock.wifi.io.pojo;

public class AssignResponsePojo {
}
