/*
 * Holds a user's avatar, nick and mobile strings, exposed through getters with no way to change
 * them.
 */
package com.dorrerio.carwash.user.entities;

public class GeneralizeUserEntity {
    private String avatar;
    private String nick;
    private String mobile;

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public String getMobile() {
        return mobile;
    }
}
