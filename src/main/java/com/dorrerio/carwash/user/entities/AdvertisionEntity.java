/*
 * Holds a title and url string, each readable only through getters.
 */
package com.dorrerio.carwash.user.entities;

public class AdvertisionEntity {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
