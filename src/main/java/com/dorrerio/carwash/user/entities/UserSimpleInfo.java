/*
 * Holds the short form of a user (id, nick and avatar), as used for a rebate's source user and a
 * route's staff.
 */
package com.dorrerio.carwash.user.entities;

public class UserSimpleInfo {
    private long userId;
    private String nick;
    private String avatar;

    public long getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }
}
