// Stand-in for the channel SDK's user entity: the account that logged in.
package com.shjcsxiaomi.entity;

public class UserInfo {
    private final String uid;

    public UserInfo(String uid) {
        this.uid = uid;
    }

    public String getUID() {
        return uid;
    }
}
