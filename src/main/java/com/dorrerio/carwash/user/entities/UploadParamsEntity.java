/*
 * Carries the upload token and the domain that NetUpload joins with each stored key to build a
 * file's url.
 */
package com.dorrerio.carwash.user.entities;

public class UploadParamsEntity {
    private String token;
    private String domain;

    public String getToken() {
        return token;
    }

    public String getDomain() {
        return domain;
    }
}
