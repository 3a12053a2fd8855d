/*
 * Assignment request data: serial number, operator, profile id and auto-reassign flag; toString
 * prints the operator name and profile id.
 */
package com.lorrevel.dock.wifi.io.pojo;

import android.annotation.SuppressLint;

public class AssignRequestPojo {
    public String serialNumber;
    public UserNamePojo operator;
    public Long deviceProfileId;
    public boolean autoReassign;

    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        return String.format("%s (%d)", operator.name, deviceProfileId);
    }
}
