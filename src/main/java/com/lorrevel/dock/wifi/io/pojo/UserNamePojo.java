/*
 * Plain holder for a user's id, deleted flag, name and display name.
 */
package com.lorrevel.dock.wifi.io.pojo;

public class UserNamePojo {

    public Long id;
    public Boolean deleted;
    public String name;
    public String displayName;

    public UserNamePojo() {
    }

    public UserNamePojo(long id) {
        this.id = id;
    }
}
