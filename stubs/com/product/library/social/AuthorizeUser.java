// Stand-in for the share/sign-in library's com.product.library.social.AuthorizeUser (the library cannot be had):
// a third-party account; the stand-in never signs anyone in, so none is made.
package com.product.library.social;

public class AuthorizeUser {

    private String plat_form;
    private String username;
    private String nickname;
    private String headimgurl;

    public String getPlat_form() {
        return plat_form;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
