/*
 * Plain holder for a user name and password pair.
 */
package com.lorrevel.dock.wifi.io.pojo;

public class LoginRequestPojo {
    public String userName;
    public String password;
}
