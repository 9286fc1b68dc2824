/*
 * Holds three string values, path, type and url, exposed only through getters with no setters.
 */
package com.dorrerio.carwash.user.entities;

public class AccessoryEntity {
    private String path;
    private String type;
    private String url;

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
