/*
 * Holds the result of a login: a token string, a UserEntity and a needFill flag.
 */
package com.dorrerio.carwash.user.entities;

public class LoginResultEntity {
    private String token;
    private UserEntity user;
    private boolean needFill;

    public String getToken() {
        return token;
    }

    public UserEntity getUser() {
        return user;
    }

    public boolean isNeedFill() {
        return needFill;
    }
}
