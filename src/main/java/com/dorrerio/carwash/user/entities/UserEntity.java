/*
 * Describes a user: id, nick, avatar, mobile, sex, birthdate as a long, and two flags read through
 * isHasPayment and isHasWechat. Every field is read-only through its getter.
 */
package com.dorrerio.carwash.user.entities;

public class UserEntity {
    private long userId;
    private String nick;
    private String avatar;
    private String mobile;
    private String sex;
    private long birthdate;
    private boolean hasPayment;
    private boolean hasWechat;

    public long getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public long getBirthdate() {
        return birthdate;
    }

    public boolean isHasPayment() {
        return hasPayment;
    }

    public boolean isHasWechat() {
        return hasWechat;
    }
}
