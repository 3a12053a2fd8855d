/*
 * Plain holder for three login outcome flags: success, badName, noPermission.
 */
package com.lorrevel.dock.wifi.io.pojo;

public class LoginResponsePojo {
    public boolean success;
    public boolean badName;
    public boolean noPermission;
}
